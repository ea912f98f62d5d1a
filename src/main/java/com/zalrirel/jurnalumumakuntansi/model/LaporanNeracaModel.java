package com.zalrirel.jurnalumumakuntansi.model;

/**
 * One line of the balance sheet: a category with its debit and credit sums for the period.
 */
public class LaporanNeracaModel {
    private int idkategori;
    private String ref;
    private String nama;
    private int debit;
    private int kredit;

    public LaporanNeracaModel(int idkategori, String ref, String nama, int debit, int kredit) {
        this.idkategori = idkategori;
        this.ref = ref;
        this.nama = nama;
        this.debit = debit;
        this.kredit = kredit;
    }

    public int getIdkategori() {
        return idkategori;
    }

    public String getRef() {
        return ref;
    }

    public String getNama() {
        return nama;
    }

    public int getDebit() {
        return debit;
    }

    public int getKredit() {
        return kredit;
    }
}
