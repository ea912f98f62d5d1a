/*
 * Opens VersionActivity from the stored context. upgrade sends a plain intent with no extras or
 * flags, so the context should be an Activity.
 */
package com.zalrirel.jurnalumumakuntansi.utils;

import android.content.Context;
import android.content.Intent;

import com.zalrirel.jurnalumumakuntansi.VersionActivity;

public class UpgradeToPro {
    private Context context;

    public UpgradeToPro(Context context) {
        this.context = context;
    }

    public void upgrade(){
        Intent intent = new Intent(context, VersionActivity.class);
        context.startActivity(intent);
    }
}
