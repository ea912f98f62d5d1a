/*
 * Fixed set of three constants: kalender, transaksi and catatan.
 */
package com.zalrirel.jurnalumumakuntansi.utils;

public enum TipeTempat {
    kalender,transaksi,catatan
}
