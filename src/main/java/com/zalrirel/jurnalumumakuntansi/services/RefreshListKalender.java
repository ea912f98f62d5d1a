/*
 * Loads the ledger items for one date into a RecyclerView through KalenderAdapter. onPreExecute
 * shows the progress bar and binds a new adapter to an empty list. doInBackground first publishes
 * the matching catatan rows directly. It then collects the debet and kredit rows, with their
 * category details, into list1, sorts them by date and time and publishes them. onProgressUpdate
 * appends each published item on the UI thread, so notes always appear ahead of the debet and
 * kredit rows. onPostExecute hides the progress bar and closes the database helper.
 */
package com.zalrirel.jurnalumumakuntansi.services;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrirel.jurnalumumakuntansi.adapter.KalenderAdapter;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.DaftarTransaksiModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RefreshListKalender extends AsyncTask<Void, DaftarTransaksiModel, Void> {
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Backing list of the adapter; onProgressUpdate is the only place that adds to it, on the UI
     * thread.
     */
    private ArrayList<DaftarTransaksiModel> list;
    private KalenderAdapter adapter;
    private ProgressBar progressBar;
    private DBHelper dbHelper;
    private String tanggal;
    /**
     * Staging list for debet and kredit rows, filled and sorted on the background thread before
     * any of it is published.
     */
    private ArrayList<DaftarTransaksiModel> list1 = new ArrayList<>();


    public RefreshListKalender(Context context, ProgressBar progressBar, RecyclerView recyclerView, String tanggal) {
        this.context = context;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.tanggal = tanggal;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setVisibility(View.VISIBLE);
        this.list = new ArrayList<>();
        this.adapter = new KalenderAdapter(context, this.list);
        recyclerView.setAdapter(adapter);
        dbHelper = new DBHelper(context);
    }


    @Override
    protected Void doInBackground(Void... voids) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

        // These parses require tanggal to have at least ten characters with digits at positions
        // 5–6 and 8–9; otherwise substring or parseInt throws and the task fails.
        int bulan = Integer.parseInt(tanggal.substring(5, 7));
        int hari = Integer.parseInt(tanggal.substring(8, 10));

        // LIKE with % on both sides matches any stored date that contains tanggal anywhere, not
        // only exact equals.
        Cursor cursorcatatan = sqLiteDatabase.rawQuery("SELECT * FROM catatan WHERE tanggal_catatan LIKE ? ORDER BY keterangan_catatan ASC;", new String[]{"%" + tanggal + "%"});
        while (cursorcatatan.moveToNext()) {
            int kode = cursorcatatan.getInt(0);
            int debet = cursorcatatan.getInt(1);
            String tgl = cursorcatatan.getString(2);
            String ket = cursorcatatan.getString(3);
            String refcatatan = cursorcatatan.getString(4);
            String catatan = cursorcatatan.getString(5);
            // A note becomes a debet-only item: its fifth column fills the type slot, its amount
            // goes into debet with zero kredit, and it always gets the wallet icon.
            publishProgress(new DaftarTransaksiModel(kode, refcatatan, "", "", debet, 0, tgl, "faw-wallet", ket));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }//end while
        cursorcatatan.close();

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM debet WHERE tanggal_debet LIKE ? ORDER BY tanggal_debet DESC;", new String[]{"%" + tanggal + "%"});
        while (cursor.moveToNext()) {
            int kode = cursor.getInt(0);
            String tgl = cursor.getString(1);
            String jam = cursor.getString(2);
            int kategori = cursor.getInt(3);
            int jml = cursor.getInt(4);
            String icon = "";
            String keterangan = cursor.getString(5);
            String kode_kategori = "";
            String nama_kategori = "";

            String tabel = "kategori";
            // Looks the category up by its numeric id; columns 1, 2 and 5 give its name, code and
            // icon. When no row matches, name and code stay empty and the wallet icon is used.
            Cursor cursorkategori = sqLiteDatabase.rawQuery("SELECT * FROM " + tabel + " WHERE id_kategori=" + kategori + ";", null);
            if (cursorkategori.getCount() != 0) {
                cursorkategori.moveToFirst();
                kode_kategori = cursorkategori.getString(2);
                nama_kategori = cursorkategori.getString(1);
                icon = cursorkategori.getString(5);
            } else {

                icon = "faw-wallet";
            }
            cursorkategori.close();

            // Stored as type "debet" with the amount in the debet slot and zero kredit; date and
            // time are joined with a space so the later sort orders by both.
            list1.add(new DaftarTransaksiModel(kode, "debet", kode_kategori, nama_kategori, jml, 0, tgl + " " + jam, icon, keterangan));


            // The 10 ms pause also runs here, even though these rows are only staged and not yet
            // published.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }//end while


        Cursor cursorkredit = sqLiteDatabase.rawQuery("SELECT * FROM kredit WHERE tanggal_kredit LIKE ? ORDER BY tanggal_kredit DESC;", new String[]{"%" + tanggal + "%"});
        while (cursorkredit.moveToNext()) {

            int kode = cursorkredit.getInt(0);
            String tgl = cursorkredit.getString(1);
            String jam = cursorkredit.getString(2);
            int kategori = cursorkredit.getInt(3);
            int jml = cursorkredit.getInt(4);
            String keterangan = cursorkredit.getString(5);
            String icon = "";
            String nama_kategori = "";
            String kode_kategori = "";
            String tabel = "kategori";
            Cursor cursorkategori = sqLiteDatabase.rawQuery("SELECT * FROM " + tabel + " WHERE id_kategori=" + kategori + ";", null);
            if (cursorkategori.getCount() != 0) {
                cursorkategori.moveToFirst();
                kode_kategori = cursorkategori.getString(2);
                nama_kategori = cursorkategori.getString(1);
                icon = cursorkategori.getString(5);
            } else {

                icon = "faw-wallet";
            }
            cursorkategori.close();

            // Mirrors the debet case, but with type "kredit" and the amount in the kredit slot.
            list1.add(new DaftarTransaksiModel(kode, "kredit", kode_kategori, nama_kategori, 0, jml, tgl + " " + jam, icon, keterangan));

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        cursorkredit.close();

        cursor.close();


        // Debet and kredit rows are merged and sorted by the combined "tanggal jam" text.
        Collections.sort(list1, new Comparator<DaftarTransaksiModel>() {
            @Override
            public int compare(DaftarTransaksiModel o1, DaftarTransaksiModel o2) {
                // Plain string comparison sorts ascending; this matches time order only when every
                // date and time uses the same zero-padded format.
                return o1.getTanggal().compareTo(o2.getTanggal());
            }
        });
        // Each staged row is copied field by field into a new model and published in sorted order.
        for (int i = 0; i < list1.size(); i++) {
            int id = list1.get(i).getId();
            String tipe = list1.get(i).getTipe();
            String tanggal = list1.get(i).getTanggal();
            String ref = list1.get(i).getRef();
            String kategori = list1.get(i).getKategori();
            int debet = list1.get(i).getDebet();
            int kredit = list1.get(i).getKredit();
            String ikon = list1.get(i).getIcon();
            String ket = list1.get(i).getKeterangan();

            publishProgress(new DaftarTransaksiModel(id, tipe, ref, kategori, debet, kredit, tanggal, ikon, ket));
        }


        return null;
    }


    @Override
    protected void onProgressUpdate(DaftarTransaksiModel... values) {
        super.onProgressUpdate(values);
        // Each publishProgress call passes exactly one item, so values[0] is the whole update.
        list.add(values[0]);
        adapter.notifyDataSetChanged();


    }

    @Override
    protected void onPostExecute(Void aVoid) {
        DecimalFormat formatRp = new DecimalFormat("#,##0.###");
        // Final refresh only; every item was already added by onProgressUpdate, which runs before
        // onPostExecute.
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
        // Closed on the UI thread, only after all background queries have finished.
        dbHelper.close();


    }
}
