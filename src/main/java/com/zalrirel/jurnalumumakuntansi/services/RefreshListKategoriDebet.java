/*
 * Fills a RecyclerView of debet categories from a caller-supplied SQL query. Rows are read on a
 * background thread and published one at a time. Each one is appended to the adapter's list, and
 * the count label on the static KategoriDebetFragment instance is updated. At the end, an empty
 * result shows the empty-state layout; otherwise the list is handed to that fragment. The static
 * fragment reference must be set before the task runs.
 */
package com.zalrirel.jurnalumumakuntansi.services;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.adapter.KategoriDebetAdapter;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.fragment.KategoriDebetFragment;
import com.zalrirel.jurnalumumakuntansi.model.KategoriModel;

import java.util.ArrayList;

public class RefreshListKategoriDebet extends AsyncTask<Void, KategoriModel, Void> {
    private RecyclerView recyclerView;
    private Context context;
    private ArrayList<KategoriModel> list;
    private LinearLayout llkosong,llprogress;
    private KategoriDebetAdapter adapter;
    private DBHelper dbHelper;
    /**
     * Raw SQL run as given, with no bound arguments; its first six columns must be id, name, icon,
     * keterangan, warna and code, in that order.
     */
    private String scursor;

    public RefreshListKategoriDebet(Context context, LinearLayout llkosong, LinearLayout llprogress,
                                    RecyclerView recyclerView, String scursor) {
        this.context = context;
        this.llkosong = llkosong;
        this.llprogress = llprogress;
        this.recyclerView = recyclerView;
        this.scursor = scursor;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shows the progress layout and hides the empty-state layout until loading ends.
        llprogress.setVisibility(View.VISIBLE);
        llkosong.setVisibility(View.GONE);
        this.list = new ArrayList<>();
        this.adapter = new KategoriDebetAdapter(context, this.list);
        recyclerView.setAdapter(adapter);
        dbHelper = new DBHelper(context);

    }

    @Override
    protected Void doInBackground(Void... voids) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(this.scursor, null);
        while (cursor.moveToNext()) {
            int kode = cursor.getInt(0);
            String kategori = cursor.getString(1);
            String icon = cursor.getString(2);
            String keterangan = cursor.getString(3);
            String warna = cursor.getString(4);
            String code = cursor.getString(5);
            publishProgress(new KategoriModel(kode, kategori, icon, keterangan, warna, code));

            try {
                // A 10 ms pause after each row lets items appear in the list one by one.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


        }
        cursor.close();

        return null;
    }


    @Override
    protected void onProgressUpdate(KategoriModel... values) {
        super.onProgressUpdate(values);
        list.add(values[0]);
        adapter.notifyDataSetChanged();
        // The label is the localized count string with the current list size appended, so after
        // three rows it ends in 3.
        KategoriDebetFragment.kategoriDebetFragment.tvjumlah.setText(context.getResources().getString(R.string.count)+list.size());

    }

    @Override
    protected void onPostExecute(Void aVoid) {
        adapter.notifyDataSetChanged();
        // With no rows, only the empty-state layout is shown and the fragment's list is not
        // replaced.
        if (list.size() == 0) {
            llkosong.setVisibility(View.VISIBLE);
        } else {
            llkosong.setVisibility(View.GONE);
            KategoriDebetFragment.kategoriDebetFragment.setList(list);
        }
        KategoriDebetFragment.kategoriDebetFragment.tvjumlah.setText(context.getResources().getString(R.string.count)+list.size());
        llprogress.setVisibility(View.GONE);
        dbHelper.close();
    }
}
