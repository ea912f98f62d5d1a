package com.zalrirel.jurnalumumakuntansi.utils;

public enum TipeSimpanLaporan {
    /**
     * The kind of report being saved: profit and loss, ledger, or balance sheet.
     */
    labaRugi,bukuBesar,neraca
}
