/*
 * Loads the ledger entries of one category for the period matched by tanggal and shows them in a
 * RecyclerView, then writes debit, credit and balance totals into the shared BukubesarFragment
 * instance. onPreExecute binds a fresh adapter to the empty UI list. doInBackground reads matching
 * debet and kredit rows, adds each row's category code, name and icon, and buffers them in list1.
 * It then sorts list1 by date-time and publishes the rows one by one; onProgressUpdate appends
 * each to the adapter's list on the UI thread. onPostExecute shows the empty view if no rows
 * arrived, fills in the totals and closes the database helper.
 */
package com.zalrirel.jurnalumumakuntansi.services;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zalrirel.jurnalumumakuntansi.adapter.LaporanBukubesarAdapter;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.fragment.BukubesarFragment;
import com.zalrirel.jurnalumumakuntansi.model.DaftarTransaksiModel;
import com.zalrirel.jurnalumumakuntansi.utils.CurrencyLocale;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RefreshListLaporanBukubesar extends AsyncTask<Void, DaftarTransaksiModel, Void> {

    private Context context;
    private LinearLayout llkosong;
    private ShimmerFrameLayout shimmerFrameLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list of the adapter; it is changed only on the UI thread in onProgressUpdate, and
     * onPreExecute replaces it with a new list.
     */
    private ArrayList<DaftarTransaksiModel> list = new ArrayList<>();
    /**
     * Buffer filled and sorted on the background thread before anything is published.
     */
    private ArrayList<DaftarTransaksiModel> list1 = new ArrayList<>();
    private LaporanBukubesarAdapter adapter;
    private DBHelper dbHelper;
    private int idkategori;
    private String tanggal;

    public RefreshListLaporanBukubesar(Context context, LinearLayout llkosong, ShimmerFrameLayout shimmerFrameLayout, RecyclerView recyclerView, int idkategori, String tanggal) {
        this.context = context;
        this.llkosong = llkosong;
        this.shimmerFrameLayout = shimmerFrameLayout;
        this.recyclerView = recyclerView;
        this.idkategori = idkategori;
        this.tanggal = tanggal;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
        llkosong.setVisibility(View.GONE);
        list = new ArrayList<>();
        // The adapter wraps this same list object, so an item added in onProgressUpdate shows up
        // after notifyDataSetChanged.
        adapter = new LaporanBukubesarAdapter(context,list);
        recyclerView.setAdapter(adapter);
        dbHelper = new DBHelper(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Replaces the helper made in onPreExecute; onPostExecute closes this newer one.
        dbHelper = new DBHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        /*** QUERY DEBET ***/
        Cursor c = db.rawQuery("SELECT * FROM debet WHERE idkategori_debet=" + idkategori + " AND tanggal_debet LIKE ? ORDER BY tanggal_debet DESC;", new String[]{"%" + tanggal + "%"});
        // LIKE with %tanggal% matches any stored date that contains the text, so passing "05"
        // matches every date with 05 anywhere in it.
        while (c.moveToNext()) {
            int id = c.getInt(0);
            // These locals shadow the fields tanggal and idkategori, so below this point they hold
            // the row's own values.
            String tanggal = c.getString(1);
            String jam = c.getString(2);
            int idkategori = c.getInt(3);
            int total = c.getInt(4);
            String keterangan = c.getString(5);

            /*** QUERY KATEGORI ***/
            Cursor ckategori = db.rawQuery("SELECT * FROM kategori WHERE id_kategori="+idkategori+";",null);
            // Defaults used when no kategori row has this id: empty code and name and the
            // "faw-wallet" icon.
            String kode_kategori = "";
            String nama_kategori = "";
            String icon_kategori = "faw-wallet";
            if (ckategori.getCount() != 0) {
                ckategori.moveToFirst();
                // Column 2 is read as the code, 1 as the name and 5 as the icon.
                kode_kategori = ckategori.getString(2);
                nama_kategori = ckategori.getString(1);
                icon_kategori = ckategori.getString(5);
            }
            ckategori.close();

            // A debet row fills only the debit amount and leaves credit at 0; date and time are
            // joined with a space to form the sort key.
            list1.add(new DaftarTransaksiModel(id, "debet", kode_kategori, nama_kategori, total, 0, tanggal + " " + jam, icon_kategori, keterangan));

            try {
                // Pauses 10 ms per row, so N rows add at least N×10 ms to the load.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /*** QUERY KREDIT ***/
        Cursor ckredit = db.rawQuery("SELECT * FROM kredit WHERE idkategori_kredit=" + idkategori + " AND tanggal_kredit LIKE ? ORDER BY tanggal_kredit DESC;", new String[]{"%" + tanggal + "%"});
        while (ckredit.moveToNext()) {
            int id = ckredit.getInt(0);
            String tanggal = ckredit.getString(1);
            String jam = ckredit.getString(2);
            int idkategori = ckredit.getInt(3);
            int total = ckredit.getInt(4);
            String keterangan = ckredit.getString(5);

            /*** QUERY KATEGORI ***/
            Cursor ckategori = db.rawQuery("SELECT * FROM kategori WHERE id_kategori="+idkategori+";",null);
            String kode_kategori = "";
            String nama_kategori = "";
            String icon_kategori = "faw-wallet";
            if (ckategori.getCount() != 0) {
                ckategori.moveToFirst();
                icon_kategori = ckategori.getString(5);
                kode_kategori = ckategori.getString(2);
                nama_kategori = ckategori.getString(1);
            }
            ckategori.close();

            // A kredit row puts its amount in the credit slot and 0 in the debit slot, the mirror
            // of the debet rows.
            list1.add(new DaftarTransaksiModel(id, "kredit", kode_kategori, nama_kategori, 0, total, tanggal + " " + jam, icon_kategori, keterangan));

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The debet cursor c stays open until both loops finish and is closed here.
        ckredit.close();
        c.close();

        // Order
        order(list1);

        for (int i = 0; i < list1.size(); i++) {
            int id =  list1.get(i).getId();
            String tipe = list1.get(i).getTipe();
            String tanggal = list1.get(i).getTanggal();
            String kode_kategori = list1.get(i).getRef();
            String nama_kategori = list1.get(i).getKategori();
            int debet = list1.get(i).getDebet();
            int kredit = list1.get(i).getKredit();
            String icon = list1.get(i).getIcon();
            String keterangan = list1.get(i).getKeterangan();

            // Publishes a fresh model for each buffered row, in sorted order; each call reaches
            // onProgressUpdate on the UI thread.
            publishProgress(new DaftarTransaksiModel(id, tipe, kode_kategori, nama_kategori, debet, kredit, tanggal, icon, keterangan));
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(DaftarTransaksiModel... values) {
        super.onProgressUpdate(values);
        // Only values[0] is read because each publishProgress call passes exactly one item.
        list.add(values[0]);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        DecimalFormat df = new DecimalFormat("#,##0.###");

        // Final refresh, so the view matches list even after the last progress update.
        adapter.notifyDataSetChanged();

        // Tampilkan layout kosong
        if (list.size() == 0) {
            llkosong.setVisibility(View.VISIBLE);
        } else {
            llkosong.setVisibility(View.GONE);
        }

        // Hitung debet, kredit, total
        int totaldebet = 0;
        int totalkredit = 0;
        for (int i=0; i<list.size(); i++) {
            totaldebet += list.get(i).getDebet();
            totalkredit += list.get(i).getKredit();
        }
        CurrencyLocale currencyLocale = new CurrencyLocale(context);
        // Total debet
        BukubesarFragment.bukubesarFragment.debt.setText(currencyLocale.getCurrency()+" "+ df.format(totaldebet));
        // Total kredit
        BukubesarFragment.bukubesarFragment.credit.setText(currencyLocale.getCurrency()+" "+df.format(totalkredit));
        // Total
        int total = totaldebet - totalkredit;
        BukubesarFragment.bukubesarFragment.total.setText(currencyLocale.getCurrency()+" "+df.format(total));

        shimmerFrameLayout.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmerAnimation();

        // Closes the helper opened in doInBackground once all UI work is done.
        dbHelper.close();
    }

    /**
     * Sorts in place by getTanggal using plain string comparison, so the order is chronological
     * only as far as the stored text sorts that way; Collections.sort is stable, so equal keys
     * keep debet rows ahead of kredit rows.
     */
    private static void order(ArrayList<DaftarTransaksiModel> list) {
        Collections.sort(list, new Comparator<DaftarTransaksiModel>() {
            public int compare(DaftarTransaksiModel o1, DaftarTransaksiModel o2) {
                String date1 = o1.getTanggal();
                String date2 = o2.getTanggal();
                return date1.compareTo(date2);
            }
        });
    }
}
