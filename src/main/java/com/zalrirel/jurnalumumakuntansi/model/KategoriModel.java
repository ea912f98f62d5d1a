package com.zalrirel.jurnalumumakuntansi.model;

/**
 * One row of the kategori table, in its column order: id, name, ref, description, tipe and the
 * FontAwesome icon name (may be null).
 */
public class KategoriModel {
    private int id;
    private String nama;
    private String ref;
    private String keterangan;
    private String tipe;
    private String icon;

    public KategoriModel(int id, String nama, String ref, String keterangan, String tipe, String icon) {
        this.id = id;
        this.nama = nama;
        this.ref = ref;
        this.keterangan = keterangan;
        this.tipe = tipe;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getNama() {
        return nama;
    }

    public String getRef() {
        return ref;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public String getTipe() {
        return tipe;
    }

    public String getIcon() {
        return icon;
    }
}
