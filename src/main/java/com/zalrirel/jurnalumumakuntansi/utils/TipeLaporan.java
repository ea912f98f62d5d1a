package com.zalrirel.jurnalumumakuntansi.utils;

//untuk membedakan laporan debit/kredit
public enum TipeLaporan {
    /**
     * Report filter: debit only, credit only, or both combined.
     */
    debt, credit, gabung
}
