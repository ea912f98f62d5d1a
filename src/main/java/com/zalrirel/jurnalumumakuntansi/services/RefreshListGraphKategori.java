/*
 * Builds a pie chart of amounts per category for a date filter, reading debits or credits
 * depending on tipekategori. The caller supplies a cursor over categories, and onPreExecute styles
 * the chart and installs a tap listener. doInBackground runs one SUM query per category and makes
 * a slice for each non-zero total. onPostExecute attaches the PieData, shows the grand total in
 * the centre and closes the cursor. After that, the listener switches the centre text between a
 * tapped slice's amount and the grand total, using totalkategorigraph and formatRp from this task.
 */
package com.zalrirel.jurnalumumakuntansi.services;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.KategoriModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RefreshListGraphKategori extends AsyncTask<Void, String, Void> {

    private Context context;
    private DBHelper dbHelper;
    private DecimalFormat formatRp;
    private ArrayList<KategoriModel> listkategori;
    private PieChart pieChart;
    private Cursor cursor;
    private String tanggalkategori, tipekategori;
    /**
     * This is the sum of every category's total, including zero totals. It is shown in the centre
     * text and restored there when a selection is cleared.
     */
    private long totalkategorigraph;
    private PieData data;

    public RefreshListGraphKategori(Context context, Cursor cursor, String tanggal, String tipekategori, PieChart pieChart) {
        this.context = context;
        this.cursor = cursor;
        this.tanggalkategori = tanggal;
        this.tipekategori = tipekategori;
        this.pieChart = pieChart;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        dbHelper = new DBHelper(context);
        formatRp = new DecimalFormat("#,##0.###");
        listkategori = new ArrayList<>();
        totalkategorigraph = 0;

        // configure pie chart
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        // enable hole and configure
        pieChart.setExtraOffsets(5.0f, 10.0f, 5.0f, 5.0f);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);

        // center text, rotation by touch and highlighting
        pieChart.setDrawCenterText(true);
        // This placeholder centre text shows while the task runs; onPostExecute replaces it.
        pieChart.setCenterText(context.getResources().getString(R.string.process));
        pieChart.setCenterTextSize(12);
        pieChart.setCenterTextColor(context.getResources().getColor(R.color.primary));
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);



        // listen to touch
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // e.getY() is the stored sum for the tapped slice, so the centre shows the amount
                // rather than the percentage.
                pieChart.setCenterText(context.getString(R.string.currency) +" "+
                        formatRp.format(e.getY()));
            }

            @Override
            public void onNothingSelected() {
                pieChart.setCenterText(context.getString(R.string.currency) +" "+
                        formatRp.format(totalkategorigraph));
            }
        });

        // animate piechart
        pieChart.animateY(1400, Easing.EaseInOutQuad);
        // customize legends
        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // entry label styling
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setDrawEntryLabels(false);
        pieChart.setEntryLabelTextSize(12f);
    }

    @Override
    protected Void doInBackground(Void... params) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<PieEntry> entries = new ArrayList<>();

        // The cursor is read from its current position, so it must be positioned before its first
        // row; onPostExecute closes it.
        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                // Category columns are read by position: 0 is the id used in the queries and 1 is
                // the name used as the slice label.
                int idkategori = cursor.getInt(0);
                String namakategori = cursor.getString(1);

                cursor.getString(2);
                cursor.getString(3);

                // The debit sum is queried first and is replaced by the credit query only when
                // tipekategori is exactly "kredit"; any other value charts debits. The surrounding
                // % lets the date filter match anywhere in the date column.
                Cursor desc = db.rawQuery("SELECT SUM(IFNULL(total_debet,0)) FROM debet WHERE tanggal_debet LIKE ?"
                                + " AND idkategori_debet=" + idkategori + ";"
                        , new String[]{"%" + tanggalkategori + "%"});

                if (tipekategori.equals("kredit")) {
                    desc.close();
                    desc = db.rawQuery("SELECT SUM(IFNULL(total_kredit,0)) FROM kredit WHERE tanggal_kredit LIKE ?"
                                    + " AND idkategori_kredit=" + idkategori + ";"
                            , new String[]{"%" + tanggalkategori + "%"});
                }

                if (desc.getCount() != 0) {
                    desc.moveToFirst();
                    // getLong reads the sum, which may pass Integer.MAX_VALUE.
                    long total = desc.getLong(0);

                    totalkategorigraph = totalkategorigraph + total;
                    // Categories that sum to zero add nothing to the total and get no slice, so
                    // they do not appear in the legend. For example, totals of 300, 0 and 700 give
                    // two slices at 30% and 70%, with 1,000 in the centre.
                    if (total != 0) {
                        entries.add(new PieEntry(total, namakategori,
                                context.getResources().getDrawable(R.drawable.coins)));

                    }
                }
                desc.close();
            }
        }
        // The helper is closed before the data set is built, since nothing below queries the
        // database.
        dbHelper.close();
        //create dataset
        PieDataSet dataSet = new PieDataSet(entries, context.getResources().getString(R.string.account));
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // add colors
        ArrayList<Integer> colors = new ArrayList<>();

        for (int c : ColorTemplate.MATERIAL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);
        data = new PieData(dataSet);
        // PercentFormatter adds a percent sign to the slice values, which setUsePercentValues has
        // already turned into percentages.
        data.setValueFormatter(new PercentFormatter(pieChart));
        data.setValueTextSize(11f);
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
        // The chart is a view, so its data is set here on the UI thread.
        pieChart.setData(data);

        pieChart.setCenterText(context.getString(R.string.currency) +" " + formatRp.format(totalkategorigraph));
        // An empty category cursor replaces the total with the empty_account text. A cursor that
        // has categories but only zero sums still shows a total of 0.
        if (cursor.getCount() == 0) {
            pieChart.setCenterText(context.getResources().getString(R.string.empty_account));
        }
        // Clearing highlights when new data arrives keeps the centre text at the total until the
        // user taps a slice.
        pieChart.highlightValues(null);
        pieChart.invalidate();
        // The task owns the caller's cursor and closes it here, after its count has been read for
        // the centre text.
        cursor.close();
    }
}
