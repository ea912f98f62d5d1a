package com.zalrirel.jurnalumumakuntansi.model;

/**
 * One entry of a transaction list: tipe is "debet" or "kredit" (or a note's "penting"/"biasa" in
 * the calendar), ref and kategori come from the category, one of debet and kredit holds the amount,
 * and tanggal is "yyyy-MM-dd" optionally followed by " HH:mm:ss".
 */
public class DaftarTransaksiModel {
    private int id;
    private String tipe;
    private String ref;
    private String kategori;
    private int debet;
    private int kredit;
    private String tanggal;
    private String icon;
    private String keterangan;

    public DaftarTransaksiModel(int id, String tipe, String ref, String kategori, int debet, int kredit, String tanggal, String icon, String keterangan) {
        this.id = id;
        this.tipe = tipe;
        this.ref = ref;
        this.kategori = kategori;
        this.debet = debet;
        this.kredit = kredit;
        this.tanggal = tanggal;
        this.icon = icon;
        this.keterangan = keterangan;
    }

    public int getId() {
        return id;
    }

    public String getTipe() {
        return tipe;
    }

    public String getRef() {
        return ref;
    }

    public String getKategori() {
        return kategori;
    }

    public int getDebet() {
        return debet;
    }

    public int getKredit() {
        return kredit;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getIcon() {
        return icon;
    }

    public String getKeterangan() {
        return keterangan;
    }
}
