/*
 * Fixed set of three report choices: labaRugi, bukuBesar and neraca.
 */
package com.zalrirel.jurnalumumakuntansi.utils;

public enum TipeSimpanLaporan {
    labaRugi,bukuBesar,neraca
}
