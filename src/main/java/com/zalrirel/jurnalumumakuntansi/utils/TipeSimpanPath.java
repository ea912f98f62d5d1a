package com.zalrirel.jurnalumumakuntansi.utils;

//untuk memilih kemana lokasi penyimpanan akan dipilih
/**
 * The destination chosen for saving a file.
 */
public enum TipeSimpanPath {
    penyimpanan,googleDrive,dropbox
}
