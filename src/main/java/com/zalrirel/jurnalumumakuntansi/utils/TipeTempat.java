package com.zalrirel.jurnalumumakuntansi.utils;

public enum TipeTempat {
    /**
     * The screen an action was started from.
     */
    kalender,transaksi,catatan
}
