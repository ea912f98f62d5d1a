/*
 * Builds the report screen: a category pie chart, a line chart for one month and a bar chart for
 * one year, each with its own type and period held in fields. onCreateView calls initials to bind
 * the views, then terimaData to set the current-month and current-year defaults and draw all three
 * charts, then klik to attach the listeners. Every listener changes one chart's type or period
 * field and calls that chart's refresh method. The refresh method passes the field values and the
 * chart to a RefreshListGraph* object and calls execute. Period pickers, the recap and image
 * saving check BillingCheck.isPro; for non-pro users they show a toast and start UpgradeToPro
 * instead.
 */
package com.zalrirel.jurnalumumakuntansi.fragment;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.gms.ads.InterstitialAd;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.Iconics;
import com.zalrirel.jurnalumumakuntansi.KirimLaporanActivity;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.RekapActivity;
import com.zalrirel.jurnalumumakuntansi.SimpanLaporanActivity;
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
 * initials, terimaData and klik override BaseFragment methods, and onCreateView calls them here in
 * that order.
 */
public class LaporanFragment extends BaseFragment {

    /**
     * Period keys and chart types. tanggalkategori may hold a yyyy-MM, a yyyy-MM-dd or a bare
     * year, depending on which picker set it. tipekategori holds the literal debet or kredit,
     * which matches the tipe_kategori column, while tipeline and tipebar hold TipeLaporan names.
     */
    private String tanggalkategori, tipekategori, tipeline, tanggalline, tipebar, tanggalbar;
    /**
     * Three button sets: pemasukan and pengeluaran drive the pie, the *line buttons drive the line
     * chart and the *bar buttons drive the bar chart.
     */
    private RadioButton rbdebtline, rbcreditline, rbgabungline, rbpengeluaran, rbpemasukan, rbdebtbar, rbcreditbar, rbgabungbar;
    /**
     * The period labels also act as buttons that open the pickers, and their text starts the name
     * of each saved chart image.
     */
    private TextView tvperiodekategori, tvperiodeline, tvperiodebar, tvlihatrekap;
    private PieChart chart1;
    private LineChart lineChart;
    private BarChart barChart;
    private ImageView ivSimpanPie, ivSimpanLine, ivSimpanBar;
    /**
     * formatDB produces the year-month key passed to the refresh code, and dateFormat produces the
     * month-and-year label shown to the user; both use the default locale.
     */
    private SimpleDateFormat dateFormat, formatDB;
    /**
     * Created once in terimaData; the pie refresh and every picker take a readable database from
     * it.
     */
    private DBHelper dbHelper;
    /**
     * Created in onCreateView, and every gated listener asks isPro when tapped rather than storing
     * the answer here.
     */
    private BillingCheck billingCheck;
    private CardView cvrekaplaporan, cvsimpan, cvkirim;
    private InterstitialAd mInterstitialAd;


    public LaporanFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself;
        // attaching it here as well would add it twice.
        View v = inflater.inflate(R.layout.fragment_laporan, container, false);
        // The billing check is set up before klik attaches listeners, because several of those
        // listeners call isPro.
        billingCheck = new BillingCheck(getActivity());
        billingCheck.checkBilling();

