package com.zalrirel.jurnalumumakuntansi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;

/**
 * Launcher and restart point (after a purchase, a data wipe or a restore). Refreshes the stored
 * "proversion" flag, then opens the intro on the very first launch and the main screen after that,
 * in a fresh task so no old screen stays behind.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Default SharedPreferences key, true once the intro has been shown.
     */
    public static final String KEY_INTRO_SUDAH = "intro_sudah_tampil";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new BillingCheck(this).checkBilling();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent;
        if (!preferences.getBoolean(KEY_INTRO_SUDAH, false)) {
            preferences.edit().putBoolean(KEY_INTRO_SUDAH, true).apply();
            intent = new Intent(this, IntroActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
