package com.zalrirel.jurnalumumakuntansi.model;

/**
 * One row of the debet table: the date (yyyy-MM-dd), the time, the category id, the amount and the
 * note. DBHelper.tambahDebet ignores the id; updateDebet uses it in its WHERE clause.
 */
public class DebetModel {
    private int id;
    private String tanggal;
    private String jam;
    private int idkategori;
    private int total;
    private String keterangan;

    public DebetModel(int id, String tanggal, String jam, int idkategori, int total, String keterangan) {
        this.id = id;
        this.tanggal = tanggal;
        this.jam = jam;
        this.idkategori = idkategori;
        this.total = total;
        this.keterangan = keterangan;
    }

    public int getId() {
        return id;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getJam() {
        return jam;
    }

    public int getIdkategori() {
        return idkategori;
    }

    public int getTotal() {
        return total;
    }

    public String getKeterangan() {
        return keterangan;
    }
}
