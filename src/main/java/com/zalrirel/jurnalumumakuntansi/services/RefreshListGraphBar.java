/*
 * Builds a twelve-bar chart for one year from the debet and kredit tables, using a background
 * AsyncTask. onPreExecute creates the DBHelper and sets the axis and animation options.
 * doInBackground sums each month's debits and credits with one aggregate query per table and
 * chooses the bar height by tipe. onPostExecute then attaches the finished BarData to the chart on
 * the UI thread. The data set label carries the year's total of the plotted values.
 */
package com.zalrirel.jurnalumumakuntansi.services;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.KategoriModel;
import com.zalrirel.jurnalumumakuntansi.utils.TipeLaporan;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RefreshListGraphBar extends AsyncTask<Void, String, Void> {

    private Context context;
    private DBHelper dbHelper;
    private DecimalFormat formatRp;
    private ArrayList<KategoriModel> listkategori;
    /**
     * totalsemua builds up across all months, while totalmasuk and totalkeluar hold only the
     * current month's sums and are reset at the start of each loop pass.
     */
    private long totalmasuk, totalkeluar, totalsemua;
    private String tipe, tahun;
    private BarChart barChart;
    private BarData data;

    public RefreshListGraphBar(Context context, String tahun, BarChart barChart, String tipe) {
        this.context = context;
        this.tahun = tahun;
        this.barChart = barChart;
        this.tipe = tipe;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        dbHelper = new DBHelper(context);
        formatRp = new DecimalFormat("#,##0.###");
        listkategori = new ArrayList<>();
        totalmasuk = 0; totalkeluar = 0; totalsemua = 0;

        //Set up Chart
        barChart.getDescription().setEnabled(false);
        barChart.setDrawGridBackground(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setLabelCount(5, false);
        leftAxis.setSpaceTop(15f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setLabelCount(5, false);
        rightAxis.setSpaceTop(15f);

        barChart.setFitBars(true);
        barChart.animateY(700);
    }

    @Override
    protected Void doInBackground(Void... params) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<BarEntry> values = new ArrayList<>();

        // Months 1 to 12 become the x values of the bars.
        for (int i = 1; i < 13; i++) {
            long total = 0;
            totalkeluar = 0; totalmasuk = 0;
            String tanggal;

            // Month numbers are padded to two digits, so month 3 gives tahun + "-03" and month 11
            // gives tahun + "-11".
            if (i < 10) {
                tanggal = tahun + "-0" + i;
            } else {
                tanggal = tahun + "-" + Integer.toString(i);
            }

            // The pattern is wrapped in %, so the month string may appear anywhere in
            // tanggal_debet. IFNULL turns null amounts into 0 before they are summed.
            Cursor cursor = db.rawQuery("SELECT SUM(IFNULL(total_debet,0)) FROM debet WHERE tanggal_debet LIKE ?;"
                    , new String[]{"%" + tanggal + "%"});

            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                totalmasuk = cursor.getLong(0);
                total = totalmasuk;
            }
            cursor.close();

            cursor = db.rawQuery("SELECT SUM(IFNULL(total_kredit,0)) FROM kredit WHERE tanggal_kredit LIKE ?;"
                    , new String[]{"%" + tanggal + "%"});

            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                totalkeluar = cursor.getLong(0);

                // total starts as the debit sum and the credit sum is subtracted from it. For
                // example, debits of 500 and credits of 200 give 300; more credit than debit makes
                // the value negative.
                total = total - totalkeluar;
            }
            cursor.close();

            // tipe is compared with the TipeLaporan names: debt plots debits, credit plots
            // credits, and any other value plots their difference. totalsemua adds the same value
            // that is plotted.
            if (tipe.equals(TipeLaporan.debt.toString())) {
                totalsemua = totalsemua + totalmasuk;
                values.add(new BarEntry(i, totalmasuk));
            } else

            if (tipe.equals(TipeLaporan.credit.toString())) {
                totalsemua = totalsemua + totalkeluar;
                values.add(new BarEntry(i, totalkeluar));
            } else {
                // any other type: debit minus credit
                totalsemua = totalsemua + total;
                values.add(new BarEntry(i, total));
            }
        }
        dbHelper.close();

        // The label shows the year's total. For example, a totalsemua of 1250000 is formatted as
        // 1,250,000 after the currency string, with the grouping symbol taken from the default
        // locale.
        BarDataSet set1 = new BarDataSet(values, context.getString(R.string.total) +": "+ context.getString(R.string.currency) + formatRp.format(totalsemua));
        set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
        set1.setBarShadowColor(Color.rgb(203, 203, 203));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        data = new BarData(dataSets);
        data.setBarWidth(0.9f);
        data.setValueTextColor(Color.BLACK);

        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The chart is a view, so its data is set and redrawn here on the UI thread.
        barChart.setData(data);
        barChart.invalidate();
    }
}
