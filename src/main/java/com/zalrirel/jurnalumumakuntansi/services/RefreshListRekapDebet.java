/*
 * Builds a debit summary for every category of type 'debet', in name order: the number of debet
 * entries whose date matches tanggal and their summed amount. Unlike the ledger tasks, each row is
 * published as soon as it is computed, with no buffer. onPostExecute adds up the count and total,
 * hands the list to RekapDebetFragment and hides the progress layout.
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
import com.zalrirel.jurnalumumakuntansi.fragment.RekapDebetFragment;
import com.zalrirel.jurnalumumakuntansi.model.RekapModel;
import com.zalrirel.jurnalumumakuntansi.utils.CurrencyLocale;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RefreshListRekapDebet extends AsyncTask<Void, RekapModel, Void> {

    private Context context;
    private LinearLayout llkosong;
    private LinearLayout llprogress;
    private RecyclerView recyclerView;
    private ArrayList<RekapModel> list = new ArrayList<>();
    private String tanggal;
    private RekapAdapter adapter;
    private DBHelper dbHelper;

    public RefreshListRekapDebet(Context context, LinearLayout llkosong, LinearLayout llprogress, RecyclerView recyclerView, String tanggal) {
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
        // Created here, used in doInBackground and closed in onPostExecute.
        dbHelper = new DBHelper(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM kategori WHERE tipe_kategori='debet' ORDER BY nama_kategori ASC;",null);
        // The query already returns categories sorted by name, so rows are published in that order
        // and need no sort.
        while (c.moveToNext()) {
            int idkategori = c.getInt(0);
            String nama_kategori = c.getString(1);
            String kode_kategori = c.getString(2);

            // Hitung total
            long total = 0;
            int subqty = 0;
            Cursor csub = db.rawQuery("SELECT total_debet FROM debet WHERE tanggal_debet LIKE ? AND idkategori_debet="+idkategori+";", new String[]{"%" + tanggal + "%"});
            while (csub.moveToNext()) {
                total += csub.getInt(0);
                // subqty is set to the cursor's row count on each pass, so it ends equal to the
                // number of matched rows and stays 0 when none match; amounts 1000, 2000 and 500
                // give subqty 3 and total 3500.
                subqty = csub.getCount();
            }
            csub.close();

            // A category with no matching entries is still published with qty 0 and total 0, so
            // the list is empty only when no debet category exists.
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
        // Hands the adapter's list object to the fragment before its total views are set.
        RekapDebetFragment.rekapDebetFragment.setList(list);
        RekapDebetFragment.rekapDebetFragment.tvqtylyrtotal.setText(Integer.toString(qty));
        RekapDebetFragment.rekapDebetFragment.tvtotallyrtotal.setText(currencyLocale.getCurrency()+" "+df.format(total));

        // The progress layout is hidden only after the totals are written.
        llprogress.setVisibility(View.GONE);

        dbHelper.close();
    }
}
