/*
 * Loads note rows from a cursor the caller supplies into a RecyclerView, using a background
 * AsyncTask. onPreExecute shows the progress layout and binds a fresh adapter to an empty list.
 * doInBackground walks the cursor and passes each row to publishProgress, and onProgressUpdate
 * appends it on the UI thread, so rows appear one at a time. onPostExecute hides the progress
 * layout and shows the empty layout only when no row arrived.
 */
package com.zalrirel.jurnalumumakuntansi.services;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrirel.jurnalumumakuntansi.adapter.CatatanAdapter;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.CatatanModel;

import java.util.ArrayList;

public class RefreshListCatatan extends AsyncTask<Void, CatatanModel, Void>{

    private Context context;
    private LinearLayout llkosong, llprogress;
    private RecyclerView recyclerView;
    private ArrayList<CatatanModel> list = new ArrayList<>();
    private CatatanAdapter adapter;
    private DBHelper dbHelper;
    private Cursor cursor;

    public RefreshListCatatan(Context context, LinearLayout llkosong,
                                  LinearLayout ll_progress, RecyclerView recyclerView, Cursor cursor) {
        this.context = context;
        this.llkosong = llkosong;
        this.llprogress = ll_progress;
        this.recyclerView = recyclerView;
        this.cursor = cursor;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        llprogress.setVisibility(View.VISIBLE);
        llkosong.setVisibility(View.GONE);
        // A new list for each run keeps rows from an earlier run out of this adapter. The adapter
        // holds this same list, so items appended to it show on the next notify.
        list = new ArrayList<>();

        adapter = new CatatanAdapter(context, list);
        recyclerView.setAdapter(adapter);
        dbHelper = new DBHelper(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {

            // Columns are read by position 0 to 5, so the query behind the cursor must return id,
            // saldo, tanggal, judul, deskripsi and catatan in that order. The cursor is used up
            // and closed here, so the caller cannot reuse it afterwards.
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                int saldo = cursor.getInt(1);
                String tanggal = cursor.getString(2);

                String judul = cursor.getString(3);
                String deskripsi = cursor.getString(4);
                String catatan = cursor.getString(5);

                publishProgress(new CatatanModel(id, saldo, tanggal, judul, deskripsi, catatan));
                try {
                    // The 10 ms pause between rows spaces out the progress updates, so the list
                    // visibly fills row by row.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        return null;
    }

    @Override
    protected void onProgressUpdate(CatatanModel... note) {
        super.onProgressUpdate(note);

        // Only the first value is taken because doInBackground publishes one model per call.
        list.add(note[0]);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostExecute(Void result) {
        adapter.notifyDataSetChanged();
        if (list.size() == 0) {
            llkosong.setVisibility(View.VISIBLE);
        } else {
            llkosong.setVisibility(View.GONE);
        }
        llprogress.setVisibility(View.GONE);
        dbHelper.close();
    }
}
