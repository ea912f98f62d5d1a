/*
 * Builds the transaction list for one date filter and shows it in a RecyclerView with totals. It
 * reads matching rows from the debet and kredit tables and looks up each row's category.
 * doInBackground gathers both kinds into list1, sorts them by the joined date-time string, then
 * publishes each item, and onProgressUpdate appends it to the adapter's list on the UI thread.
 * onPostExecute sums the debit and credit columns and writes income, expense and their difference
 * into views on the static TransaksiActivity instance, so that instance must exist when the task
 * finishes. It then colours the difference and stops the shimmer placeholder.
 */
package com.zalrirel.jurnalumumakuntansi.services;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.TransaksiActivity;
import com.zalrirel.jurnalumumakuntansi.adapter.DaftarTransaksiAdapter;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.DaftarTransaksiModel;
import com.zalrirel.jurnalumumakuntansi.utils.CurrencyLocale;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RefreshListDaftarTransaksi extends AsyncTask<Void, DaftarTransaksiModel, Void>{

    private Context context;
    private LinearLayout llkosong;
    private ShimmerFrameLayout shimmerFrameLayout;
    private RecyclerView recyclerView;
    private ArrayList<DaftarTransaksiModel> list = new ArrayList<>();
    private DaftarTransaksiAdapter adapter;
    private DBHelper dbHelper;

    private String tanggal;

    public RefreshListDaftarTransaksi(Context context, LinearLayout llkosong,
                         ShimmerFrameLayout shimmerFrameLayout, RecyclerView recyclerView, String tanggal) {
        this.context = context;
        this.llkosong = llkosong;
        this.shimmerFrameLayout = shimmerFrameLayout;
        this.recyclerView = recyclerView;
        this.tanggal = tanggal;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
        llkosong.setVisibility(View.GONE);
        list = new ArrayList<>();
        adapter = new DaftarTransaksiAdapter(context, list);
        recyclerView.setAdapter(adapter);
        dbHelper = new DBHelper(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        dbHelper = new DBHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The filter is wrapped in % on both sides, so tanggal matches anywhere inside
        // tanggal_debet, not only at its start.
        Cursor desc_debet = db.rawQuery("SELECT * FROM debet WHERE tanggal_debet LIKE ? ORDER BY tanggal_debet DESC;",
                new String[]{"%" + tanggal + "%"});
        while (desc_debet.moveToNext()) {
            int id = desc_debet.getInt(0);
            String tanggaldb = desc_debet.getString(1);
            String jam = desc_debet.getString(2);

            int idkategori = desc_debet.getInt(3);
            int debet = desc_debet.getInt(4);
            String ket = desc_debet.getString(5);

            // These defaults stay in place when the category id has no row in kategori: an empty
            // name and reference, and the faw-wallet icon.
            String nama_kategori = "";
            String ref = "";
            String icon = "faw-wallet";

            // Category columns are read by position: 1 is the name, 2 the reference and 5 the
            // icon.
            Cursor kategori = db.rawQuery("SELECT * FROM kategori WHERE id_kategori=" + idkategori +";", null);
            if (kategori.getCount() != 0) {
                kategori.moveToFirst();
                nama_kategori = kategori.getString(1);
                ref = kategori.getString(2);
                icon = kategori.getString(5);
            }
            kategori.close();

            // A debit row puts its amount in the debet slot and 0 in kredit. Date and time are
            // joined with a space so that a single string orders by both.
            list1.add(new DaftarTransaksiModel(id, "debet", ref, nama_kategori, debet, 0, tanggaldb + " " + jam, icon, ket));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Cursor desc_kredit = db.rawQuery("SELECT * FROM kredit WHERE tanggal_kredit LIKE ? ORDER BY tanggal_kredit DESC;",
                new String[]{"%" + tanggal + "%"});
        while (desc_kredit.moveToNext()) {
            int id = desc_kredit.getInt(0);
            String tanggaldb = desc_kredit.getString(1);
            String jam = desc_kredit.getString(2);

            int idkategori = desc_kredit.getInt(3);
            int kredit = desc_kredit.getInt(4);
            String ket = desc_kredit.getString(5);

            String nama_kategori = "";
            String ref = "";
            String icon = "faw-wallet";

            Cursor kategori = db.rawQuery("SELECT * FROM kategori WHERE id_kategori=" + idkategori +";", null);
            if (kategori.getCount() != 0) {
                kategori.moveToFirst();
                nama_kategori = kategori.getString(1);
                ref = kategori.getString(2);
                icon = kategori.getString(5);
            }
            kategori.close();

            // This mirrors the debit loop: the amount goes in the kredit slot and debet is 0, so
            // the later sums over both columns count each row once.
            list1.add(new DaftarTransaksiModel(id, "kredit", ref, nama_kategori, 0, kredit, tanggaldb + " " + jam, icon, ket));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        desc_kredit.close();
        desc_debet.close();

        // Each SQL ORDER BY sorts only within its own table. This step merges both tables by
        // comparing the date-time strings lexicographically in ascending order, so the order is
        // chronological only when those strings use fixed-width fields.
        Collections.sort(list1, new Comparator<DaftarTransaksiModel>() {
            @Override
            public int compare(DaftarTransaksiModel model1, DaftarTransaksiModel model2) {
                return model1.getTanggal().compareTo(model2.getTanggal());
            }
        });

        // Each sorted item is republished as a new model, so the UI thread receives the items one
        // at a time through onProgressUpdate.
        for (int i = 0; i < list1.size(); i++) {
            int id = list1.get(i).getId();
            String tipe = list1.get(i).getTipe();
            String tanggal = list1.get(i).getTanggal();
            String ref = list1.get(i).getRef();
            String kategori = list1.get(i).getKategori();
            int debet = list1.get(i).getDebet();
            int kredit = list1.get(i).getKredit();
            String icon = list1.get(i).getIcon();
            String keterangan = list1.get(i).getKeterangan();

            publishProgress(new DaftarTransaksiModel(id, tipe, ref, kategori, debet, kredit, tanggal, icon, keterangan));
        }
        return null;
    }

    /**
     * This staging list is filled on the worker thread and is never handed to the adapter, which
     * reads list.
     */
    private ArrayList<DaftarTransaksiModel> list1 = new ArrayList<>();

    @Override
    protected void onProgressUpdate(DaftarTransaksiModel... values) {
        super.onProgressUpdate(values);
        list.add(values[0]);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostExecute(Void result) {
        DecimalFormat formatRp = new DecimalFormat("#,##0.###");
        adapter.notifyDataSetChanged();
        if (list.size() == 0) {
            llkosong.setVisibility(View.VISIBLE);
        } else {
            llkosong.setVisibility(View.GONE);
        }

        // The sums are ints. For example, debits of 150000 and 70000 and one credit of 50000 give
        // totaldebet 220000, totalkredit 50000 and a difference of 170000.
        int totaldebet = 0, totalkredit = 0;
        for (int i = 0; i < list.size(); i++) {
            totaldebet = totaldebet + list.get(i).getDebet();
            totalkredit = totalkredit + list.get(i).getKredit();
        }
        // Sorting after the totals leaves them unchanged; it reorders the adapter's list by the
        // same date-time key used in doInBackground.
        order(list);
        CurrencyLocale currencyLocale = new CurrencyLocale(context);
        // Amounts get grouping separators and up to three decimals, prefixed by the currency
        // string from CurrencyLocale and a space.
        TransaksiActivity.transaksiActivity.tvTotalLyrtotal.setText(currencyLocale.getCurrency() +" "+ formatRp.format(totaldebet));
        TransaksiActivity.transaksiActivity.tvPengeluaranTotal.setText(currencyLocale.getCurrency() +" "+ formatRp.format(totalkredit));
        TransaksiActivity.transaksiActivity.tvselisih.setText(currencyLocale.getCurrency() +" "+
                formatRp.format(totaldebet - totalkredit));
        // Context.getColor needs API 23, so on older versions the difference keeps its current
        // colour. A negative difference shows red, and zero or more shows green.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((totaldebet - totalkredit) < 0) {
                TransaksiActivity.transaksiActivity.tvselisih.setTextColor(context.getColor(R.color.red));
            } else {
                TransaksiActivity.transaksiActivity.tvselisih.setTextColor(context.getColor(R.color.green));
            }
        }
        shimmerFrameLayout.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmerAnimation();
        dbHelper.close();
    }

    private static void order(ArrayList<DaftarTransaksiModel> list) {

        Collections.sort(list, new Comparator<DaftarTransaksiModel>() {
            @Override
            public int compare(DaftarTransaksiModel model1, DaftarTransaksiModel model2) {
                return model1.getTanggal().compareTo(model2.getTanggal());
            }
        });
    }
}
