package com.zalrirel.jurnalumumakuntansi.model;

/**
 * One line of the recap: the category ref and name, the number of entries and their sum.
 */
public class RekapModel {
    private String ref;
    private String barang;
    private int qty;
    private long total;

    public RekapModel(String ref, String barang, int qty, long total) {
        this.ref = ref;
        this.barang = barang;
        this.qty = qty;
        this.total = total;
    }

    public String getRef() {
        return ref;
    }

    public String getBarang() {
        return barang;
    }

    public int getQty() {
        return qty;
    }

    public long getTotal() {
        return total;
    }
}
