/*
 * Returns the currency label from the app's string resources for the given Context, reading it
 * again on every call.
 */
package com.zalrirel.jurnalumumakuntansi.utils;

import android.content.Context;

import com.zalrirel.jurnalumumakuntansi.R;

import java.util.Locale;

public class CurrencyLocale {
    private Context context;

    public CurrencyLocale(Context contextnya){
        context = contextnya;
    }
    public String getCurrency(){
        Locale localdipakai = context.getResources().getConfiguration().locale;
        return context.getResources().getString(R.string.currency);
    }


}
