/*
 * Shows three charts of journal figures: a pie by category, a line chart for a month and a bar
 * chart for a year. The user can change each chart's type and period, save a chart image, or open
 * the recap, send and save-report screens. onCreate calls initials, which binds the views, then
 * terimaData, which sets defaults from today and draws all three charts, then klik, which wires
 * the listeners. Each chart keeps its own period string and type string in fields, and every
 * change to either calls that chart's refresh method. Each refresh method passes the current pair
 * to a background task that fills the chart. The period pickers list the years found in the debet
 * or kredit table of the database opened through DBHelper.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.Iconics;
import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.services.RefreshListGraphBar;
import com.zalrirel.jurnalumumakuntansi.services.RefreshListGraphKategori;
import com.zalrirel.jurnalumumakuntansi.services.RefreshListGraphLine;
import com.zalrirel.jurnalumumakuntansi.utils.FormatData;
import com.zalrirel.jurnalumumakuntansi.utils.TipeLaporan;
import com.zalrirel.jurnalumumakuntansi.utils.UpgradeToPro;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Overrides the initials, terimaData and klik hooks of BaseActivity. The fields hold the bound
 * views plus the per-chart state that the listeners change and the refresh methods read.
 */
public class LaporanActivity extends BaseActivity {
    private CardView cvrekaplaporan;
    private TextView tvlihatrekap;
    private BillingCheck billingCheck;
    private ImageView ivback;
    private LineChart lineChart;
    private BarChart barChart;
    private PieChart chart1;
    private DBHelper dbHelper;
    /**
     * formatDB gives the "yyyy-MM" key that the month-based charts query with, and dateFormat
     * gives the "MMMM yyyy" label shown to the user. Both use the default locale.
     */
    private SimpleDateFormat dateFormat, formatDB;
    /**
     * Per-chart state. Each tanggal field is a period key: for the pie it is "yyyy-MM",
     * "yyyy-MM-dd" or "yyyy" depending on which picker set it, for the line it is "yyyy-MM", and
     * for the bar it is a year. Each tipe field is an entry type. The pie uses the literals
     * "debet" and "kredit", while line and bar use TipeLaporan names, so the two sets of values
     * are not interchangeable.
     */
    private String tanggalkategori, tanggalline, tanggalbar, tipeline, tipekategori, tipebar;
    /**
     * Period labels. Each one is also the tap target that opens its chart's period picker, and its
     * text becomes the prefix of the saved image name.
     */
    private TextView tvperiodekategori, tvperiodeline, tvperiodebar;
    /**
     * Type buttons for the line chart, the bar chart and the pie. The checked button in each group
     * decides tipeline, tipebar or tipekategori.
     */
    private RadioButton rbdebtline,rbcreditline,rbgabungline,rbdebtbar,rbcreditbar,rbgabungbar,rbpengeluaran,rbpemasukan;
    private CardView cvsimpan, cvkirim;
    private ImageView ivSimpanPie, ivSimpanLine, ivSimpanBar;
    private Button btnupgrade;
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laporan);

        AdView mAdView = findViewById(R.id.adView);
        // MobileAds is initialised with the app id before the banner is set up. checkBilling runs
        // before initBanner, and the same billingCheck instance is kept for the isPro check in
        // simpanGambar.
        MobileAds.initialize(this, getResources().getString(R.string.id_app_admob));
        billingCheck = new BillingCheck(this);
        billingCheck.checkBilling();
        billingCheck.initBanner(mAdView);
        // The order matters. terimaData reads the views that initials binds, and klik attaches
        // listeners only after the defaults are set, so the setChecked calls in terimaData do not
        // start a second refresh.
        initials();
        terimaData();
        klik();
    }

    @Override
    public void initials() {
        // Binds every view that the listeners and refresh methods use. All ids come from
        // activity_laporan, so an id missing from that layout leaves its field null and fails
        // later in terimaData or klik.
        cvrekaplaporan = findViewById(R.id.cv_rekap_laporan);
        tvlihatrekap = findViewById(R.id.tv_lihat_rekap);
        chart1 = findViewById(R.id.chart1);
        tvperiodekategori = findViewById(R.id.tv_periodekategori);
        rbpengeluaran = findViewById(R.id.rb_pengeluaran);
        rbpemasukan = findViewById(R.id.rb_pemasukan);
        lineChart = findViewById(R.id.line_chart);
        barChart = findViewById(R.id.bar_chart);
        tvperiodeline = findViewById(R.id.tv_periode_daily);
        tvperiodebar = findViewById(R.id.tv_periode_barchart);
        rbdebtline = findViewById(R.id.rb_debetline);
        rbcreditline = findViewById(R.id.rb_creditline);
        rbgabungline = findViewById(R.id.rb_gabungline);
        rbdebtbar = findViewById(R.id.rb_debt_bar);
        rbcreditbar = findViewById(R.id.rb_credit_bar);
        rbgabungbar = findViewById(R.id.rb_gabung_bar);
        ivSimpanPie = findViewById(R.id.iv_simpan_pie);
        ivSimpanLine = findViewById(R.id.iv_simpan_line);
        ivSimpanBar = findViewById(R.id.iv_simpan_bar);
        cvsimpan = findViewById(R.id.cv_simpan_laporan);
        cvkirim = findViewById(R.id.cv_kirim_laporan);
        ivback = findViewById(R.id.iv_back);
        btnupgrade = findViewById(R.id.btn_upgrade);
    }

    @Override
    public void terimaData() {
        // Creates the helper from which the pie refresh and all period pickers open readable
        // databases.
        dbHelper = new DBHelper(LaporanActivity.this);
        formatDB = new SimpleDateFormat("yyyy-MM");
        dateFormat = new SimpleDateFormat("MMMM yyyy");

        // One Date feeds every default, so all three charts start at the same current month or
        // year.
        Date date = new Date();
        // No listener is attached yet, so checking these defaults fires nothing; the refresh calls
        // at the end draw each chart once.
        rbpemasukan.setChecked(true);
        rbdebtline.setChecked(true);
        rbdebtbar.setChecked(true);

        // These values must agree with the buttons checked above: pemasukan pairs with "debet",
        // and the two debt buttons pair with TipeLaporan.debt.
        tipekategori = "debet";
        tipeline = TipeLaporan.debt.toString();
        tipebar = TipeLaporan.debt.toString();
        tanggalkategori = formatDB.format(date.getTime());
        tanggalline = formatDB.format(date.getTime());
        // The bar chart covers a whole year, so its key and label use FormatData's year format
        // instead of formatDB.
        tanggalbar = new FormatData().yearFormat().format(date.getTime());

        tvperiodekategori.setText(dateFormat.format(date.getTime()));
        tvperiodeline.setText(dateFormat.format(date.getTime()));
        tvperiodebar.setText(new FormatData().yearFormat().format(date.getTime()));

        // Each refresh starts its own background task, so the three charts fill independently and
        // in no fixed order.
        refreshListKategori();
        refreshListLine();
        refreshListBar();
    }

    @Override
    public void klik() {
        // The back icon closes this screen and returns to whatever launched it.
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The upgrade button goes to UpgradeToPro, the same path simpanGambar takes for users
        // without pro.
        btnupgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpgradeToPro upgradeToPro = new UpgradeToPro(LaporanActivity.this);
                upgradeToPro.upgrade();
            }
        });
        // The recap label and its card both open RekapActivity, so either tap target works.
        tvlihatrekap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LaporanActivity.this, RekapActivity.class);
                startActivity(i);
            }
        });
        cvrekaplaporan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LaporanActivity.this, RekapActivity.class);
                startActivity(i);
            }
        });
        cvkirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LaporanActivity.this, KirimLaporanActivity.class);
                startActivity(i);
            }
        });
        // Iconics is initialised and FontAwesome registered right before SimpanLaporanActivity
        // starts, so the icon font is registered by the time that screen is shown.
        cvsimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Iconics.init(LaporanActivity.this);
                Iconics.registerFont(new FontAwesome());
                Intent i = new Intent(LaporanActivity.this, SimpanLaporanActivity.class);
                startActivity(i);
            }
        });
        // A RadioButton listener also fires when the button is unchecked, so each handler tests
        // isChecked and only the newly selected button refreshes. Switching from pemasukan to
        // pengeluaran therefore starts one refresh, not two.
        rbpemasukan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    tipekategori = "debet";
                    refreshListKategori();
                }
            }
        });
        rbpengeluaran.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    tipekategori = "kredit";
                    refreshListKategori();
                }
            }
        });
        // Each period label opens its own picker: the pie gets a menu of granularities, the line
        // chart a month list and the bar chart a year list.
        tvperiodekategori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pilihPeriode();
            }
        });
        tvperiodeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pilihPeriodeLine();
            }
        });
        tvperiodebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pilihPeriodeBar();
            }
        });
        // Line-chart type handlers store the chosen TipeLaporan name in tipeline and redraw for
        // the unchanged tanggalline.
        rbdebtline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    tipeline = TipeLaporan.debt.toString();
                    refreshListLine();
                }
            }
        });


        rbcreditline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    tipeline = TipeLaporan.credit.toString();
                    refreshListLine();
                }
            }
        });


        rbgabungline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    tipeline = TipeLaporan.gabung.toString();
                    refreshListLine();
                }
            }
        });


        // Bar-chart type handlers do the same with tipebar and keep the current year in
        // tanggalbar.
        rbdebtbar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    tipebar = TipeLaporan.debt.toString();
                    refreshListBar();
                }
            }
        });


        rbcreditbar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    tipebar = TipeLaporan.credit.toString();
                    refreshListBar();
                }
            }
        });


        rbgabungbar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    tipebar = TipeLaporan.gabung.toString();
                    refreshListBar();
                }
            }
        });


        // Each save icon passes a tag that simpanGambar switches on, so these strings must match
        // its case labels exactly.
        ivSimpanPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simpanGambar("pie");
            }
        });
        ivSimpanLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simpanGambar("line");
            }
        });
        ivSimpanBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simpanGambar("bar");
            }
        });
    }

    /**
     * Saves one chart to the gallery, checking the storage permission first and then pro status.
     * The file name joins the period label, the chart kind and the localized type; for example, a
     * pie showing credit is saved as the label text + "_Pie_" + the credit string. A save that
     * fails, or throws in the lookups or saveToGallery, is shown as a failure toast.
     */
    private void simpanGambar(String jenis) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            if (billingCheck.isPro()){
                //simpan
                try {
                    boolean tersimpan = false;
                    switch (jenis){
                        case "pie":
                            String jenis_laporan = getString(R.string.debt);
                            // The pie's type is the literal "debet" or "kredit", so it is compared
                            // with a literal. Any value other than "kredit" gets the debt label.
                            if (tipekategori.equals("kredit")) {
                                jenis_laporan = getString(R.string.credit);
                            }
                            // A daily label such as "Monday,05/02/2024" holds slashes, which a file name can't.
                            tersimpan = chart1.saveToGallery(tvperiodekategori.getText().toString().replace("/", "-") + "_Pie_" + jenis_laporan);
                            break;
                        case "line":
                            String jenis_laporanline = getString(R.string.debt);
                            // Line and bar compare against TipeLaporan names. A value that is
                            // neither credit nor gabung falls back to the debt label.
                            if (tipeline.equals(TipeLaporan.credit.toString())) {
                                jenis_laporanline = getString(R.string.credit);
                            } else if (tipeline.equals(TipeLaporan.gabung.toString())) {
                                jenis_laporanline = getString(R.string.combine);
                            }
                            tersimpan = lineChart.saveToGallery(tvperiodeline.getText().toString() + "_Line_" + jenis_laporanline);
                            break;
                        case "bar":
                            String jenis_laporanbar = getString(R.string.debt);
                            if (tipebar.equals(TipeLaporan.credit.toString())) {
                                jenis_laporanbar = getString(R.string.credit);
                            } else if (tipebar.equals(TipeLaporan.gabung.toString())) {
                                jenis_laporanbar = getString(R.string.combine);
                            }
                            tersimpan = barChart.saveToGallery(tvperiodebar.getText().toString() + "_Bar_" + jenis_laporanbar);
                            break;
                    }
                    // saveToGallery tells whether the file was written; a tag that matches no case
                    // saves nothing.
                    Toast.makeText(this, tersimpan ? R.string.gambar_sudah_disimpan : R.string.gagal_menyimpan_gambar, Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    Toast.makeText(this, R.string.gagal_menyimpan_gambar, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }else {
                // Without pro the user is told and sent to the upgrade flow, and nothing is saved.
                Toast.makeText(this, getResources().getString(R.string.get_pro_version), Toast.LENGTH_SHORT).show();
                UpgradeToPro upgradeToPro = new UpgradeToPro(this);
                upgradeToPro.upgrade();
            }
        } else {
            // The permission is requested whether or not a rationale is due. The save is not
            // retried after the request, so the user has to tap again once access is granted.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Minta izin ke user
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        3);
                //Jangan lanjut kemana-mana...
                Toast.makeText(LaporanActivity.this, R.string.silahkan_simpan_kembali, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void refreshListLine() {
        // RefreshListGraphLine receives the "yyyy-MM" key and the type string and fills lineChart
        // itself.
        new RefreshListGraphLine(this, tanggalline, lineChart, tipeline).execute();
    }

    private void refreshListBar() {
        // RefreshListGraphBar receives the year key and the type string and fills barChart.
        new RefreshListGraphBar(this, tanggalbar, barChart, tipebar).execute();
    }

    /**
     * Loads the categories of the current type and hands the open cursor, the period key and the
     * type to RefreshListGraphKategori. The cursor is not closed here, so it stays open for that
     * task to read; the task closes it.
     */
    private void refreshListKategori() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        // Every account is saved with tipe 'debet'; the task sums the debit or credit entries of
        // these accounts by tipekategori.
        cursor = db.rawQuery("SELECT * FROM kategori where tipe_kategori='debet';", null);
        new RefreshListGraphKategori(this, cursor, tanggalkategori, tipekategori, chart1).execute();
    }

    /**
     * Opens a month list plus a year spinner. Tapping a month builds the "yyyy-MM" key from the
     * spinner's current year and the row index, then redraws the line chart.
     */
    private void pilihPeriodeLine() {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();

        final List<String> list_bulan = new ArrayList<>();
        // getMonths returns month names in the default locale, thirteen entries for the Gregorian
        // calendar, so the list has one extra row after the twelfth. The row order equals the
        // month order, which the switch below relies on.
        String[] months = new DateFormatSymbols().getMonths();
        for (int i = 0; i < months.length; i++) {
            String month = months[i];
            System.out.println("month = " + month);
            list_bulan.add(months[i]);
        }
        final Dialog dialog = new Dialog(LaporanActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_pilih_bulan_laporan);
        dialog.setCancelable(true);
        Button btn_kembali = (Button) dialog.findViewById(R.id.btn_kembali);
        TextView tvbulan = (TextView) dialog.findViewById(R.id.tv_bulan);
        ListView lvbulan = (ListView) dialog.findViewById(R.id.lv_bulan);
        final Spinner spntahun = (Spinner) dialog.findViewById(R.id.spn_tahun_lpblaporan);
        Cursor c;
        String[] tahun;
        // SQLite's substr counts start 0 as a position before the first character, so
        // SUBSTR(x,0,5) returns the first four characters, the year part of a yyyy-MM-dd value.
        // Ordering by the full date descending lists the newest year first, and DISTINCT drops
        // repeats.
        c = db.rawQuery("SELECT DISTINCT SUBSTR(tanggal_debet,0,5) FROM debet ORDER BY tanggal_debet DESC;", null);
        // The table is chosen by tipeline, the line chart's type; the combined type keeps debet.
        if (tipeline.equals(TipeLaporan.credit.toString())) {
            c.close();
            c = db.rawQuery("SELECT DISTINCT SUBSTR(tanggal_kredit,0,5) FROM kredit ORDER BY tanggal_kredit DESC;", null);
        }
        // With no rows the spinner still gets one entry, the empty_report text, so getSelectedItem
        // returns a value. Picking a month then builds a key from that text.
        if (c.getCount() == 0) {
            tahun = new String[]{getResources().getString(R.string.empty_report)};
        } else {
            tahun = new String[c.getCount()];
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                tahun[i] = c.getString(0);
            }
        }
        c.close();
        // Removes repeated years while keeping the newest-first order for the spinner.
        List<String> listyear = new ArrayList<>();
        for (String aTahun : tahun) {
            if (!listyear.contains(aTahun)) listyear.add(aTahun);
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(LaporanActivity.this, android.R.layout.simple_spinner_item, listyear);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spntahun.setAdapter(arrayAdapter);

        lvbulan.setAdapter(new ArrayAdapter<>(LaporanActivity.this, android.R.layout.simple_list_item_1, list_bulan));
        lvbulan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The year is read at tap time, so a spinner change made after the dialog opens is
                // used.
                String tahun = spntahun.getSelectedItem().toString();
                String bulan = "01";

                // Maps the zero-based row to a two-digit month; for example, row 4 gives "05", and
                // with the year 2023 the key becomes "2023-05". Row 12, the extra getMonths entry,
                // matches no case and keeps the default "01".
                switch (i) {
                    case 0:
                        bulan = "01";
                        break;
                    case 1:
                        bulan = "02";
                        break;
                    case 2:
                        bulan = "03";
                        break;
                    case 3:
                        bulan = "04";
                        break;
                    case 4:
                        bulan = "05";
                        break;
                    case 5:
                        bulan = "06";
                        break;
                    case 6:
                        bulan = "07";
                        break;
                    case 7:
                        bulan = "08";
                        break;
                    case 8:
                        bulan = "09";
                        break;
                    case 9:
                        bulan = "10";
                        break;
                    case 10:
                        bulan = "11";
                        break;
                    case 11:
                        bulan = "12";
                        break;
                }
                // The field holds the numeric key, while the label shows the localized month name
                // followed by the year.
                dialog.dismiss();
                tanggalline = tahun + "-" + bulan;
                refreshListLine();

                tvperiodeline.setText(list_bulan.get(i) + " " + tahun);
            }
        });
        btn_kembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Lists the years found in the chosen table. Tapping one makes it both the bar chart's period
     * and its label, then redraws.
     */
    private void pilihPeriodeBar() {
        final Dialog dialog = new Dialog(LaporanActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_pilih_tahun_laporan);
        final ListView lvbulan = (ListView) dialog.findViewById(R.id.lv_bulan);
        TextView tvttahun = (TextView) dialog.findViewById(R.id.tv_bulan);

        dialog.setCancelable(true);
        Button btn_kembali = (Button) dialog.findViewById(R.id.btn_kembali);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // As in the line picker, SUBSTR yields the four-character year, and the table follows the
        // bar chart's tipebar.
        Cursor c = db.rawQuery("SELECT DISTINCT SUBSTR(tanggal_debet,0,5) FROM debet ORDER BY tanggal_debet DESC;", null);
        if (tipebar.equals(TipeLaporan.credit.toString())) {
            c.close();
            c = db.rawQuery("SELECT DISTINCT SUBSTR(tanggal_kredit,0,5) FROM kredit ORDER BY tanggal_kredit DESC;", null);
        }
        // The array is sized from the row count before the empty check. When there are no rows it
        // is replaced with the single empty_report entry, which can then be picked like a year.
        String[] tahun = new String[c.getCount()];
        if (c.getCount() == 0) {
            tahun = new String[]{getResources().getString(R.string.empty_report)};
        } else {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                // substring(0, 4) needs each value to have at least four characters. The SQL
                // already trims to four, so for full dates this keeps the whole value.
                tahun[i] = c.getString(0).substring(0, 4);
            }
        }
        c.close();

        lvbulan.setAdapter(new ArrayAdapter<>(LaporanActivity.this, android.R.layout.simple_list_item_1, tahun));
        // A final copy is needed because tahun is reassigned above and the listener captures it.
        final String[] finalTahun = tahun;
        lvbulan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Label and key are the same year string, so the saved image name and the query
                // share it.
                tvperiodebar.setText(finalTahun[i]);
                tanggalbar = finalTahun[i];
                refreshListBar();
                dialog.dismiss();
            }
        });
        btn_kembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the pie's period menu with monthly, daily and yearly choices. Each sub-picker writes
     * tanggalkategori in its own shape ("yyyy-MM", "yyyy-MM-dd" or "yyyy"), refreshes the pie, and
     * closes both itself and this parent dialog.
     */
    private void pilihPeriode() {
        final Dialog dialogparent = new Dialog(LaporanActivity.this);
        dialogparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogparent.setContentView(R.layout.layout_periode_laporan);
        dialogparent.setCancelable(true);

        Button btnkembali = (Button) dialogparent.findViewById(R.id.btn_kembali_lsusun);
        LinearLayout lltahunan = (LinearLayout) dialogparent.findViewById(R.id.ll_tahunan_lplaporan);
        LinearLayout lltentukantanggal = (LinearLayout) dialogparent.findViewById(R.id.ll_tentukantanggal_lplaporan);
        LinearLayout llharian = (LinearLayout) dialogparent.findViewById(R.id.ll_harian_lplaporan);
        LinearLayout llmingguan = (LinearLayout) dialogparent.findViewById(R.id.ll_mingguan_lplaporan);
        LinearLayout llbulanan = (LinearLayout) dialogparent.findViewById(R.id.ll_bulanan_lplaporan);
        TextView tvheader = (TextView) dialogparent.findViewById(R.id.tv_header_lsusun);

        // Back only closes this menu and leaves the current period unchanged.
        btnkembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogparent.dismiss();
            }
        });
        // The monthly choice repeats pilihPeriodeLine's logic, but it writes tanggalkategori and
        // the pie label and also dismisses the parent menu.
        llbulanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SQLiteDatabase db = dbHelper.getReadableDatabase();

                final List<String> list_bulan = new ArrayList<>();
                String[] months = new DateFormatSymbols().getMonths();
                for (int i = 0; i < months.length; i++) {
                    String month = months[i];
                    System.out.println("month = " + month);
                    list_bulan.add(months[i]);
                }

                final Dialog dialog = new Dialog(LaporanActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_pilih_bulan_laporan);
                dialog.setCancelable(true);
                Button btn_kembali = (Button) dialog.findViewById(R.id.btn_kembali);
                TextView tvbulan = (TextView) dialog.findViewById(R.id.tv_bulan);
                ListView lvbulan = (ListView) dialog.findViewById(R.id.lv_bulan);
                final Spinner spntahun = (Spinner) dialog.findViewById(R.id.spn_tahun_lpblaporan);
                Cursor c;
                String[] tahun;
                // The year list comes from debet or kredit to match the pie's current type.
                c = db.rawQuery("SELECT DISTINCT SUBSTR(tanggal_debet,0,5) FROM debet ORDER BY tanggal_debet DESC;", null);
                if (tipekategori.equals("kredit")) {
                    c.close();
                    c = db.rawQuery("SELECT DISTINCT SUBSTR(tanggal_kredit,0,5) FROM kredit ORDER BY tanggal_kredit DESC;", null);
                }
                if (c.getCount() == 0) {
                    tahun = new String[]{getResources().getString(R.string.empty_report)};
                } else {
                    tahun = new String[c.getCount()];
                    for (int i = 0; i < c.getCount(); i++) {
                        c.moveToPosition(i);
                        tahun[i] = c.getString(0);
                    }
                }
                c.close();
                // Removes repeated years while keeping the newest-first order for the spinner.
                List<String> listyear = new ArrayList<>();
                for (String aTahun : tahun) {
                    if (!listyear.contains(aTahun)) listyear.add(aTahun);
                }
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(LaporanActivity.this, android.R.layout.simple_spinner_item, listyear);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spntahun.setAdapter(arrayAdapter);

                lvbulan.setAdapter(new ArrayAdapter<>(LaporanActivity.this, android.R.layout.simple_list_item_1, list_bulan));
                lvbulan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The same row-to-month mapping as in pilihPeriodeLine; for example, row 0
                        // gives "01", and row 12 keeps the default.
                        String tahun = spntahun.getSelectedItem().toString();
                        String bulan = "01";

                        switch (i) {
                            case 0:
                                bulan = "01";
                                break;
                            case 1:
                                bulan = "02";
                                break;
                            case 2:
                                bulan = "03";
                                break;
                            case 3:
                                bulan = "04";
                                break;
                            case 4:
                                bulan = "05";
                                break;
                            case 5:
                                bulan = "06";
                                break;
                            case 6:
                                bulan = "07";
                                break;
                            case 7:
                                bulan = "08";
                                break;
                            case 8:
                                bulan = "09";
                                break;
                            case 9:
                                bulan = "10";
                                break;
                            case 10:
                                bulan = "11";
                                break;
                            case 11:
                                bulan = "12";
                                break;
                        }
                        // Both dialogs close, so the user lands back on the charts.
                        dialog.dismiss();
                        dialogparent.dismiss();
                        tanggalkategori = tahun + "-" + bulan;
                        refreshListKategori();

                        tvperiodekategori.setText(list_bulan.get(i) + " " + tahun);
                    }
                });
                btn_kembali.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // The daily choice uses the platform date picker, opened on today's year, month and day.
        llharian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(LaporanActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, as Calendar.set expects. Picking year
                        // Y, month index 4 and day 10 yields the key "Y-05-10" and a label of the
                        // weekday name followed by ",10/05/Y".
                        Calendar cc = Calendar.getInstance();
                        cc.set(year, month, day);
                        SimpleDateFormat f = new SimpleDateFormat("EEEE,dd/MM/yyyy");
                        f.format(new Date(year, month, day - 1));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        tvperiodekategori.setText(f.format(cc.getTime()));
                        tanggalkategori = sdf.format(cc.getTime());
                        refreshListKategori();
                        dialogparent.dismiss();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                datePickerDialog.show();
            }
        });
        // The yearly choice mirrors pilihPeriodeBar but writes tanggalkategori and the pie label.
        lltahunan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(LaporanActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_pilih_tahun_laporan);
                final ListView lvbulan = (ListView) dialog.findViewById(R.id.lv_bulan);
                TextView tvttahun = (TextView) dialog.findViewById(R.id.tv_bulan);

                dialog.setCancelable(true);
                Button btn_kembali = (Button) dialog.findViewById(R.id.btn_kembali);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                Cursor c = db.rawQuery("SELECT DISTINCT SUBSTR(tanggal_debet,0,5) FROM debet ORDER BY tanggal_debet DESC;", null);
                if (tipekategori.equals("kredit")) {
                    c.close();
                    c = db.rawQuery("SELECT DISTINCT SUBSTR(tanggal_kredit,0,5) FROM kredit ORDER BY tanggal_kredit DESC;", null);
                }
                // Sized from the row count first, then replaced with the single empty_report entry
                // when there are no rows.
                String[] tahun = new String[c.getCount()];
                if (c.getCount() == 0) {
                    tahun = new String[]{getResources().getString(R.string.empty_report)};
                } else {
                    for (int i = 0; i < c.getCount(); i++) {
                        c.moveToPosition(i);
                        tahun[i] = c.getString(0).substring(0, 4);
                    }
                }
                c.close();
                lvbulan.setAdapter(new ArrayAdapter<>(LaporanActivity.this, android.R.layout.simple_list_item_1, tahun));
                final String[] finalTahun = tahun;
                lvbulan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The plain year becomes both label and key, so the pie receives a
                        // four-character period.
                        tvperiodekategori.setText(finalTahun[i]);
                        tanggalkategori = finalTahun[i];
                        refreshListKategori();
                        dialog.dismiss();
                        dialogparent.dismiss();
                    }
                });
                btn_kembali.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // The weekly and custom-range rows are hidden, so only the monthly, daily and yearly
        // choices appear.
        llmingguan.setVisibility(View.GONE);
        lltentukantanggal.setVisibility(View.GONE);
        dialogparent.show();
    }
}
