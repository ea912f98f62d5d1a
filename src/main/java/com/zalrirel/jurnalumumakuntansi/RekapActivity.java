/*
 * Shows the recap for one period in two pager tabs and lets the user change that period. onCreate
 * publishes the instance in rekapDataActivity, finds the views, sets tanggal to the current month,
 * builds the tabs and then wires the clicks. Choosing a period in klikPeriode overwrites tanggal
 * and the label, then refreshList asks each fragment, through its static reference, to reload. The
 * fragments read tanggal back from this activity, so tanggal has to be set before they query.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalrirel.jurnalumumakuntansi.adapter.TabAdapter;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.fragment.RekapDebetFragment;
import com.zalrirel.jurnalumumakuntansi.fragment.RekapKreditFragment;
import com.zalrirel.jurnalumumakuntansi.utils.FormatData;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Recap screen: a debit tab and a credit tab list each category's count and sum for one period.
 * tanggal is the period (yyyy-MM or yyyy-MM-dd) that both fragments read through
 * rekapDataActivity.
 */
public class RekapActivity extends BaseActivity {
    /**
     * The live instance; set in onCreate before the pager creates the fragments that read it.
     */
    public static RekapActivity rekapDataActivity;
    /**
     * Holds either yyyy-MM (a whole month) or yyyy-MM-dd (a single day). It is written by
     * terimaData and by the two period pickers, all running on the main thread.
     */
    public String tanggal;
    private ViewPager viewpager;
    private TabLayout slidingtabs;
    private TextView tvperiode;
    private ImageView ivback;
    private TabAdapter tabAdapter;
    /**
     * formatDB produces the stored date form used for tanggal, while dateFormat and monthFormat
     * produce the text shown in the period label.
     */
    private SimpleDateFormat formatDB, dateFormat, monthFormat;
    /**
     * These are the icons for the debit and credit tabs, listed in the same order that terimaData
     * adds the fragments.
     */
    private int[] tabIcons = {
            R.drawable.ic_vertical_align_bottom_black_24dp,
            R.drawable.ic_vertical_align_top_black_24dp
    };

    public String getTanggal() {
        return tanggal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rekapDataActivity = this;
        setContentView(R.layout.activity_rekap);
        // initials must run before terimaData, which uses the views it finds. klik runs after
        // both, because it hooks the tab layout that terimaData links to the pager.
        initials();
        terimaData();
        klik();
    }

    @Override
    public void initials() {
        viewpager = findViewById(R.id.viewpager);
        slidingtabs = findViewById(R.id.sliding_tabs);
        tvperiode = findViewById(R.id.tv_periode);
        ivback = findViewById(R.id.iv_back);
    }

