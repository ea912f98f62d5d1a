package com.zalrirel.jurnalumumakuntansi.model;

/**
 * One line of the profit and loss report: a category and its sum for the period.
 */
public class LaporanLabarugiModel {
    private int idkategori;
    private String nama;
    private int total;

    public LaporanLabarugiModel(int idkategori, String nama, int total) {
        this.idkategori = idkategori;
        this.nama = nama;
        this.total = total;
    }

    public int getIdkategori() {
        return idkategori;
    }

    public String getNama() {
        return nama;
    }

    public int getTotal() {
        return total;
    }
}
