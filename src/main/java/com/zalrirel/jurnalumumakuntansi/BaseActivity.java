/*
 * Common base for the app's screens: each subclass supplies the three setup steps below, and every
 * activity shown here calls initials, terimaData and klik in that order from onCreate.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Inisialisasi Atirbut Komponen
     */
    public abstract void initials();

    /**
     * Menerima Data dari Komponen
     */
    public abstract void terimaData();

    /**
     * Event Klik
     */
    public abstract void klik();
}
