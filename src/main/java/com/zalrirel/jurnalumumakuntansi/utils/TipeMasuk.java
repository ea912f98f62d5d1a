/*
 * Names the two values an entry side can take: debet and kredit.
 */
package com.zalrirel.jurnalumumakuntansi.utils;

public enum TipeMasuk {
    debet, kredit
}
