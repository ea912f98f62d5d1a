package com.zalrirel.jurnalumumakuntansi.utils;

//untuk memilih kemana lokasi penyimpanan akan dipilih
public enum TipeSimpanPath {
    /**
     * The destination chosen for saving a file.
     */
    penyimpanan,googleDrive,dropbox
}
