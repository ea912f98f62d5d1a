/*
 * Builds a credit summary: for each category in name order, it counts the kredit entries whose
 * date matches tanggal and sums their amounts. Each category is published at once as a RekapModel
 * and appended to the adapter's list on the UI thread. onPostExecute shows the empty view when
 * needed, totals the counts and amounts into RekapKreditFragment and closes the database helper.
 */
package com.zalrirel.jurnalumumakuntansi.services;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrirel.jurnalumumakuntansi.adapter.RekapAdapter;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.fragment.RekapKreditFragment;
import com.zalrirel.jurnalumumakuntansi.model.RekapModel;
import com.zalrirel.jurnalumumakuntansi.utils.CurrencyLocale;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RefreshListRekapKredit extends AsyncTask<Void, RekapModel, Void> {

    private Context context;
    private LinearLayout llkosong;
    private LinearLayout llprogress;
    private RecyclerView recyclerView;
    private ArrayList<RekapModel> list = new ArrayList<>();
    private String tanggal;
    private RekapAdapter adapter;
    private DBHelper dbHelper;

    public RefreshListRekapKredit(Context context, LinearLayout llkosong, LinearLayout llprogress, RecyclerView recyclerView, String tanggal) {
        this.context = context;
        this.llkosong = llkosong;
        this.llprogress = llprogress;
        this.recyclerView = recyclerView;
        this.tanggal = tanggal;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        llprogress.setVisibility(View.VISIBLE);
        llkosong.setVisibility(View.GONE);
        list = new ArrayList<>();
        adapter = new RekapAdapter(context,list);
        recyclerView.setAdapter(adapter);
        dbHelper = new DBHelper(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // No tipe_kategori filter here, so every category, whatever its type, gets a row, even
        // when it has no kredit entries.
        Cursor c = db.rawQuery("SELECT * FROM kategori ORDER BY nama_kategori ASC;",null);
        while (c.moveToNext()) {
            int idkategori = c.getInt(0);
            String nama_kategori = c.getString(1);
            String kode_kategori = c.getString(2);

            // Hitung total
            long total = 0;
            int subqty = 0;
            // Matches kredit rows of this category whose date contains tanggal; the date is bound
            // as a parameter.
            Cursor csub = db.rawQuery("SELECT total_kredit FROM kredit WHERE tanggal_kredit LIKE ? AND idkategori_kredit="+idkategori+";", new String[]{"%" + tanggal + "%"});
            while (csub.moveToNext()) {
                total += csub.getInt(0);
                // Ends as the number of matched rows, or 0 when the loop never runs; for example,
                // two entries of 700 and 300 give qty 2 and total 1000.
                subqty = csub.getCount();
            }
            csub.close();

            // Published with no buffer, so rows appear in the query's name order.
            publishProgress(new RekapModel(kode_kategori, nama_kategori, subqty, total));

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        c.close();

        return null;
    }

    @Override
    protected void onProgressUpdate(RekapModel... values) {
        super.onProgressUpdate(values);
        list.add(values[0]);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        DecimalFormat df = new DecimalFormat("#,##0.###");

        adapter.notifyDataSetChanged();

        // Tampilkan layout kosong
        if (list.size() == 0) {
            llkosong.setVisibility(View.VISIBLE);
        } else {
            llkosong.setVisibility(View.GONE);
        }

        // Hitung qty dan total
        int qty = 0;
        long total = 0;
        for (int i=0; i<list.size(); i++) {
            qty += list.get(i).getQty();
            total += list.get(i).getTotal();
        }
        CurrencyLocale currencyLocale = new CurrencyLocale(context);
        // The fragment gets the same list object that backs the adapter.
        RekapKreditFragment.rekapKreditFragment.setList(list);
        RekapKreditFragment.rekapKreditFragment.tvqtylyrtotal.setText(Integer.toString(qty));
        RekapKreditFragment.rekapKreditFragment.tvtotallyrtotal.setText(currencyLocale.getCurrency()+" "+df.format(total));

        llprogress.setVisibility(View.GONE);

        dbHelper.close();
    }
}
