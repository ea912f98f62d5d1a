/*
 * Runs the report screen of the accounting app: a three-tab pager shows the profit and loss,
 * ledger and balance sheet fragments, and a period picker chooses the month or day they show. The
 * shared state is `tipe` (the report of the selected tab), `tanggal` (the period, as yyyy-MM or
 * yyyy-MM-dd) and `accessToken` (read from the dropbox_token table). onCreate calls initials,
 * terimaData and klik in that order, since each step uses the views or fields the step before it
 * set. Saving opens a dialog that builds a file path from `tanggal` and starts an Excel or PDF
 * async task. The Dropbox button gets or starts OAuth, then opens a file picker, and
 * onActivityResult uploads the chosen file.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.users.FullAccount;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.Iconics;
import com.mikepenz.iconics.view.IconicsButton;
import com.zalrirel.jurnalumumakuntansi.adapter.TabAdapter;
import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.fragment.BukubesarFragment;
import com.zalrirel.jurnalumumakuntansi.fragment.LabaRugiFragment;
import com.zalrirel.jurnalumumakuntansi.fragment.NeracaFragment;
import com.zalrirel.jurnalumumakuntansi.services.SimpanExcelAsync;
import com.zalrirel.jurnalumumakuntansi.services.SimpanPdfAsync;
import com.zalrirel.jurnalumumakuntansi.utils.DropboxClient;
import com.zalrirel.jurnalumumakuntansi.utils.TipeSimpanLaporan;
import com.zalrirel.jurnalumumakuntansi.utils.TipeSimpanPath;
import com.zalrirel.jurnalumumakuntansi.utils.URI_to_Path;
import com.zalrirel.jurnalumumakuntansi.utils.UpgradeToPro;
import com.zalrirel.jurnalumumakuntansi.utils.UploadTask;
import com.zalrirel.jurnalumumakuntansi.utils.UserAccountTask;

import java.io.File;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SimpanLaporanActivity extends BaseActivity {
    /**
     * Request code passed to requestPermissions when asking for external storage write access.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE = 2;
    /**
     * Request code for the Dropbox file picker started by upload, so onActivityResult handles
     * that result.
     */
    private static final int IMAGE_REQUEST_CODE = 101;
    /**
     * Static handle to the live instance, set in onCreate so code outside this class can reach the
     * current screen.
     */
    public static SimpanLaporanActivity simpanLaporanActivity;
    private TabAdapter tabAdapter;
    /**
     * Icons for the three tabs, by index: 0 profit and loss, 1 ledger, 2 balance sheet, the same
     * order the fragments are added in terimaData.
     */
    private int[] tabIcons = {
            R.drawable.ic_baseline_assignment_24,
            R.drawable.ic_baseline_assessment_24,
            R.drawable.ic_baseline_ballot_24
    };

    private ViewPager viewpager;
    private TabLayout slidingtabs;
    private TextView tvperiode;
    private SimpleDateFormat formatDB, dateFormat, monthFormat;
    /**
     * tipe holds a TipeSimpanLaporan name and picks the dialog title, file name and refresh
     * target; tipeSimpan is "xls" or "pdf"; tanggal is the period, either yyyy-MM (month) or
     * yyyy-MM-dd (day).
     */
    public String tipe, tipeSimpan, tanggal;
    private ImageView ivback;
    private IconicsButton btnpenyimpanan, btndrive, btndropbox;
    private BillingCheck billingCheck;
    private DBHelper dbHelper;
    /**
     * Dropbox token from column 1 of the first dropbox_token row; replaced by the OAuth result
     * when the stored value is "kosong".
     */
    private String accessToken;


    /**
     * Exposes the current period string; it changes when the user picks a month or a day in
     * klikPeriode.
     */
    public String getTanggal() {
        return tanggal;
    }

    public String getTipe() {
        return tipe;
    }

    public void setTipe(String tipe) {
        this.tipe = tipe;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simpan_laporan);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        AdView adView = (AdView) findViewById(R.id.adView);
        simpanLaporanActivity = this;
        // memulai iklan dan billing google
        MobileAds.initialize(this,getResources().getString(R.string.id_app_admob));
        billingCheck = new BillingCheck(this);
        // Billing is checked before the banner is set up, and klik later asks billingCheck.isPro()
        // to gate the storage and Dropbox buttons.
        billingCheck.checkBilling();
        billingCheck.initBanner(adView);
        // Order matters: terimaData uses the views found by initials, and klik attaches listeners
        // to those same views.
        initials();
        terimaData();
        klik();
    }

    @Override
    public void initials() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        slidingtabs = (TabLayout) findViewById(R.id.sliding_tabs);
        tvperiode = (TextView) findViewById(R.id.tv_periode);
        ivback = (ImageView) findViewById(R.id.iv_back);
        btnpenyimpanan = (IconicsButton) findViewById(R.id.ic_btn_penyimpanan);
        btndrive = (IconicsButton) findViewById(R.id.ic_btn_drive);
        btndropbox = (IconicsButton) findViewById(R.id.ic_btn_dropbox);

    }

    @Override
    public void terimaData() {
        dbHelper = new DBHelper(this);
        // Reads the first row of dropbox_token; the code expects that row to exist, since
        // moveToFirst is not checked before getString(1).
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor dropbox = db.rawQuery("SELECT * FROM dropbox_token;", null);
        dropbox.moveToFirst();
        accessToken = dropbox.getString(1);
        dropbox.close();

        Calendar c = Calendar.getInstance();
        // gunakan icon  library
        Iconics.init(this);
        Iconics.registerFont(new FontAwesome());

        // Starts on the profit and loss report, which matches tab 0 being selected when the pager
        // first shows.
        tipe = TipeSimpanLaporan.labaRugi.toString();
        formatDB = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        monthFormat = new SimpleDateFormat("MMMM yyyy");
        // The first seven characters of yyyy-MM-dd give yyyy-MM, so the default period is the
        // current month; the label shows the same month as MMMM yyyy.
        tanggal = formatDB.format(c.getTime()).substring(0, 7);
        tvperiode.setText(monthFormat.format(c.getTime()));
        // inisial adapter dan tab layout
        tabAdapter = new TabAdapter(getSupportFragmentManager(), this);
        // ICON perlu untuk memberi icon
        tabAdapter.addFragment(new LabaRugiFragment(), getString(R.string.laba_rugi), tabIcons[0]);
        // Fragments are added in the same order as tabIcons, so the tab index, the icon and the
        // tipe mapping in klik all line up.
        tabAdapter.addFragment(new BukubesarFragment(), getString(R.string.buku_besar),tabIcons[1]);
        tabAdapter.addFragment(new NeracaFragment(), getString(R.string.neraca),tabIcons[2]);
        viewpager.setAdapter(tabAdapter);
        // All three reports stay created, so a new period reaches each of them.
        viewpager.setOffscreenPageLimit(2);
        // setupWithViewPager creates the tabs from the adapter, so highLightCurrentTab has tabs to
        // dress only after this call.
        slidingtabs.setupWithViewPager(viewpager);
        // sorot tab yang sekarang
        highLightCurrentTab(0);
    }

    @Override
    public void klik() {
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        tvperiode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                klikPeriode();
            }
        });

        // Keeps tipe in step with the visible tab so the save dialog and refreshList act on the
        // report being shown; indexes outside 0 to 2 leave tipe unchanged.
        slidingtabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabindex = slidingtabs.getSelectedTabPosition();
                switch (tabindex) {
                    case 0:
                        tipe = TipeSimpanLaporan.labaRugi.toString();
                        break;
                    case 1:
                        tipe = TipeSimpanLaporan.bukuBesar.toString();
                        break;
                    case 2:
                        tipe = TipeSimpanLaporan.neraca.toString();
                        break;
                }
                highLightCurrentTab(tabindex);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        btnpenyimpanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving to device storage is for the pro tier only; other users see a toast and
                // the upgrade flow instead.
                if (billingCheck.isPro()) {
                    simpanPenyimpanan(TipeSimpanPath.penyimpanan.toString());
                } else {
                    Toast.makeText(SimpanLaporanActivity.this, getResources().getString(R.string.get_pro_version), Toast.LENGTH_SHORT).show();
                    new UpgradeToPro(SimpanLaporanActivity.this).upgrade();
                }
            }
        });

        btndrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Opens the same save dialog with the googleDrive path type and no pro check;
                    // inside simpanPenyimpanan only the penyimpanan type starts a save task.
                    simpanPenyimpanan(TipeSimpanPath.googleDrive.toString());
            }
        });

        btndropbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dropbox is also pro-only; the token is read fresh from the DB on each click
                // rather than from the field loaded in terimaData.
                if (billingCheck.isPro()) {
                    // ambil dropbox token yang tersimpan di DB
                    SQLiteDatabase db = dbHelper.getReadableDatabase();

                    Cursor dropbox = db.rawQuery("SELECT * FROM dropbox_token;", null);
                    dropbox.moveToFirst();
                    String savedAccessToken = dropbox.getString(1);
                    dropbox.close();
                    // "kosong" is the stored value this code treats as having no saved token; in
                    // that case the token comes from Auth.getOAuth2Token, which returns the result
                    // of an earlier authentication flow.
                    if (savedAccessToken.equals("kosong")) {
                        accessToken = Auth.getOAuth2Token();
                    }

                    // With a token in hand, it is written back to row id_dropbox=1 only when it
                    // differs from the stored one, so repeated clicks do not rewrite the same
                    // value.
                    if (accessToken != null) {
                        if (!savedAccessToken.equals(accessToken)) {
                            db.execSQL("UPDATE dropbox_token SET nama_dropbox=? WHERE id_dropbox=1;", new Object[]{accessToken});
                        }
                        Toast.makeText(SimpanLaporanActivity.this, R.string.pilih_file_yang_akan_dikirim, Toast.LENGTH_LONG).show();
                        // Sets up the shared Dropbox client with the token before getUserAccount
                        // and upload, which both fetch the client with the same token.
                        DropboxClient.getClient(accessToken);
                        getUserAccount();
                        // Opens the file picker; the chosen file is uploaded later in
                        // onActivityResult.
                        upload();
                    } else {
                        //Start Authentication Flow
                        Auth.startOAuth2Authentication(SimpanLaporanActivity.this, getString(R.string.APP_KEY));
                    }


                } else {
                    Toast.makeText(SimpanLaporanActivity.this, getResources().getString(R.string.get_pro_version), Toast.LENGTH_SHORT).show();
                    new UpgradeToPro(SimpanLaporanActivity.this).upgrade();
                }
            }
        });

    }

    /**
     * Shows the save dialog for the current tab's report; tipePath says where the file goes, and
     * only TipeSimpanPath.penyimpanan leads to a save task here.
     */
    private void simpanPenyimpanan(String tipePath) {
        // request permission to write to external storage
        if (ContextCompat.checkSelfPermission(SimpanLaporanActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The permission request is asynchronous; the dialog below opens at once whatever
            // the answer.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE);
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be closed by tapping outside it; it closes through Kembali, or through
        // the save task, which receives the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_simpan_laporan);
        ProgressBar pblkelaporan = (ProgressBar) dialog.findViewById(R.id.pb_lkelaporan);
        Button btnsimpan = (Button) dialog.findViewById(R.id.btn_simpan);
        EditText etcatatan = (EditText) dialog.findViewById(R.id.et_catatan);
        RadioButton rbxls = (RadioButton) dialog.findViewById(R.id.rb_xls);
        RadioButton rbpdf = (RadioButton) dialog.findViewById(R.id.rb_pdf);
        Button btnkembali = (Button) dialog.findViewById(R.id.btn_kembali);
        TextView tvjudul = (TextView) dialog.findViewById(R.id.tv_judul);



        // Title follows tipe; an unknown tipe leaves the layout's default title.
        if (tipe.equals(TipeSimpanLaporan.labaRugi.toString()))
            tvjudul.setText(R.string.simpan_laba_rugi);
        else if (tipe.equals(TipeSimpanLaporan.bukuBesar.toString()))
            tvjudul.setText(R.string.simpan_buku_besar);
        else if (tipe.equals(TipeSimpanLaporan.neraca.toString()))
            tvjudul.setText(R.string.simpan_neraca);

        // Every dialog starts at xls with its radio checked; the two listeners then switch the
        // shared tipeSimpan field between "xls" and "pdf".
        tipeSimpan = "xls";
        rbxls.setChecked(true);
        rbxls.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked())
                    tipeSimpan = "xls";
            }
        });

        rbpdf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked())
                    tipeSimpan = "pdf";
            }
        });

        // The progress bar is hidden until a save starts; it is passed to the async task, which
        // can then show and hide it.
        pblkelaporan.setVisibility(View.GONE);
        btnsimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String catatan = etcatatan.getText().toString();
                // The name starts as the profit and loss xls name, so an unknown tipe still
                // produces a file name.
                String namafile = tanggal + "-" + getString(R.string.laba_rugi) + ".xls";

                if (tipe.equals(TipeSimpanLaporan.labaRugi.toString()))
                    namafile = tanggal + "-" + getString(R.string.laba_rugi) + ".xls";
                else if (tipe.equals(TipeSimpanLaporan.bukuBesar.toString()))
                    namafile = tanggal + "-" + getString(R.string.buku_besar) + ".xls";
                else if (tipe.equals(TipeSimpanLaporan.neraca.toString()))
                    namafile = tanggal + "-" + getString(R.string.neraca) + ".xls";

                // For PDF the name is rebuilt with a .pdf extension; for example tipe bukuBesar
                // with pdf gives tanggal + "-" + the buku_besar string + ".pdf".
                if (tipeSimpan.equals("pdf")) {
                    if (tipe.equals(TipeSimpanLaporan.labaRugi.toString()))
                        namafile = tanggal + "-" + getString(R.string.laba_rugi) + ".pdf";
                    else if (tipe.equals(TipeSimpanLaporan.bukuBesar.toString()))
                        namafile = tanggal + "-" + getString(R.string.buku_besar) + ".pdf";
                    else if (tipe.equals(TipeSimpanLaporan.neraca.toString()))
                        namafile = tanggal + "-" + getString(R.string.neraca) + ".pdf";
                }


                // Files go under app_name/report/year/month on external storage; substring(0,4)
                // and substring(5,7) take the year and month from both the yyyy-MM and the
                // yyyy-MM-dd forms of tanggal.
                String path_file =Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + getString(R.string.report) + "/" + tanggal.substring(0,4) + "/" +tanggal.substring(5,7) + "/" + namafile;
                // The folder without the file name, passed separately so the save task gets the
                // directory as well as the full path.
                final String path_folder = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + getString(R.string.report) + "/" + tanggal.substring(0,4) + "/" +tanggal.substring(5,7);


                // Both branches pass the same arguments, including the period label, the note, the
                // dialog and the save button, so the task can update progress and close the dialog
                // itself.
                if (tipeSimpan.equals("xls")){
                    if (tipePath.equals(TipeSimpanPath.penyimpanan.toString())) {
                        SimpanExcelAsync simpanExcelAsync = new SimpanExcelAsync(SimpanLaporanActivity.this, path_file, path_folder, tvperiode.getText().toString(), catatan, getString(R.string.app_name), "laporan.example", pblkelaporan, dialog,tanggal, btnsimpan,tipe);
                        simpanExcelAsync.execute();
                    }
                } else {
                    if (tipePath.equals(TipeSimpanPath.penyimpanan.toString())) {
                        SimpanPdfAsync simpanPdfAsync = new SimpanPdfAsync(SimpanLaporanActivity.this, path_file, path_folder, tvperiode.getText().toString(), catatan, getString(R.string.app_name), "laporan.example", pblkelaporan, dialog,tanggal, btnsimpan,tipe);
                        simpanPdfAsync.execute();
                    }
                }

            }
        });

        btnkembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Period chooser: monthly and daily rows are active, while the weekly, yearly and custom-date
     * rows are hidden below; each choice sets tanggal, refreshes the current report and updates
     * the label.
     */
    private void klikPeriode() {
        final Dialog dialogparent = new Dialog(this);
        dialogparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogparent.setContentView(R.layout.layout_periode_laporan);
        dialogparent.setCancelable(true);
        Button btnkembali = (Button) dialogparent.findViewById(R.id.btn_kembali_lsusun);
        LinearLayout lltahunan = (LinearLayout) dialogparent.findViewById(R.id.ll_tahunan_lplaporan);
        LinearLayout lltanggal = (LinearLayout) dialogparent.findViewById(R.id.ll_tentukantanggal_lplaporan);
        LinearLayout llharian = (LinearLayout) dialogparent.findViewById(R.id.ll_harian_lplaporan);
        LinearLayout llmingguan = (LinearLayout) dialogparent.findViewById(R.id.ll_mingguan_lplaporan);
        LinearLayout llbulanan = (LinearLayout) dialogparent.findViewById(R.id.ll_bulanan_lplaporan);
        TextView tvheader = (TextView) dialogparent.findViewById(R.id.tv_header_lsusun);

        btnkembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogparent.dismiss();
            }
        });

        // Monthly picker: a spinner of years found in the data plus a list of month names; tapping
        // a month builds tanggal as year-MM.
        llbulanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SQLiteDatabase db = dbHelper.getReadableDatabase();
                java.util.List<String> monthsList = new ArrayList<>();
                // getMonths returns the month names for the default locale; its array has thirteen
                // entries, and the last one is an empty name.
                String[] months = new DateFormatSymbols().getMonths();
                for (int i = 0; i < months.length; i++) {
                    String month = months[i];
                    System.out.println("month = " + month);
                    monthsList.add(months[i]);
                }
                final Dialog dialog = new Dialog(SimpanLaporanActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_pilih_bulan_laporan);
                dialog.setCancelable(true);
                Button btnkembali = (Button) dialog.findViewById(R.id.btn_kembali);
                TextView tvbulan = (TextView) dialog.findViewById(R.id.tv_bulan);
                final ListView lvbulan = (ListView) dialog.findViewById(R.id.lv_bulan);
                final Spinner spntahun = (Spinner) dialog.findViewById(R.id.spn_tahun_lpblaporan);


                // SQLite SUBSTR with start 0 and length 5 returns the first four characters, the
                // leading part of each date used as the year choices, newest first.
                Cursor lb = db.rawQuery("SELECT DISTINCT SUBSTR(tanggal_debet,0,5) FROM debet ORDER BY tanggal_debet DESC;", null);
                // Falls back to the kredit table only when debet has no rows at all.
                if(lb.getCount() == 0)
                    lb = db.rawQuery("SELECT DISTINCT SUBSTR(tanggal_kredit,0,5) FROM kredit ORDER BY tanggal_kredit DESC;", null);
                String[] daftar_tahun = new String[lb.getCount()];
                // With no data in either table the spinner gets a single empty_report entry, so
                // spntahun always has a selected item to read.
                if(lb.getCount() == 0) {
                    daftar_tahun = new String[]{getResources().getString(R.string.empty_report)};
                }else {
                    for (int i = 0; i < lb.getCount(); i++) {
                        lb.moveToPosition(i);
                        daftar_tahun[i] = lb.getString(0);
                    }
                }
                lb.close();

                // Removes duplicate years while keeping the newest-first order of the query.
                List<String> tahun = new ArrayList<>();
                for (int i = 0; i < daftar_tahun.length; i++) {
                    if (!tahun.contains(daftar_tahun[i]))
                        tahun.add(daftar_tahun[i]);
                }

                // Creating adapter for spinner
                ArrayAdapter<String> tahun_adapter = new ArrayAdapter<String>(SimpanLaporanActivity.this, android.R.layout.simple_spinner_item, tahun);

                // Drop down layout style - list view with radio button
                tahun_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // attaching data adapter to spinner
                spntahun.setAdapter(tahun_adapter);


                lvbulan.setAdapter(new ArrayAdapter(SimpanLaporanActivity.this, android.R.layout.simple_list_item_1, monthsList));

                lvbulan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The year comes from the spinner at tap time, so changing the spinner
                        // after opening the dialog is honoured.
                        String selectyear = spntahun.getSelectedItem().toString();
                        String bulan = null;

                        // Maps list position i to month number i+1 with zero padding, for example
                        // 2 gives "03"; position 0 and any position past 11, such as the empty
                        // thirteenth entry, fall to the default "01".
                        switch (i) {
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
                            default:
                                bulan = "01";
                                break;
                        }

                        dialog.dismiss();
                        dialogparent.dismiss();

                        // Monthly periods are seven characters, yyyy-MM, the same shape terimaData
                        // sets by default.
                        tanggal = selectyear + "-" + bulan;

                        // refreshList runs after tanggal changes, so every report reloads
                        // for the new period.
                        refreshList();

                        // The label uses the locale month name at the tapped position and the
                        // selected year, matching the MMMM yyyy form set at start.
                        tvperiode.setText(monthsList.get(i) + " " + selectyear);

                    }
                });

                btnkembali.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Daily picker: opens on today's date and sets tanggal to a full yyyy-MM-dd period.
        llharian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentDate = Calendar.getInstance();
                int year = mcurrentDate.get(Calendar.YEAR);
                int month = mcurrentDate.get(Calendar.MONTH);
                int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                // The date picker's month is zero-based, the same as Calendar, so selectedmonth
                // goes straight into Calendar.set.
                DatePickerDialog mDatePicker = new DatePickerDialog(SimpanLaporanActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        Calendar myCal = Calendar.getInstance();
                        myCal.set(selectedyear, selectedmonth, selectedday);
                        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE");
                        Date d = myCal.getTime();
                        String dayOfTheWeek = simpleDateformat.format(d);


                        tvperiode.setText(dayOfTheWeek + ", " + dateFormat.format(myCal.getTime()));

                        // A day period is ten characters, yyyy-MM-dd; the save path still reads
                        // the year and month from positions 0 to 4 and 5 to 7.
                        tanggal = formatDB.format(myCal.getTime());

                        refreshList();

                        dialogparent.dismiss();
                    }
                }, year, month, day);
                mDatePicker.show();
            }
        });


        // Only the monthly and daily options stay visible in this chooser.
        llmingguan.setVisibility(View.GONE);
        lltahunan.setVisibility(View.GONE);
        lltanggal.setVisibility(View.GONE);
        dialogparent.show();
    }

    /**
     * Gives every tab the normal custom view, then swaps the tab at position for its selected
     * view; clearing with null first removes the tab's current custom view before the new one is
     * set.
     */
    private void highLightCurrentTab(int position) {
        for (int i = 0; i < slidingtabs.getTabCount(); i++) {
            TabLayout.Tab tab = slidingtabs.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(tabAdapter.getTabView(i));
        }
        TabLayout.Tab tab = slidingtabs.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(tabAdapter.getSelectedTabView(position));
    }

    /**
     * Reloads every report for the new period; it calls through each fragment's static instance
     * field, and the pager keeps all three created.
     */
    private void refreshList() {
        LabaRugiFragment.labaRugiFragment.refreshListBeban();
        // Profit and loss keeps two lists, expenses and income, and both are reloaded for the
        // new period.
        LabaRugiFragment.labaRugiFragment.refreshListPendapatan();
        BukubesarFragment.bukubesarFragment.refreshList();
        NeracaFragment.neracaFragment.refreshList();
    }

    /**
     * Fetches the Dropbox account in the background and only logs its email, display name and
     * account type; without a token it returns early.
     */
    protected void getUserAccount() {
        if (accessToken == null) {
            return;
        }
        new UserAccountTask(DropboxClient.getClient(accessToken), new UserAccountTask.TaskDelegate() {
            @Override
            public void onAccountReceived(FullAccount account) {
                //Print account's info
                Log.d("User", account.getEmail());
                Log.d("User", account.getName().getDisplayName());
                Log.d("User", account.getAccountType().name());
            }

            @Override
            public void onError(Exception error) {
                Log.d("User", "Error receiving account details.");
            }
        }).execute();
    }
    private void upload() {
        if (accessToken == null) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("application/*");
        try {
            // When no app can handle the intent, the catch shows a toast instead of letting the
            // exception end the activity.
            startActivityForResult(Intent.createChooser(i,getString(R.string.kirim_ke_dropbox)), IMAGE_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            Log.e("tag", "No activity can handle picking a file. Showing alternatives.");
            Toast.makeText(this, getString(R.string.tidak_ada_file_explorer_terinstal),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the Dropbox picker result: a null intent means no file came back and nothing
     * happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // jika hasil null maka return
        if (result == null) {
            return;
        }
        // Only the picker's request code leads to an upload; other results pass through to the
        // superclass call above.
        if (requestCode == IMAGE_REQUEST_CODE && result != null) {
            Log.i(ContentValues.TAG, "Uri: " + result.getData().toString());
            // URI_to_Path turns the content URI into a file system path, which becomes the File
            // handed to UploadTask.
            File file = new File(URI_to_Path.getPath(getApplicationContext(), result.getData()));

            // Uses the same accessToken as the client built in the Dropbox click, so the upload
            // goes to the account that was authorized there.
            new UploadTask(DropboxClient.getClient(accessToken), file, getApplicationContext()).execute();
        }
    }
}
