package com.zalrirel.jurnalumumakuntansi.utils;

public enum TipeMasuk {
    /**
     * The side of the journal an entry is posted to.
     */
    debet, kredit
}
