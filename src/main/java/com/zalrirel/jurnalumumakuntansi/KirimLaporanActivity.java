/*
 * Shows the activity_kirim_laporan layout and attaches no behaviour of its own.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class KirimLaporanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kirim_laporan);
    }
}
