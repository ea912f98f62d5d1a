/*
 * Builds a day-by-day line chart for one month from the local SQLite debet and kredit tables.
 * onPreExecute styles the chart and resets the totals on the UI thread. doInBackground runs two
 * SUM queries for each of days 1 to 31 and collects one Entry per day in lineEntries.
 * onPostExecute then hands those entries to the chart, either by updating the existing dataset or
 * by creating a new styled one. The month comes from the first seven characters of
 * tanggalkategori, and tipe chooses which daily value is plotted.
 */
package com.zalrirel.jurnalumumakuntansi.services;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.AsyncTask;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.KategoriModel;
import com.zalrirel.jurnalumumakuntansi.utils.CurrencyLocale;
import com.zalrirel.jurnalumumakuntansi.utils.TipeLaporan;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RefreshListGraphLine extends AsyncTask<Void, String, Void> {
    private Context context;
    private DBHelper dbHelper;
    private ArrayList<KategoriModel> listkategori;
    /**
     * totalmasuk and totalkeluar hold the current day's debet and kredit sums and are reset on
     * every loop pass; totalsemua adds up the value plotted for each day.
     */
    private long totalmasuk, totalkeluar, totalsemua;
    /**
     * tanggalkategori supplies both the month prefix for the queries and the two month digits in
     * the dataset label; tipe is compared with TipeLaporan names to pick the series.
     */
    private String tanggalkategori, tipe;
    private DecimalFormat formatRp;
    private LineChart lineChart;
    /**
     * Filled on the background thread and read in onPostExecute, which AsyncTask runs only after
     * doInBackground has returned.
     */
    private ArrayList<Entry> lineEntries;

    public RefreshListGraphLine(Context context, String tanggalkategori, LineChart lineChart, String tipe) {
        this.context = context;
        this.tanggalkategori = tanggalkategori;
        this.lineChart = lineChart;
        this.tipe = tipe;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dbHelper = new DBHelper(context);
        // Groups thousands and keeps up to three fraction digits, so 1234567 is shown with
        // grouping separators and no decimals.
        formatRp = new DecimalFormat("#,##0.###");
        listkategori = new ArrayList<>();
        totalmasuk = 0;
        totalkeluar = 0;
        totalsemua = 0;


        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(true);
        // Dashed grid lines with 10-unit dashes and 10-unit gaps; the left axis below uses the
        // same pattern.
        lineChart.getXAxis().enableGridDashedLine(10f, 10f, 0f);
        YAxis leftAxis = lineChart.getAxisLeft();
        YAxis rightAxis = lineChart.getAxisRight();
        // Only the left y axis is drawn.
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // Animates drawing along the x axis over 1500 ms.
        lineChart.animateX(1500);
        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);


    }

    @Override
    protected Void doInBackground(Void... voids) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

        lineEntries = new ArrayList<Entry>();

        // Days 1 through 31 are queried for every month; a day that a month lacks simply matches
        // no stored date.
        for (int i = 1; i < 32; i++) {
            String tgl;
            long total=0;
            totalkeluar=0;
            totalmasuk=0;
            // Pads single-digit days to two digits: with prefix P, day 5 gives P + "-05" and day
            // 12 gives P + "-12", matching the exact-equality WHERE clauses below.
            if (i < 10) {
                tgl = tanggalkategori.substring(0, 7) + "-0" + i;
            } else {
                tgl = tanggalkategori.substring(0, 7) + "-" + Integer.toString(i);

            }
            // SUM without GROUP BY returns one row even when no row matches, so the getCount check
            // passes on empty days as well.
            Cursor cursordebet = sqLiteDatabase.rawQuery("SELECT SUM(IFNULL(total_debet,0)) FROM debet WHERE tanggal_debet = ?;", new String[]{tgl});
            if (cursordebet.getCount() != 0) {
                cursordebet.moveToFirst();
                total = cursordebet.getLong(0);
                totalmasuk = cursordebet.getLong(0);
            }
            cursordebet.close();

            Cursor cursorkredit = sqLiteDatabase.rawQuery("SELECT SUM(IFNULL(total_kredit,0)) FROM kredit WHERE tanggal_kredit = ?;", new String[]{tgl});

            if (cursorkredit.getCount() != 0) {
                cursorkredit.moveToFirst();
                // total becomes the day's net value, debet minus kredit; for example 500 in and
                // 200 out plot 300.
                total = total - cursorkredit.getLong(0);
                totalkeluar = cursorkredit.getLong(0);
            }
            cursorkredit.close();

            // Debt plots only the debet sum, credit plots only the kredit sum, and any other tipe
            // plots the net value. The drawable attached to each entry is not shown, because the
            // new dataset turns icon drawing off.
            if(tipe.equals(TipeLaporan.debt.toString())){
                totalsemua=totalsemua+totalmasuk;
                lineEntries.add(new Entry((float) i, totalmasuk, context.getResources().getDrawable(R.drawable.coins)));

            }else if(tipe.equals(TipeLaporan.credit.toString())){
                totalsemua=totalsemua+totalkeluar;
                lineEntries.add(new Entry((float) i, totalkeluar, context.getResources().getDrawable(R.drawable.coins)));
            }else{
                totalsemua = totalsemua + total;
                lineEntries.add(new Entry((float) i, total, context.getResources().getDrawable(R.drawable.coins)));

            }



        }
        // Closed after all 62 queries; the database handle is not used past this point.
        dbHelper.close();


        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        // The chart is a view, so its data is set here on the UI thread.
        LineDataSet lineDataSet;
        // On a rerun against the same chart, the first dataset keeps its styling and label and
        // only its values are replaced; the three notify calls make the dataset, the data and the
        // chart recompute their bounds before redrawing.
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            lineDataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            lineDataSet.setValues(lineEntries);
            lineDataSet.notifyDataSetChanged();
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            lineDataSet = new LineDataSet(lineEntries, context.getString(R.string.bulan)+" "+tanggalkategori.substring(5,7));


            lineDataSet.setDrawIcons(false);
            lineDataSet.enableDashedLine(10f, 5f, 0f);
            lineDataSet.setColor(Color.BLACK);
            lineDataSet.setCircleColor(Color.BLACK);
            lineDataSet.setLineWidth(1f);
            lineDataSet.setCircleRadius(3f);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setFormLineWidth(1f);
            lineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            lineDataSet.setFormSize(15.f);
            lineDataSet.setValueTextSize(9f);
            lineDataSet.enableDashedHighlightLine(10f, 5f, 0f);
            lineDataSet.setDrawFilled(true);

            // The fill under the line reaches down to the left axis minimum instead of to y = 0.
            lineDataSet.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChart.getAxisLeft().getAxisMinimum();
                }
            });
            lineDataSet.setFillColor(context.getResources().getColor(R.color.primary));


            ArrayList<ILineDataSet> iLineDataSets = new ArrayList<>();
            iLineDataSets.add(lineDataSet);

            LineData lineData = new LineData(iLineDataSets);

            lineChart.setData(lineData);


        }


        // Shows a short toast that combines the date string resource, the selected entry's text,
        // the currency from CurrencyLocale and the entry's formatted x value; the listener is
        // replaced on every run.
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                CurrencyLocale loc = new CurrencyLocale(context);
                Toast.makeText(context,context.getResources().getString(R.string.date)+" " + e + " "+loc.getCurrency() + formatRp.format(e.getX()), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNothingSelected() {

            }
        });




    }
}
