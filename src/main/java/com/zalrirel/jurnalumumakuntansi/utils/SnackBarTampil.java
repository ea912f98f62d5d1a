/*
 * Shows a short Snackbar on the given view with background and text colours chosen by the caller,
 * both passed as colour ints rather than resource ids.
 */
package com.zalrirel.jurnalumumakuntansi.utils;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.zalrirel.jurnalumumakuntansi.R;

public class SnackBarTampil {

    public void tampil(View rootView, String pesan, int warnaLatar, int warnaText){
        Snackbar snackbar = Snackbar.make(rootView, pesan, Snackbar.LENGTH_SHORT);

        View view = snackbar.getView();

        view.setBackgroundColor(warnaLatar);
        // The message sits in the Material library's own snackbar_text view, so recolouring it
        // needs this lookup.
        TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
        tv.setTextColor(warnaText);
        snackbar.show();
    }
}
