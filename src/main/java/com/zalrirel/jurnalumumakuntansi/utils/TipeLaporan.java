package com.zalrirel.jurnalumumakuntansi.utils;

//untuk membedakan laporan debit/kredit
/**
 * Report filter: debit only, credit only, or both combined.
 */
public enum TipeLaporan {
    debt, credit, gabung
}