    @Override
    public void terimaData() {
        FormatData formatData = new FormatData();
        formatDB = formatData.formatDateDB();
        dateFormat = formatData.dateFormat();
        monthFormat = formatData.monthFormat();
        Calendar c = Calendar.getInstance();
        // The current month, yyyy-MM, as the first period.
        tanggal = formatDB.format(c.getTime()).substring(0, 7);
        // The label uses the readable month form while tanggal keeps the database form, and each
        // period change updates both together.
        tvperiode.setText(monthFormat.format(c.getTime()));

        // The fragments are added before setAdapter, so getCount already returns two when the
        // pager first asks. Debit is added first, which makes it page 0.
        tabAdapter = new TabAdapter(getSupportFragmentManager(), this);
        tabAdapter.addFragment(new RekapDebetFragment(), getString(R.string.debt), tabIcons[0]);
        tabAdapter.addFragment(new RekapKreditFragment(), getString(R.string.credit), tabIcons[1]);
        viewpager.setAdapter(tabAdapter);
        // setupWithViewPager creates one tab per page from the adapter titles, so the custom tab
        // views can only be set after it. Page 0 is highlighted because the pager opens there.
        slidingtabs.setupWithViewPager(viewpager);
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

        // Only a selection restyles the tabs. Unselecting or reselecting needs nothing, because
        // the next selection resets every tab anyway.
        slidingtabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                highLightCurrentTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Period chooser with the monthly and daily rows of layout_periode_laporan; either choice sets
     * tanggal and the label, then refreshes both tabs.
     */
    private void klikPeriode() {
        // The parent dialog stays open under the month dialog and is dismissed only once a month
        // or day is chosen. Backing out of the month dialog or the date picker therefore returns
        // to the choice of period type.
        final Dialog dialogparent = new Dialog(this);
        dialogparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogparent.setContentView(R.layout.layout_periode_laporan);
        dialogparent.setCancelable(true);
        Button btnkembali = dialogparent.findViewById(R.id.btn_kembali_lsusun);
        LinearLayout lltahunan = dialogparent.findViewById(R.id.ll_tahunan_lplaporan);
        LinearLayout lltanggal = dialogparent.findViewById(R.id.ll_tentukantanggal_lplaporan);
        LinearLayout llharian = dialogparent.findViewById(R.id.ll_harian_lplaporan);
        LinearLayout llmingguan = dialogparent.findViewById(R.id.ll_mingguan_lplaporan);
        LinearLayout llbulanan = dialogparent.findViewById(R.id.ll_bulanan_lplaporan);

        btnkembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogparent.dismiss();
            }
        });

        // Monthly: a year spinner (years found in debet and kredit) and the twelve month names.
        llbulanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getMonths has a thirteenth, empty entry; only the twelve months are listed.
                final List<String> monthsList = new ArrayList<>(Arrays.asList(new DateFormatSymbols().getMonths()).subList(0, 12));

                final Dialog dialog = new Dialog(RekapActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_pilih_bulan_laporan);
                dialog.setCancelable(true);
                Button btnkembali = dialog.findViewById(R.id.btn_kembali);
                ListView lvbulan = dialog.findViewById(R.id.lv_bulan);
                final Spinner spntahun = dialog.findViewById(R.id.spn_tahun_lpblaporan);

                List<String> tahun = new ArrayList<>();
                DBHelper dbHelper = new DBHelper(RekapActivity.this);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // UNION merges the years from both tables and drops duplicates. ORDER BY tahun
                // DESC puts the newest year first, which the spinner selects by default.
                // SUBSTR(...,1,4) takes the year from the first four characters of each stored
                // date.
                Cursor lb = db.rawQuery("SELECT SUBSTR(tanggal_debet,1,4) AS tahun FROM debet UNION SELECT SUBSTR(tanggal_kredit,1,4) FROM kredit ORDER BY tahun DESC;", null);
                while (lb.moveToNext()) {
                    tahun.add(lb.getString(0));
                }
                lb.close();
                dbHelper.close();
                // With no data yet, the current year is offered.
                if (tahun.isEmpty()) {
                    tahun.add(tanggal.substring(0, 4));
                }

                ArrayAdapter<String> tahunAdapter = new ArrayAdapter<String>(RekapActivity.this, android.R.layout.simple_spinner_item, tahun);
                tahunAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spntahun.setAdapter(tahunAdapter);

                lvbulan.setAdapter(new ArrayAdapter<String>(RekapActivity.this, android.R.layout.simple_list_item_1, monthsList));
                lvbulan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The year is read at the moment of the click, so whatever year the
                        // spinner shows then applies to the tapped month.
                        String selectyear = spntahun.getSelectedItem().toString();
                        dialog.dismiss();
                        dialogparent.dismiss();
                        // The list position is zero-based, so i + 1 gives the month number, and
                        // %02d pads it to two digits. For example, i = 2 with year Y gives Y-03,
                        // the same yyyy-MM form as the starting period.
                        tanggal = selectyear + "-" + String.format("%02d", i + 1);
                        tvperiode.setText(monthsList.get(i) + " " + selectyear);
                        refreshList();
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

        // Daily: a date picker opening on today; tanggal becomes yyyy-MM-dd.
        llharian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentDate = Calendar.getInstance();
                DatePickerDialog mDatePicker = new DatePickerDialog(RekapActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        Calendar myCal = Calendar.getInstance();
                        // DatePicker reports the month zero-based, which is the same convention
                        // Calendar.set expects, so the value passes through unchanged.
                        myCal.set(selectedyear, selectedmonth, selectedday);
                        // The EEEE pattern gives the full weekday name in the default locale,
                        // which is placed in front of the formatted date.
                        String dayOfTheWeek = new SimpleDateFormat("EEEE").format(myCal.getTime());
                        tvperiode.setText(dayOfTheWeek + ", " + dateFormat.format(myCal.getTime()));
                        // Unlike the monthly choice, the whole formatted date is kept here, giving
                        // a single-day period.
                        tanggal = formatDB.format(myCal.getTime());
                        refreshList();
                        dialogparent.dismiss();
                    }
                }, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH), mcurrentDate.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
            }
        });

        // Only the monthly and daily options stay visible.
        llmingguan.setVisibility(View.GONE);
        lltahunan.setVisibility(View.GONE);
        lltanggal.setVisibility(View.GONE);
        dialogparent.show();
    }

    /**
     * Rebuilds every tab with the unselected view, then replaces the view at position with the
     * selected one, so one tab looks selected. position must be a valid tab index.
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
     * Reloads both tabs for the new tanggal, through the fragments' static instances.
     */
    private void refreshList() {
        // Each static reference is checked for null, so a fragment that has not set its field is
        // skipped instead of refreshed.
        if (RekapDebetFragment.rekapDebetFragment != null) {
            RekapDebetFragment.rekapDebetFragment.refreshList();
        }
        if (RekapKreditFragment.rekapKreditFragment != null) {
            RekapKreditFragment.rekapKreditFragment.refreshList();
        }
    }
}
