/*
 * Shows the transaction list for a chosen period, with an add button and a period picker. The
 * field tanggal is the period filter passed to RefreshListDaftarTransaksi: it starts as the first
 * seven characters of the current date in the database format, becomes year plus dash plus
 * two-digit month when a month is picked, or a full database-format date when a day is picked.
 * Every change to tanggal is followed by refreshList and a new label in tvPeriodekategori.
 * onCreateView calls initials, terimaData and klik in that order, since the later two use views
 * bound by the first.
 */
package com.zalrirel.jurnalumumakuntansi.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.TambahTransaksiActivity;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.services.RefreshListDaftarTransaksi;
import com.zalrirel.jurnalumumakuntansi.utils.FormatData;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeFragment extends BaseFragment {

    /**
     * Public summary views; this class binds them but never writes to them.
     */
    public TextView tvTotalLyrtotal;
    public TextView tvPengeluaranTotal;
    public TextView tvselisih;

    /**
     * Set on each onCreateView to the fragment whose view was created last.
     */
    public static HomeFragment homeFragment;

    private LinearLayout llKosong;
    private FloatingActionButton fabAdd;
    private TextView tvPeriodekategori;
    private LinearLayout llTanggal;
    private RecyclerView rvPengeluaran;
    private ShimmerFrameLayout shimmerViewContainer;

    /**
     * Period filter; holds either a year-month string or a whole date, both built from the formats
     * used in this class.
     */
    private String tanggal;
    private DBHelper dbHelper;

    private int[] images = new int[]{R.drawable.ui_bg01, R.drawable.ui_bg02, R.drawable.ui_bg03, R.drawable.ui_bg04};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home, container, false);

        homeFragment = this;

        initials(v);
        terimaData();
        klik();

        return v;
    }

    @Override
    public void initials(View v) {
        tvPeriodekategori = (TextView) v.findViewById(R.id.tv_periodekategori);
        llTanggal = (LinearLayout) v.findViewById(R.id.ll_tanggal);
        tvTotalLyrtotal = (TextView) v.findViewById(R.id.tv_total_lyrtotal);
        tvPengeluaranTotal = (TextView) v.findViewById(R.id.tv_pengeluaran_total);
        shimmerViewContainer = (ShimmerFrameLayout) v.findViewById(R.id.shimmer_view_container);
        llKosong = (LinearLayout) v.findViewById(R.id.ll_kosong);
        rvPengeluaran = (RecyclerView) v.findViewById(R.id.rv_pengeluaran);
        fabAdd = (FloatingActionButton) v.findViewById(R.id.fab_add);
        tvselisih = (TextView) v.findViewById(R.id.tv_selisih);
    }

    @Override
    public void terimaData() {
        Calendar c = Calendar.getInstance();
        FormatData formatData = new FormatData();
        SimpleDateFormat format = formatData.formatDateDB();
        SimpleDateFormat sdf = formatData.monthFormat();
        tanggal = format.format(c.getTime());
        // Keeps the first seven characters of the formatted current date, the same length as the
        // year, dash and two-digit month string the month dialog builds.
        tanggal = tanggal.substring(0, 7);
        // The label uses the month format while the filter uses the database format, so the
        // displayed text and the query text differ.
        tvPeriodekategori.setText(sdf.format(c.getTime()));
        refreshList();
    }

    @Override
    public void klik() {

        // Opens the transaction form in add mode, with extras id 0, tipe "tambah" and jenis
        // "debt".
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), TambahTransaksiActivity.class);

                Bundle bundle = new Bundle();
                bundle.putInt("id", 0);
                bundle.putString("tipe", "tambah");
                bundle.putString("jenis", "debt");
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

        // Tapping the period label opens the picker dialog built in klikPeriode.
        tvPeriodekategori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                klikPeriode();
            }
        });

    }

    /**
     * Builds the period dialog, whose monthly and daily rows each open a second picker; both
     * pickers dismiss this parent dialog once a period is chosen, so the user lands back on the
     * list.
     */
    private void klikPeriode() {
        final Dialog dialogparent = new Dialog(getActivity());
        dialogparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogparent.setContentView(R.layout.layout_periode_laporan);
        dialogparent.setCancelable(true);

        Button btnkembali = (Button) dialogparent.findViewById(R.id.btn_kembali_lsusun);
        LinearLayout llTahunan = (LinearLayout) dialogparent.findViewById(R.id.ll_tahunan_lplaporan);
        LinearLayout llPilihtanggal = (LinearLayout) dialogparent.findViewById(R.id.ll_tentukantanggal_lplaporan);
        LinearLayout llHarian = (LinearLayout) dialogparent.findViewById(R.id.ll_harian_lplaporan);
        LinearLayout llMingguan = (LinearLayout) dialogparent.findViewById(R.id.ll_mingguan_lplaporan);
        LinearLayout llBulanan = (LinearLayout) dialogparent.findViewById(R.id.ll_bulanan_lplaporan);
        TextView tvheader = (TextView) dialogparent.findViewById(R.id.tv_header_lsusun);

        btnkembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogparent.dismiss();
            }
        });

        llBulanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each monthly tap creates a new DBHelper and replaces the field; the database is
                // read only to list years.
                dbHelper = new DBHelper(getActivity());
                SQLiteDatabase database = dbHelper.getReadableDatabase();

                List<String> monthList = new ArrayList<String>();

                // getMonths can return 13 names, the last one empty, so only the first twelve are
                // listed.
                String[] months = new DateFormatSymbols().getMonths();
                for (int i = 0; i < 12; i++) {
                    String month = months[i];
                    System.out.println("month = " + month);
                    monthList.add(months[i]);
                }

                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_pilih_bulan_laporan);
                dialog.setCancelable(true);

                Button btnkembali = (Button) dialog.findViewById(R.id.btn_kembali);
                TextView title = (TextView) dialog.findViewById(R.id.tv_bulan);
                ListView lvbulan = (ListView) dialog.findViewById(R.id.lv_bulan);
                Spinner spntahun = (Spinner) dialog.findViewById(R.id.spn_tahun_lpblaporan);

                // SQLite substr with start 0 and length 5 yields the first four characters, read
                // here as the year. Years come from debet whenever it has any row; kredit is
                // queried only when debet returns nothing.
                String qr = "SELECT DISTINCT SUBSTR(tanggal_debet,0,5) FROM debet ORDER BY tanggal_debet DESC;";
                Cursor cursor = database.rawQuery(qr, null);

                if (cursor.getCount() == 0) {
                    qr = "SELECT DISTINCT SUBSTR(tanggal_kredit,0,5) FROM kredit ORDER BY tanggal_kredit DESC;";
                    cursor.close();
                    cursor = database.rawQuery(qr, null);
                }

                String[] daftartahun;

                // With neither table holding rows, the year spinner gets one placeholder entry, so
                // getSelectedItem in the month click handler always has an item.
                if (cursor.getCount() == 0) {

                    daftartahun = new String[1];
                    daftartahun[0] = getResources().getString(R.string.empty_report);

                } else {
                    daftartahun = new String[cursor.getCount()];
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        daftartahun[i] = cursor.getString(0);
                    }

                }
                cursor.close();

                // Removes repeats while keeping first-seen order, which is newest first from the
                // ORDER BY; with the placeholder this holds a single entry.
                List<String> unique = new ArrayList<>();
                for (int i = 0; i < daftartahun.length; i++) {
                    if (!unique.contains(daftartahun[i])) {
                        unique.add(daftartahun[i]);
                    }
                }

                ArrayAdapter<String> a = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, unique);
                a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spntahun.setAdapter(a);

                ArrayAdapter<String> array = new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_list_item_1, monthList);

                lvbulan.setAdapter(array);
                // Position i in the month list maps to a zero-padded month number, and the default
                // "01" covers i = 0. For example, i = 8 gives "09", so with year Y the filter
                // becomes Y-09.
                lvbulan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // The year is read at click time, so the spinner may be changed any number
                        // of times before a month is chosen.
                        String tahun = spntahun.getSelectedItem().toString();
                        String m = "01";
                        switch (i) {
                            case 1:
                                m = "02";
                                break;
                            case 2:
                                m = "03";
                                break;
                            case 3:
                                m = "04";
                                break;
                            case 4:
                                m = "05";
                                break;
                            case 5:
                                m = "06";
                                break;
                            case 6:
                                m = "07";
                                break;
                            case 7:
                                m = "08";
                                break;
                            case 8:
                                m = "09";
                                break;
                            case 9:
                                m = "10";
                                break;
                            case 10:
                                m = "11";
                                break;
                            case 11:
                                m = "12";
                                break;
                        }

                        // Both the month dialog and the parent period dialog close before the list
                        // reloads.
                        dialog.dismiss();
                        dialogparent.dismiss();

                        tanggal = tahun + "-" + m;

                        refreshList();

                        // monthList.get(i) is the same localized name the user tapped, shown with
                        // the chosen year.
                        tvPeriodekategori.setText(monthList.get(i) + " " + tahun);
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

        llHarian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date.
                Calendar c = Calendar.getInstance();

                DatePickerDialog tanggalmasuk = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                        Calendar cal = Calendar.getInstance();
                        // DatePicker months are zero-based, the same as Calendar, so month is
                        // passed through unchanged; the hour and minute stay those of the current
                        // time.
                        cal.set(year, month, day);

                        //GET DAY
                        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                        Date d = cal.getTime();
                        // EEEE gives the full weekday name in the default locale, shown before the
                        // formatted date.
                        String dayOfTheWeek = sdf.format(d);

                        tvPeriodekategori.setText(dayOfTheWeek + ", " + new FormatData().dateFormat().format(cal.getTime()));
                        // Here tanggal becomes a whole date in the database format rather than a
                        // seven-character prefix, so the task gets a longer period string than
                        // after a month pick.
                        tanggal = new FormatData().formatDateDB().format(cal.getTime());

                        refreshList();
                        dialogparent.dismiss();

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                tanggalmasuk.show();
            }
        });

        // Weekly, yearly and custom-date rows are hidden, leaving monthly and daily as the only
        // choices.
        llMingguan.setVisibility(View.GONE);
        llTahunan.setVisibility(View.GONE);
        llPilihtanggal.setVisibility(View.GONE);

        dialogparent.show();
    }

    /**
     * Sets a vertical layout manager and starts RefreshListDaftarTransaksi with the current
     * tanggal and the empty-state and shimmer views.
     */
    public void refreshList(){
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        rvPengeluaran.setLayoutManager(llm);
        rvPengeluaran.setHasFixedSize(true);
        new RefreshListDaftarTransaksi(getActivity(), llKosong, shimmerViewContainer, rvPengeluaran, tanggal).execute();
    }

}