        // Order matters: terimaData uses the views bound by initials, and klik runs last so the
        // setChecked calls in terimaData happen before any listener exists and trigger no extra
        // refreshes.
        initials(v);
        terimaData();
        klik();
        return v;
    }

    /**
     * Binds every view used later; the view fields stay null until this runs, so it must come
     * before any other method that touches them.
     */
    @Override
    public void initials(View v) {
        cvrekaplaporan = (CardView) v.findViewById(R.id.cv_rekap_laporan);
        tvlihatrekap = (TextView)v.findViewById(R.id.tv_lihat_rekap);
        chart1 = (PieChart) v.findViewById(R.id.chart1);
        tvperiodekategori = (TextView) v.findViewById(R.id.tv_periodekategori);
        rbpengeluaran = (RadioButton) v.findViewById(R.id.rb_pengeluaran);
        rbpemasukan = (RadioButton) v.findViewById(R.id.rb_pemasukan);
        lineChart = (LineChart) v.findViewById(R.id.line_chart);
        barChart = (BarChart) v.findViewById(R.id.bar_chart);
        tvperiodeline = (TextView) v.findViewById(R.id.tv_periode_daily);
        tvperiodebar = (TextView) v.findViewById(R.id.tv_periode_barchart);
        rbdebtline = (RadioButton) v.findViewById(R.id.rb_debetline);
        rbcreditline = (RadioButton) v.findViewById(R.id.rb_creditline);
        rbgabungline = (RadioButton) v.findViewById(R.id.rb_gabungline);
        rbdebtbar = (RadioButton) v.findViewById(R.id.rb_debt_bar);
        rbcreditbar = (RadioButton) v.findViewById(R.id.rb_credit_bar);
        rbgabungbar = (RadioButton) v.findViewById(R.id.rb_gabung_bar);

        ivSimpanPie = (ImageView) v.findViewById(R.id.iv_simpan_pie);
        ivSimpanLine = (ImageView) v.findViewById(R.id.iv_simpan_line);
        ivSimpanBar = (ImageView) v.findViewById(R.id.iv_simpan_bar);

        cvsimpan = (CardView) v.findViewById(R.id.cv_simpan_laporan);
        cvkirim = (CardView) v.findViewById(R.id.cv_kirim_laporan);


    }

    /**
     * Sets the starting state: income pie, debit line and bar, the current month for pie and line,
     * and the current year for the bar. It then draws all three charts once. Both month keys get
     * the formatDB yyyy-MM form, and both month labels get the MMMM yyyy form.
     */
    @Override
    public void terimaData() {
        dbHelper = new DBHelper(getActivity());
        formatDB = new SimpleDateFormat("yyyy-MM");
        dateFormat = new SimpleDateFormat("MMMM yyyy");
        Date date = new Date();

        // These checks run before klik registers listeners, so they call no refresh method; the
        // explicit refresh calls below do the first draw.
        rbpemasukan.setChecked(true);
        rbdebtline.setChecked(true);
        rbdebtbar.setChecked(true);

        // The value must be exactly debet for refreshListKategori to read debit categories; the
        // line and bar charts use TipeLaporan names instead.
        tipekategori = "debet";
        tipeline = TipeLaporan.debt.toString();
        tipebar = TipeLaporan.debt.toString();
        tanggalkategori = formatDB.format(date.getTime());
        tanggalline = formatDB.format(date.getTime());
        // The bar chart works per year, so its key and label come from FormatData's year format
        // rather than from formatDB.
        tanggalbar = new FormatData().yearFormat().format(date.getTime());
        tvperiodekategori.setText(dateFormat.format(date.getTime()));
        tvperiodeline.setText(dateFormat.format(date.getTime()));
        tvperiodebar.setText(new FormatData().yearFormat().format(date.getTime()));

        refreshListKategori();
        refreshListLine();
        refreshListBar();

    }

    /**
     * Attaches all listeners. The period, recap and save-image actions are pro-gated at tap time,
     * while the send and save-report screens open for everyone.
     */
    @Override
    public void klik() {
        // The label and the card below open the same recap behind the same pro check, so either
        // one can be tapped.
        tvlihatrekap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!billingCheck.isPro()){
                    Toast.makeText(getActivity(), getResources().getString(R.string.get_pro_version), Toast.LENGTH_SHORT).show();
                    UpgradeToPro upgrade = new UpgradeToPro(getActivity());
                    upgrade.upgrade();
                }else{
                    startActivity(new Intent(getActivity(), RekapActivity.class));

                }
            }
        });
        cvrekaplaporan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!billingCheck.isPro()){
                    Toast.makeText(getActivity(), getResources().getString(R.string.get_pro_version), Toast.LENGTH_SHORT).show();
                    UpgradeToPro upgrade = new UpgradeToPro(getActivity());
                    upgrade.upgrade();
                }else{
                    startActivity(new Intent(getActivity(), RekapActivity.class));

                }
            }
        });

        // Sending reports opens KirimLaporanActivity with no pro check.
        cvkirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), KirimLaporanActivity.class));
            }
        });

        cvsimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon font is registered on each tap, just before SimpanLaporanActivity
                // starts.
                Iconics.init(getActivity());
                Iconics.registerFont(new FontAwesome());
                startActivity(new Intent(getActivity(), SimpanLaporanActivity.class));
            }
        });

        // A radio group also notifies the button that loses its check. The isChecked test keeps
        // only the newly selected button's call, so the pie redraws once per switch.
        rbpemasukan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()) {
                    tipekategori = "debet";
                    refreshListKategori();
                }
            }
        });
        rbpengeluaran.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()){
                    tipekategori = "kredit";
                    refreshListKategori();
                }
            }
        });
        // For pro users, opens the monthly, daily and yearly menu in pilihPeriode.
        tvperiodekategori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!billingCheck.isPro()){
                    Toast.makeText(getActivity(), getResources().getString(R.string.get_pro_version), Toast.LENGTH_SHORT).show();
                    UpgradeToPro upgrade = new UpgradeToPro(getActivity());
                    upgrade.upgrade();
                }else{
                    pilihPeriode();
                }
            }
        });
        // The line picker offers only months, because tanggalline is a year-month key.
        tvperiodeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!billingCheck.isPro()){
                    Toast.makeText(getActivity(), getResources().getString(R.string.get_pro_version), Toast.LENGTH_SHORT).show();
                    UpgradeToPro upgrade = new UpgradeToPro(getActivity());
                    upgrade.upgrade();
                }else{
                    pilihPeriodeLine();
                }
            }
        });
        // The bar picker offers only years, matching the year key in tanggalbar.
        tvperiodebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!billingCheck.isPro()){
                    Toast.makeText(getActivity(), getResources().getString(R.string.get_pro_version), Toast.LENGTH_SHORT).show();
                    UpgradeToPro upgrade = new UpgradeToPro(getActivity());
                    upgrade.upgrade();
                }else{
                    pilihPeriodeBar();

                }
            }
        });

        // Same pattern as the pie buttons: store the TipeLaporan name, then redraw once for the
        // newly checked button.
        rbdebtline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()) {
                    tipeline = TipeLaporan.debt.toString();
                    refreshListLine();
                }

            }
        });
        rbcreditline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()) {
                    tipeline = TipeLaporan.credit.toString();
                    refreshListLine();
                }
            }
        });
        rbgabungline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()) {
                    tipeline = TipeLaporan.gabung.toString();
                    refreshListLine();
                }
            }
        });

        // The bar buttons follow the same rule, writing tipebar and redrawing the bar chart.
        rbdebtbar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()) {
                    tipebar = TipeLaporan.debt.toString();
                    refreshListBar();
                }
            }
        });

        rbcreditbar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()) {
                    tipebar = TipeLaporan.credit.toString();
                    refreshListBar();
                }
            }
        });

        rbgabungbar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()) {
                    tipebar = TipeLaporan.gabung.toString();
                    refreshListBar();
                }
            }
        });

        // Each save icon passes a chart key that simpanGambar switches on; a key other than pie,
        // line or bar matches no case and saves no chart.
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
     * Saves one chart to the gallery when write permission is granted and the user is pro. The
     * file name joins the period label, the chart kind and the localized type, in the form
     * label_Line_ followed by the combine text when the line shows both. If permission is missing
     * and no rationale is due, it requests permission with request code 3 and asks the user to
     * save again, since the result is not awaited here. If a rationale is due, it requests again
     * the same way. A save that fails shows the failure toast.
     */
    private void simpanGambar(String s) {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            if (!billingCheck.isPro()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.get_pro_version), Toast.LENGTH_SHORT).show();
                UpgradeToPro upgrade = new UpgradeToPro(getActivity());
                upgrade.upgrade();
            } else {
                try {
                    // Starts as the debit text and is replaced only for credit or combined, so any
                    // other type value gets the debit label.
                    String tipe = getString(R.string.debt);
                    boolean tersimpan = false;
                    switch (s) {
                        case "pie":
                            // The pie has only two types, so only kredit needs a different label.
                            if (tipekategori.equals("kredit")) {
                                tipe = getString(R.string.credit);
                            }
                            // A daily label such as "Monday,05/02/2024" holds slashes, which a file name can't.
                            tersimpan = chart1.saveToGallery(tvperiodekategori.getText().toString().replace("/", "-") + "_Pie_" + tipe);
                            break;
                        case "line":
                            if (tipeline.equals(TipeLaporan.credit.toString())) {
                                tipe = getString(R.string.credit);
                            } else if (tipeline.equals(TipeLaporan.gabung.toString())) {
                                tipe = getString(R.string.combine);
                            }
                            tersimpan = lineChart.saveToGallery(tvperiodeline.getText().toString() + "_Line_" + tipe);
                            break;
                        case "bar":
                            if (tipebar.equals(TipeLaporan.credit.toString())) {
                                tipe = getString(R.string.credit);
                            } else if (tipebar.equals(TipeLaporan.gabung.toString())) {
                                tipe = getString(R.string.combine);
                            }
                            tersimpan = barChart.saveToGallery(tvperiodebar.getText().toString() + "_Bar_" + tipe);
                            break;
                    }

                    Toast.makeText(getActivity(), tersimpan ? R.string.gambar_sudah_disimpan : R.string.gagal_menyimpan_gambar, Toast.LENGTH_SHORT).show();

                } catch (Exception ex) {
                    Toast.makeText(getActivity(), R.string.gagal_menyimpan_gambar, Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            }
        } else if ((ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    3);
            Toast.makeText(getActivity(), R.string.silahkan_simpan_kembali, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Passes the current month key, chart and type to RefreshListGraphLine. Call it after changing
     * tanggalline or tipeline so the chart matches the fields.
     */
    private void refreshListLine() {
        RefreshListGraphLine refreshListLaporan = new RefreshListGraphLine(getActivity(), tanggalline, lineChart, tipeline);
        refreshListLaporan.execute();
    }

    /**
     * The same as refreshListLine, but for the bar chart with the year key.
     */
    private void refreshListBar() {
        RefreshListGraphBar refreshListGraphBar = new RefreshListGraphBar(getActivity(), tanggalbar, barChart, tipebar);
        refreshListGraphBar.execute();
    }

    /**
     * Reads the kategori rows of the selected type and passes the cursor, period key, type and pie
     * chart to RefreshListGraphKategori. Only the exact value debet selects debit rows; any other
     * value reads the kredit rows. The cursor is passed on still open and is not closed here.
     */
    private void refreshListKategori() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        if (tipekategori.equals("debet")) {
            cursor = db.rawQuery("SELECT * FROM kategori where tipe_kategori='debet';", null);
        } else {
            cursor = db.rawQuery("SELECT * FROM kategori where tipe_kategori='kredit';", null);
        }
        RefreshListGraphKategori laporanservice = new RefreshListGraphKategori(getActivity(), cursor, tanggalkategori, tipekategori, chart1);
        laporanservice.execute();
    }

    /**
     * Month picker for the line chart: a spinner of the years found in the data plus a list of
     * month names. Tapping a month builds the year-month key, redraws the chart and updates the
     * label.
     */
    private void pilihPeriodeLine() {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<String> monthList = new ArrayList<String>();
        DateFormatSymbols dfs = new DateFormatSymbols();
        // Month names come from the default locale, so the list and the label follow the device
        // language, while the key uses fixed two-digit numbers.
        String[] months = dfs.getMonths();
        for (int i = 0; i < months.length; i++) {
            String month = months[i];
            System.out.println("month = " + month);
            monthList.add(months[i]);
        }
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_pilih_bulan_laporan);
        dialog.setCancelable(true);
        Button kembaliButton = (Button) dialog.findViewById(R.id.btn_kembali);
        TextView tvbulan = (TextView)dialog.findViewById(R.id.tv_bulan);
        ListView lvbulan = (ListView) dialog.findViewById(R.id.lv_bulan);
        final Spinner spntahun = (Spinner) dialog.findViewById(R.id.spn_tahun_lpblaporan);
        // SQLite treats position 0 as just before the first character, so SUBSTR(x,0,5) returns
        // the first four characters, the yyyy part of a yyyy-MM-dd value. DISTINCT then leaves one
        // row per year, newest first because of the DESC order.
        Cursor cursor = db.rawQuery("SELECT DISTINCT SUBSTR(tanggal_debet,0,5) FROM debet ORDER BY tanggal_debet DESC;", null);
        if (tipeline.equals(TipeLaporan.credit.toString())) {
            cursor.close();
            cursor = db.rawQuery("SELECT DISTINCT SUBSTR(tanggal_kredit,0,5) FROM kredit ORDER BY tanggal_kredit DESC;", null);
        }
        String[] tahun;
        // With no rows, the spinner gets a single entry with the empty-report text so it is never
        // empty; choosing a month then builds the key from that text.
        if (cursor.getCount() == 0) {
            tahun = new String[]{getResources().getString(R.string.empty_report)};
        } else {
            tahun = new String[cursor.getCount()];
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                tahun[i] = cursor.getString(0);
            }
        }
        cursor.close();
        // Copies the years into a list, dropping repeats while keeping the query's order.
        List<String> list = new ArrayList<String>();
        for (int x = 0; x < tahun.length; x++) {
            if (!list.contains(tahun[x])) {
                list.add(tahun[x]);

            }

        }
        ArrayAdapter<String> tahunAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        tahunAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spntahun.setAdapter(tahunAdapter);
        lvbulan.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, monthList));
        lvbulan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The year is read from the spinner at tap time, so the user sets the year before
                // tapping a month.
                String left = spntahun.getSelectedItem().toString();
                String right = "01";
                // Turns the zero-based list position into a two-digit month, and any position
                // outside 0 to 11 keeps the default 01. For example, position 4 with spinner year
                // Y gives the key Y-05, and the label is the fifth month name followed by Y.
                switch (position) {
                    case 0:
                        right = "01";
                        break;
                    case 1:
                        right = "02";
                        break;
                    case 2:
                        right = "03";
                        break;
                    case 3:
                        right = "04";
                        break;
                    case 4:
                        right = "05";
                        break;
                    case 5:
                        right = "06";
                        break;
                    case 6:
                        right = "07";
                        break;
                    case 7:
                        right = "08";
                        break;
                    case 8:
                        right = "09";
                        break;
                    case 9:
                        right = "10";
                        break;
                    case 10:
                        right = "11";
                        break;
                    case 11:
                        right = "12";
                        break;
                }
                String date = left + "-" + right;
                dialog.dismiss();

                // The field is assigned before refreshListLine because the refresh reads
                // tanggalline when it builds its worker.
                tanggalline = date;
                refreshListLine();
                tvperiodeline.setText(monthList.get(position) + " " + left);
            }
        });

        kembaliButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * Year picker for the bar chart: it lists the distinct years, and a tap sets tanggalbar and
     * the label to that year and redraws the chart.
     */
    private void pilihPeriodeBar() {
        final Dialog dialog1 = new Dialog(getActivity());
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.layout_pilih_tahun_laporan);
        ListView lvtahun = (ListView) dialog1.findViewById(R.id.lv_bulan);
        TextView tvbulan = (TextView)dialog1.findViewById(R.id.tv_bulan);
        dialog1.setCancelable(true);
        Button kembal = (Button) dialog1.findViewById(R.id.btn_kembali);
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT DISTINCT SUBSTR(tanggal_debet,0,5) FROM debet ORDER BY tanggal_debet DESC;", null);
        if (tipebar.equals(TipeLaporan.credit.toString())) {
            cursor.close();
            cursor = db.rawQuery("SELECT DISTINCT SUBSTR(tanggal_kredit,0,5) FROM kredit ORDER BY tanggal_kredit DESC;", null);
        }
        // The array is first sized by the row count; with no rows it is replaced by the single
        // empty-report entry.
        String[] tahun = new String[cursor.getCount()];
        if (cursor.getCount() == 0) {
            tahun = new String[]{getResources().getString(R.string.empty_report)};
        } else {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // substring(0, 4) keeps the four-character year from the query, and a value
                // shorter than four characters would throw here.
                tahun[i] = cursor.getString(0).substring(0, 4);
            }
        }
        cursor.close();
        lvtahun.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, tahun));
        // The final copy lets the click listener read the array as it was last assigned.
        final String[] finalTahun1 = tahun;
        lvtahun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label and the key both get the chosen year, and then the chart is redrawn
                // with it.
                tvperiodebar.setText(finalTahun1[position]);
                tanggalbar = finalTahun1[position];
                refreshListBar();
                dialog1.dismiss();
            }
        });
        kembal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();


    }

    /**
     * Period menu for the pie chart. Monthly, daily and yearly each open their own picker; once a
     * value is chosen, the picker sets tanggalkategori in its own format, redraws the pie and
     * closes this menu too. The back button in an inner picker closes only that picker and leaves
     * the menu open.
     */
    private void pilihPeriode() {
        final Dialog dialogparent = new Dialog(getActivity());
        dialogparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogparent.setContentView(R.layout.layout_periode_laporan);
        dialogparent.setCancelable(true);
        Button btnkembali = (Button) dialogparent.findViewById(R.id.btn_kembali_lsusun);
        LinearLayout tahunan, tgl, harianll, mingguanll, bulananll;
        tahunan = (LinearLayout) dialogparent.findViewById(R.id.ll_tahunan_lplaporan);
        tgl = (LinearLayout) dialogparent.findViewById(R.id.ll_tentukantanggal_lplaporan);
        harianll = (LinearLayout) dialogparent.findViewById(R.id.ll_harian_lplaporan);
        mingguanll = (LinearLayout) dialogparent.findViewById(R.id.ll_mingguan_lplaporan);
        bulananll = (LinearLayout) dialogparent.findViewById(R.id.ll_bulanan_lplaporan);
        TextView tvtahun = (TextView) dialogparent.findViewById(R.id.tv_header_lsusun);
        btnkembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogparent.dismiss();
            }
        });
        // The same month picker as pilihPeriodeLine, but it writes tanggalkategori and also closes
        // the parent menu.
        bulananll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SQLiteDatabase db = dbHelper.getReadableDatabase();
                List<String> monthList = new ArrayList<String>();
                DateFormatSymbols dfs = new DateFormatSymbols();
                String[] months = dfs.getMonths();
                for (int i = 0; i < months.length; i++) {
                    String month = months[i];
                    System.out.println("month = " + month);
                    monthList.add(months[i]);
                }
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_pilih_bulan_laporan);
                dialog.setCancelable(true);
                Button kembaliButton = (Button) dialog.findViewById(R.id.btn_kembali);
                TextView tvbulan = (TextView)dialog.findViewById(R.id.tv_bulan);
                ListView lvbulan = (ListView) dialog.findViewById(R.id.lv_bulan);
                final Spinner spntahun = (Spinner) dialog.findViewById(R.id.spn_tahun_lpblaporan);
                // Reads years from debet, or from kredit when the pie shows expenses.
                Cursor cursor = db.rawQuery("SELECT DISTINCT SUBSTR(tanggal_debet,0,5) FROM debet ORDER BY tanggal_debet DESC;", null);
                if (tipekategori.equals("kredit")) {
                    cursor.close();
                    cursor = db.rawQuery("SELECT DISTINCT SUBSTR(tanggal_kredit,0,5) FROM kredit ORDER BY tanggal_kredit DESC;", null);
                }
                String[] tahun;
                if (cursor.getCount() == 0) {
                    tahun = new String[]{getResources().getString(R.string.empty_report)};
                } else {
                    tahun = new String[cursor.getCount()];
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        tahun[i] = cursor.getString(0);
                    }
                }
                cursor.close();
                List<String> list = new ArrayList<String>();
                for (int x = 0; x < tahun.length; x++) {
                    if (!list.contains(tahun[x])) {
                        list.add(tahun[x]);

                    }

                }
                ArrayAdapter<String> tahunAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
                tahunAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spntahun.setAdapter(tahunAdapter);
                lvbulan.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, monthList));
                lvbulan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String left = spntahun.getSelectedItem().toString();
                        String right = "01";
                        switch (position) {
                            case 0:
                                right = "01";
                                break;
                            case 1:
                                right = "02";
                                break;
                            case 2:
                                right = "03";
                                break;
                            case 3:
                                right = "04";
                                break;
                            case 4:
                                right = "05";
                                break;
                            case 5:
                                right = "06";
                                break;
                            case 6:
                                right = "07";
                                break;
                            case 7:
                                right = "08";
                                break;
                            case 8:
                                right = "09";
                                break;
                            case 9:
                                right = "10";
                                break;
                            case 10:
                                right = "11";
                                break;
                            case 11:
                                right = "12";
                                break;
                        }
                        String date = left + "-" + right;
                        // Both dialogs close so the user lands back on the chart rather than on
                        // the menu.
                        dialog.dismiss();
                        dialogparent.dismiss();

                        tanggalkategori = date;
                        refreshListKategori();
                        tvperiodekategori.setText(monthList.get(position) + " " + left);
                    }
                });
                kembaliButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });
        // Daily choice: a date picker that opens on today. The chosen day becomes a yyyy-MM-dd key
        // and a label that starts with the weekday name.
        harianll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar newCalendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // Calendar months are zero-based, like DatePicker's monthOfYear, so the
                        // values pass through unchanged.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE,dd/MM/yyyy");
                        Date d = new Date(year, monthOfYear, dayOfMonth - 1);
                        simpleDateFormat.format(d);
                        SimpleDateFormat tanggalForDatabase = new SimpleDateFormat("yyyy-MM-dd");
                        tvperiodekategori.setText(simpleDateFormat.format(newDate.getTime()));
                        // The label uses a weekday-first pattern, while the key stays yyyy-MM-dd
                        // so the pie refresh gets a full date.
                        tanggalkategori = tanggalForDatabase.format(newDate.getTime());
                        refreshListKategori();
                        dialogparent.dismiss();
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
        // Yearly choice: the key becomes the bare four-character year, a third format that
        // tanggalkategori can hold besides year-month and full date.
        tahunan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog1 = new Dialog(getActivity());
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.layout_pilih_tahun_laporan);
                ListView lvtahun = (ListView) dialog1.findViewById(R.id.lv_bulan);
                TextView tvbulan = (TextView)dialog1.findViewById(R.id.tv_bulan);
                dialog1.setCancelable(true);
                Button kembal = (Button) dialog1.findViewById(R.id.btn_kembali);

                final SQLiteDatabase db = dbHelper.getReadableDatabase();
                Cursor cursor = db.rawQuery("SELECT DISTINCT SUBSTR(tanggal_debet,0,5) FROM debet ORDER BY tanggal_debet DESC;", null);
                if (tipekategori.equals("kredit")) {
                    cursor.close();
                    cursor = db.rawQuery("SELECT DISTINCT SUBSTR(tanggal_kredit,0,5) FROM kredit ORDER BY tanggal_kredit DESC;", null);
                }
                String[] tahun = new String[cursor.getCount()];
                if (cursor.getCount() == 0) {
                    tahun = new String[]{getResources().getString(R.string.empty_report)};
                } else {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        tahun[i] = cursor.getString(0).substring(0, 4);
                    }
                }
                cursor.close();
                lvtahun.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, tahun));
                final String[] finalTahun = tahun;
                lvtahun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // As in pilihPeriodeBar, the label and the key both take the chosen year,
                        // and then both dialogs close.
                        tvperiodekategori.setText(finalTahun[position]);
                        tanggalkategori = finalTahun[position];
                        refreshListKategori();
                        dialog1.dismiss();
                        dialogparent.dismiss();
                    }
                });
                kembal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
                dialog1.show();

            }
        });

        // The weekly and specific-date options stay in the layout but are hidden, so only monthly,
        // daily and yearly can be reached.
        mingguanll.setVisibility(View.GONE);
        tgl.setVisibility(View.GONE);
        dialogparent.show();
    }

}
