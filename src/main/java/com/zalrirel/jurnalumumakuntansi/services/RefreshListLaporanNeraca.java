/*
 * Builds the balance sheet: for each category returned by a caller-supplied SQL query, sums the
 * debet and kredit amounts whose dates match tanggal. onPreExecute creates the adapter and the
 * database helper. doInBackground fills list1 on the worker thread, sorts it by category name and
 * publishes each row to the UI list. onPostExecute shows the empty view or the rows, hands the
 * list to NeracaFragment and writes the debit and credit totals.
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
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.adapter.LaporanNeracaAdapter;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.fragment.NeracaFragment;
import com.zalrirel.jurnalumumakuntansi.model.LaporanNeracaModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RefreshListLaporanNeraca extends AsyncTask<Void, LaporanNeracaModel, Void> {

    private Context context;
    private LinearLayout llkosong;
    private ShimmerFrameLayout shimmerFrameLayout;
    private RecyclerView recyclerView;
    private ArrayList<LaporanNeracaModel> list = new ArrayList<>();
    private ArrayList<LaporanNeracaModel> list1 = new ArrayList<>();
    private LaporanNeracaAdapter adapter;
    private DBHelper dbHelper;
    /**
     * SQL run as given; its columns 0, 1 and 2 are read as category id, name and code.
     */
    private String scursor;
    private String tanggal;

    public RefreshListLaporanNeraca(Context context, LinearLayout llkosong, ShimmerFrameLayout shimmerFrameLayout, RecyclerView recyclerView, String scursor, String tanggal) {
        this.context = context;
        this.llkosong = llkosong;
        this.shimmerFrameLayout = shimmerFrameLayout;
        this.recyclerView = recyclerView;
        this.scursor = scursor;
        this.tanggal = tanggal;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
        llkosong.setVisibility(View.GONE);
        list = new ArrayList<>();
        adapter = new LaporanNeracaAdapter(context,list);
        recyclerView.setAdapter(adapter);
        // Created here, used on the worker thread in doInBackground, and closed in onPostExecute.
        dbHelper = new DBHelper(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor c = db.rawQuery(scursor, null);
        // Each row of the caller's query becomes one balance-sheet line, including categories with
        // no matching entries.
        while (c.moveToNext()) {
            int idkategori = c.getInt(0);
            String nama_kategori = c.getString(1);
            String kode_kategori = c.getString(2);

            // Hitung total debet
            int debit = 0;
            // An aggregate without GROUP BY always returns one row, so the getCount check passes,
            // and the sum covers only entries whose date contains tanggal.
            Cursor csum = db.rawQuery("SELECT SUM(IFNULL(total_debet,0)) FROM debet WHERE idkategori_debet="+idkategori+" AND tanggal_debet LIKE ?;", new String[]{"%" + tanggal + "%"});
            if (csum.getCount() != 0) {
                csum.moveToFirst();
                debit = csum.getInt(0);
            }

            // Hitung total kredit
            int kredit = 0;
            // The debet cursor is closed before the same variable is reused for the kredit sum.
            csum.close();
            csum = db.rawQuery("SELECT SUM(IFNULL(total_kredit,0)) FROM kredit WHERE idkategori_kredit="+idkategori+" AND tanggal_kredit LIKE ?;", new String[]{"%" + tanggal + "%"});
            if (csum.getCount() != 0){
                csum.moveToFirst();
                kredit = csum.getInt(0);
            }
            csum.close();

            // Amounts are buffered in list1 rather than published, so they can be sorted first.
            list1.add(new LaporanNeracaModel(idkategori, kode_kategori, nama_kategori, debit, kredit));

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        c.close();

        // Order
        Collections.sort(list1, new Comparator<LaporanNeracaModel>() {
            public int compare(LaporanNeracaModel o1, LaporanNeracaModel o2) {
                String name1 = o1.getNama();
                String name2 = o2.getNama();
                return name1.compareTo(name2);
            }
        });

        for (int i = 0; i < list1.size(); i++) {
            int idkategori = list1.get(i).getIdkategori();
            String kode = list1.get(i).getRef();
            String nama_kategori = list1.get(i).getNama();
            int debit = list1.get(i).getDebit();
            int kredit = list1.get(i).getKredit();

            // A new model per sorted row is published; onProgressUpdate appends it on the UI
            // thread.
            publishProgress(new LaporanNeracaModel(idkategori, kode, nama_kategori, debit, kredit));
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(LaporanNeracaModel... values) {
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

        // Hitung total debet, kredit
        int totaldebet = 0;
        int totalkredit = 0;
        // Totals are taken from the displayed list; for example, lines with debits 100 and 300
        // give totaldebet 400.
        for (int i=0; i<list.size(); i++) {
            totaldebet += list.get(i).getDebit();
            totalkredit += list.get(i).getKredit();
        }
        // The fragment receives the same list object that backs the adapter.
        NeracaFragment.neracaFragment.setListneraca(list);
        // The prefix comes from the R.string.currency resource, joined directly to the number with
        // no space in between.
        NeracaFragment.neracaFragment.tvtotaldebitlyrtotal.setText(context.getString(R.string.currency) + df.format(totaldebet));
        NeracaFragment.neracaFragment.tvtotalkreditlyrtotal.setText(context.getString(R.string.currency) + df.format(totalkredit));

        shimmerFrameLayout.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmerAnimation();

        dbHelper.close();
    }

}
