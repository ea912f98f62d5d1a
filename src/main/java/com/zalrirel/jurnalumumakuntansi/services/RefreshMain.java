/*
 * Computes the overall balance, the sum of all debet amounts minus the sum of all kredit amounts,
 * and shows it in a single TextView. onPreExecute shows a zero placeholder and resets the running
 * total. doInBackground adjusts total with the two aggregate sums, and onPostExecute formats the
 * result and closes the database helper.
 */
package com.zalrirel.jurnalumumakuntansi.services;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.TextView;

import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.utils.CurrencyLocale;

import java.text.DecimalFormat;

public class RefreshMain extends AsyncTask<Void, Integer, Void> {

    private Context context;
    /**
     * Running balance written on the worker thread and read in onPostExecute; it is reset in
     * onPreExecute.
     */
    private int total;
    private TextView tvsaldo;
    private DBHelper dbHelper;
    private CurrencyLocale currencyLocale;

    public RefreshMain(Context context, TextView tvsaldo) {
        this.context = context;
        this.tvsaldo = tvsaldo;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        currencyLocale = new CurrencyLocale(context);
        // Placeholder shown while the sums are being computed.
        tvsaldo.setText(currencyLocale.getCurrency()+ " 0");
        total = 0;
        dbHelper = new DBHelper(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Total debet
        Cursor c = db.rawQuery("SELECT SUM(IFNULL(total_debet,0)) FROM debet;",null);
        // An aggregate query returns a single row, so this loop runs once.
        while (c.moveToNext()) {
            int totaldebet = c.getInt(0);
            total += totaldebet;

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Total kredit
        c.close();
        c = db.rawQuery("SELECT SUM(IFNULL(total_kredit,0)) FROM kredit;",null);
        while (c.moveToNext()) {
            int totalkredit = c.getInt(0);
            // Credits are subtracted, so debits of 900000 and credits of 400000 leave 500000, and
            // a larger credit makes the balance negative.
            total -= totalkredit;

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
    protected void onPostExecute(Void aVoid) {
        DecimalFormat df = new DecimalFormat("#,##0.###");
        // Uses the currencyLocale created in onPreExecute, followed by a space and the grouped
        // number.
        tvsaldo.setText(currencyLocale.getCurrency()+" "+df.format(total));

        dbHelper.close();
    }

}
