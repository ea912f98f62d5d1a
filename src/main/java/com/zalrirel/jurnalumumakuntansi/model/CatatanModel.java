package com.zalrirel.jurnalumumakuntansi.model;

/**
 * One row of the catatan table: the zero-based month, the date, the text, the tipe ("penting" or
 * "biasa") and the repeat flag.
 */
public class CatatanModel {
    private int id;
    private int bulan;
    private String tanggal;
    private String keterangan;
    private String tipe;
    private String ulang;

    public CatatanModel(int id, int bulan, String tanggal, String keterangan, String tipe, String ulang) {
        this.id = id;
        this.bulan = bulan;
        this.tanggal = tanggal;
        this.keterangan = keterangan;
        this.tipe = tipe;
        this.ulang = ulang;
    }

    public int getId() {
        return id;
    }

    public int getBulan() {
        return bulan;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public String getTipe() {
        return tipe;
    }

    public String getUlang() {
        return ulang;
    }
}
