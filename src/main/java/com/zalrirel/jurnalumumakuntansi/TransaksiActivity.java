/*
 * Lists transactions for one period held in tanggal and lets the user change that period or add a
 * transaction. onCreate looks up the views, sets the period to the current month, fills the list,
 * and then wires the add button and the period button. The period button opens a dialog with two
 * choices. Its monthly row lists month names beside a year spinner filled from the debet or kredit
 * tables, and its daily row opens a date picker. Either choice rewrites tanggal and the button
 * label, then calls refreshList again, which hands tanggal and the empty-state, shimmer and list
 * views to a new RefreshListDaftarTransaksi and starts it.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.services.RefreshListDaftarTransaksi;
import com.zalrirel.jurnalumumakuntansi.utils.FormatData;
import com.zalrirel.jurnalumumakuntansi.utils.TipeTempat;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TransaksiActivity extends BaseActivity {

    /**
     * Set to the current instance in onCreate so other code can reach this activity; each new
     * instance replaces the previous reference.
     */
    public static TransaksiActivity transaksiActivity;
    private Button btnperiode;
    /**
     * Period key passed to the list refresh. For a month it is a database-format date cut to seven
     * characters, as built in terimaData and by the month picker. After a daily pick it is a full
     * database-format date.
     */
    private String tanggal;
    private DBHelper dbHelper;
    private LinearLayout llTanggal;
    /**
     * These three total views are public, and nothing in this class writes their text; it only
     * looks them up.
     */
    public TextView tvTotalLyrtotal;
    public TextView tvPengeluaranTotal;
    private ShimmerFrameLayout shimmerViewContainer;
    private LinearLayout llKosong;
    private RecyclerView rvPengeluaran;
    private FloatingActionButton fabAdd;
    public TextView tvselisih;
    private BillingCheck billingCheck;
    private int[] images = {R.drawable.ui_bg01, R.drawable.ui_bg02, R.drawable.ui_bg03, R.drawable.ui_bg04};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi);
        transaksiActivity = this;

        AdView mBanner = findViewById(R.id.adView);
        MobileAds.initialize(this, getResources().getString(R.string.id_app_admob));
        // BillingCheck receives the banner only after checkBilling has been called on it.
        billingCheck = new BillingCheck(this);
        billingCheck.checkBilling();
        billingCheck.initBanner(mBanner);

        // Order matters: terimaData sets btnperiode's text and refreshList uses rvPengeluaran,
        // both found by initials, and klik attaches listeners to views that initials must have
        // looked up first.
        initials();
        terimaData();
        klik();


    }

    @Override
    public void initials() {

        btnperiode = findViewById(R.id.btn_periode);
        llTanggal = findViewById(R.id.ll_tanggal);
        tvTotalLyrtotal = findViewById(R.id.tv_total_lyrtotal);
        tvPengeluaranTotal = findViewById(R.id.tv_pengeluaran_total);
        shimmerViewContainer = findViewById(R.id.shimmer_view_container);
        llKosong = findViewById(R.id.ll_kosong);
        rvPengeluaran = findViewById(R.id.rv_pengeluaran);
        fabAdd = findViewById(R.id.fab_add);
        tvselisih = findViewById(R.id.tv_selisih);
    }

    @Override
    public void terimaData() {

        // Starts on the current month: the database-format date is cut to its first seven
        // characters, and the button shows the same month through the month display format.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateformatDB = new FormatData().formatDateDB();
        String formattedDateDB = dateformatDB.format(c.getTime());
        formattedDateDB = formattedDateDB.substring(0, 7);
        tanggal = formattedDateDB;
        SimpleDateFormat dateformat = new FormatData().monthFormat();
        String formattedDate = dateformat.format(c.getTime());
        btnperiode.setText(formattedDate);
        refreshList();
    }

    @Override
    public void klik() {
        // Opens the add screen in create mode, with id 0, tipe "tambah", jenis "debt" and tempat
        // set to the transaksi place type.
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tambahdetailpengeluaran = new Intent(TransaksiActivity.this, TambahTransaksiActivity.class);
                Bundle bundlepengeluaran = new Bundle();
                bundlepengeluaran.putInt("id", 0);
                bundlepengeluaran.putString("tipe", "tambah");
                bundlepengeluaran.putString("jenis", "debt");
                bundlepengeluaran.putString("tempat", TipeTempat.transaksi.toString());
                tambahdetailpengeluaran.putExtras(bundlepengeluaran);
                startActivity(tambahdetailpengeluaran);
            }
        });
        btnperiode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                klikPeriode();

            }
        });

    }

    /**
     * Builds the period dialog anew on each open. The inner dialogs and listeners capture
     * dialogparent, so a month or day choice closes it together with themselves, while its back
     * button closes only it.
     */
    private void klikPeriode() {
        final Dialog dialogparent = new Dialog(this);
        dialogparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogparent.setContentView(R.layout.layout_periode_laporan);
        dialogparent.setCancelable(true);
        final Button btnKembaliLsusun = (Button) dialogparent.findViewById(R.id.btn_kembali_lsusun);
        final LinearLayout llTahunan = (LinearLayout) dialogparent.findViewById(R.id.ll_tahunan_lplaporan);
        final LinearLayout llTentukanTanggal = (LinearLayout) dialogparent.findViewById(R.id.ll_tentukantanggal_lplaporan);
        final LinearLayout llHarian = (LinearLayout) dialogparent.findViewById(R.id.ll_harian_lplaporan);
        final LinearLayout llMingguan = (LinearLayout) dialogparent.findViewById(R.id.ll_mingguan_lplaporan);
        final LinearLayout llBulanan = (LinearLayout) dialogparent.findViewById(R.id.ll_bulanan_lplaporan);

        TextView tvHeader = (TextView) dialogparent.findViewById(R.id.tv_header_lsusun);
        btnKembaliLsusun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogparent.dismiss();
            }
        });
        llBulanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new DBHelper and readable database are opened on every tap of the monthly row.
                dbHelper = new DBHelper(TransaksiActivity.this);
                final SQLiteDatabase db = dbHelper.getReadableDatabase();
                List<String> monthList = new ArrayList<String>();
                DateFormatSymbols dfs = new DateFormatSymbols();
                // Month names come from the default locale in calendar order; getMonths can add an
                // empty thirteenth name, so only the first twelve are listed, and list position is
                // later mapped to a month number by that order.
                String[] months = dfs.getMonths();
                for (int i = 0; i < 12; i++) {
                    String month = months[i];
                    System.out.println("month = " + month);
                    monthList.add(months[i]);
                }

                final Dialog dialogBulan = new Dialog(TransaksiActivity.this);
                dialogBulan.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogBulan.setContentView(R.layout.layout_pilih_bulan_laporan);
                dialogBulan.setCancelable(true);

                Button btnKembali = (Button) dialogBulan.findViewById(R.id.btn_kembali);
                TextView tvBulan = (TextView) dialogBulan.findViewById(R.id.tv_bulan);
                ListView lvBulan = (ListView) dialogBulan.findViewById(R.id.lv_bulan);

                final Spinner spntahun = (Spinner) dialogBulan.findViewById(R.id.spn_tahun_lpblaporan);
                // Year choices come from the leading characters of debet dates, newest first; only
                // when debet returns no rows is the kredit table read instead.
                Cursor c = db.rawQuery("SELECT DISTINCT SUBSTR(tanggal_debet,0,5) FROM debet ORDER BY tanggal_debet DESC;", null);
                if (c.getCount() == 0) {
                    c.close();
                    c = db.rawQuery("SELECT DISTINCT SUBSTR(tanggal_kredit,0,5) FROM kredit ORDER BY tanggal_kredit DESC;", null);
                }

                final String[] arrayTahun;
                // With no rows in either table the spinner still gets one entry, the empty-report
                // text, so getSelectedItem in the month click has an item to return.
                if (c.getCount() == 0) {
                    arrayTahun = new String[1];
                    arrayTahun[0] = getResources().getString(R.string.empty_report);

                } else {
                    arrayTahun = new String[c.getCount()];
                    for (int a = 0; a < c.getCount(); a++) {
                        c.moveToPosition(a);
                        arrayTahun[a] = c.getString(0);
                    }
                }
                c.close();

                // Drops repeated years and keeps the first one seen, so the descending order from
                // the query is preserved.
                List<String> listTahun = new ArrayList<String>();
                for (int a = 0; a < arrayTahun.length; a++) {
                    if (!listTahun.contains(arrayTahun[a])) {
                        listTahun.add(arrayTahun[a]);
                    }
                }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(TransaksiActivity.this, android.R.layout.simple_spinner_item, listTahun);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spntahun.setAdapter(spinnerArrayAdapter);

                ArrayAdapter<String> bulanAdapter = new ArrayAdapter<String>(TransaksiActivity.this, android.R.layout.simple_list_item_1, monthList);
                lvBulan.setAdapter(bulanAdapter);
                lvBulan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Maps list position to a two-digit month in getMonths order: position 0
                        // gives "01" and position 11 gives "12", and any other position keeps the
                        // "01" default. With year Y selected and position 2 tapped, tanggal
                        // becomes Y-03.
                        String tahun = spntahun.getSelectedItem().toString();
                        String bulan = "01";
                        switch (position) {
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
                        // Both dialogs close before the list reloads, and the label then reads the
                        // month name, a space and the year.
                        dialogBulan.dismiss();
                        dialogparent.dismiss();
                        tanggal = tahun + "-" + bulan;
                        refreshList();
                        btnperiode.setText(monthList.get(position) + " " + tahun);
                    }
                });

                btnKembali.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBulan.dismiss();
                    }
                });
                dialogBulan.show();

            }
        });
        llHarian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on today's date.
                Calendar mcurrentDate = Calendar.getInstance();
                int year = mcurrentDate.get(Calendar.YEAR);
                int month = mcurrentDate.get(Calendar.MONTH);
                int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mDatePicker = new DatePickerDialog(TransaksiActivity.this, new DatePickerDialog.OnDateSetListener() {
                    // selectedmonth is zero-based like Calendar's month field, so it is passed to
                    // set unchanged.
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        Calendar myCalendar = Calendar.getInstance();
                        myCalendar.set(selectedyear, selectedmonth, selectedday);
                        // The label is the weekday name in the default locale, a comma, then the
                        // date in display format. tanggal gets the full database-format date, not
                        // the seven-character month key.
                        String thnhari = "EEEE";
                        SimpleDateFormat sdf = new SimpleDateFormat(thnhari);
                        String namahari = sdf.format(myCalendar.getTime());
                        SimpleDateFormat sdk = new FormatData().dateFormat();
                        String stringsdate = sdk.format(myCalendar.getTime());
                        stringsdate = namahari + ", " + stringsdate;
                        btnperiode.setText(stringsdate);
                        stringsdate = new FormatData().formatDateDB().format(myCalendar.getTime());
                        tanggal = stringsdate;
                        refreshList();
                        // The period dialog closes only once a date is set; cancelling the picker
                        // leaves it open.
                        dialogparent.dismiss();


                    }
                }, year, month, day);
                mDatePicker.show();

            }
        });

        // The weekly, yearly and custom-range rows are hidden, so of the rows this method wires
        // only the monthly and daily ones can be chosen.
        llMingguan.setVisibility(View.GONE);
        llTahunan.setVisibility(View.GONE);
        llTentukanTanggal.setVisibility(View.GONE);
        dialogparent.show();

    }


    /**
     * Builds a new vertical layout manager and a new RefreshListDaftarTransaksi on every call,
     * passing the current tanggal. It is called from terimaData and after each period choice, so
     * tanggal must already be set before any call.
     */
    public void refreshList() {
        LinearLayoutManager llm = new LinearLayoutManager(TransaksiActivity.this, LinearLayoutManager.VERTICAL, false);
        rvPengeluaran.setLayoutManager(llm);
        // Tells RecyclerView that changes to adapter content do not alter the list's own size.
        rvPengeluaran.setHasFixedSize(true);
        RefreshListDaftarTransaksi refreshListDaftarTransaksi = new RefreshListDaftarTransaksi(TransaksiActivity.this, llKosong, shimmerViewContainer, rvPengeluaran, tanggal);
        refreshListDaftarTransaksi.execute();
    }
}
