/*
 * Calendar screen that marks days holding notes and lists the entries of one chosen day. The field
 * tanggal holds a date as yyyy-MM-dd. refreshTanggal reads its year and month to rebuild the day
 * markers from the catatan table, and refreshList hands it to RefreshListKalender, which loads the
 * list in the background. onCreate sets up ads and billing, then calls initials, terimaData and
 * klik in that order, since the later steps use the views found first. A floating button opens a
 * dialog for adding a transaction or a note.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.services.RefreshListKalender;
import com.zalrirel.jurnalumumakuntansi.utils.TipeTempat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The onCreate sequence of initials, terimaData and klik follows the same pattern as the other
 * BaseActivity screens.
 */
public class KalenderActivity extends BaseActivity {

    private RecyclerView rvmain;
    private FloatingActionButton fabadd;
    private LinearLayout ll4;
    private LinearLayout llmenu;
    private CalendarView calendarView;
    private RelativeLayout ivhome;
    private ImageView ivcatatan;
    private ProgressBar pbmain;
    private TextView tvtanggal;
    private RelativeLayout rldaftar;
    private ImageView ivdaftar;
    private String tanggal;
    private SimpleDateFormat tahunFormat;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat dbFormat;
    private int nilai = 0;
    private BillingCheck billingCheck;
    private DBHelper dbHelper;
    private InterstitialAd mInterstitialAd;
    private Animation btnAnim;
    /**
     * Set in onCreate, so it refers to the most recently created instance of this screen.
     */
    public static KalenderActivity kalenderActivity;

    /**
     * Returns the current date string in yyyy-MM-dd form: the day picked, or the page date after a
     * month swipe.
     */
    public String getTanggal() {
        return tanggal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kalender);
        kalenderActivity = this;
        // The Mobile Ads SDK is initialised before the banner and interstitial are set up below.
        MobileAds.initialize(this, getResources().getString(R.string.id_app_admob));

        AdView adView = findViewById(R.id.adView);
        billingCheck = new BillingCheck(this);
        // The billing check starts before the banner is handed over, so BillingCheck can decide on
        // the banner with that check under way.
        billingCheck.checkBilling();
        billingCheck.initBanner(adView);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_admob));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // initials must run first, because terimaData and klik dereference the views it looks up.
        initials();
        terimaData();
        klik();
    }

    @Override
    public void initials() {
        rvmain = findViewById(R.id.rv_main);
        fabadd = findViewById(R.id.fab_add);
        ll4 = findViewById(R.id.ll4);
        llmenu = findViewById(R.id.ll_menu);
        calendarView = findViewById(R.id.calendarView);
        ivhome = findViewById(R.id.iv_home);
        ivcatatan = findViewById(R.id.iv_catatan);
        pbmain = findViewById(R.id.pb_main);
        tvtanggal = findViewById(R.id.tv_tanggal);
        rldaftar = findViewById(R.id.rl_daftar);
        ivdaftar = findViewById(R.id.iv_daftar);
    }

    @Override
    public void terimaData() {
        Calendar calendar = Calendar.getInstance();
        // Database dates and tanggal use yyyy-MM-dd, the label shows dd/MM/yyyy, and the yyyy
        // format only extracts the year.
        dbFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        tahunFormat = new SimpleDateFormat("yyyy");
        int tahun = Integer.parseInt(tahunFormat.format(calendar.getTime()));
        tanggal = dbFormat.format(calendar.getTime());
        // Resets the calendar to its own year, month and day, keeping today's date; Date.getMonth
        // is zero-based, like the month argument of Calendar.set.
        calendar.set(tahun, calendar.getTime().getMonth(), calendar.getTime().getDate());
        try {
            // If the date falls outside the view's allowed range, the exception is only printed
            // and startup continues.
            calendarView.setDate(calendar);
        } catch (OutOfDateRangeException e) {
            e.printStackTrace();
        }
        // On start the label and list show today, and the markers cover the current month.
        tvtanggal.setText(dateFormat.format(calendar.getTime()));
        refreshTanggal();
        refreshList();
    }

    @Override
    public void klik() {
        fabadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialogparent = new Dialog(KalenderActivity.this);
                dialogparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogparent.setContentView(R.layout.layout_pilih_jenis);
                dialogparent.setCancelable(true);

                Button btnKembali = dialogparent.findViewById(R.id.btn_kembali_lsusun);
                LinearLayout llTransaksi = dialogparent.findViewById(R.id.ll_transaksi);
                LinearLayout llCatatan = dialogparent.findViewById(R.id.ll_catatan);
                TextView tvHeader = dialogparent.findViewById(R.id.tv_header_lsusun);

                btnKembali.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogparent.dismiss();
                    }
                });

                llTransaksi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent tambahtransaksi = new Intent(KalenderActivity.this, TambahTransaksiActivity.class);
                        Bundle b = new Bundle();
                        // Extras tell TambahTransaksiActivity to add a new entry: id 0, tipe
                        // "tambah", jenis "debt" and the calendar as tempat. The receiving side
                        // reads them by these keys.
                        b.putInt("id", 0);
                        b.putString("tipe", "tambah");
                        b.putString("jenis", "debt");
                        b.putString("tempat", TipeTempat.kalender.toString());
                        tambahtransaksi.putExtras(b);
                        startActivity(tambahtransaksi);

                        // The dialog closes only after the new activity has been started.
                        dialogparent.dismiss();
                    }
                });

                llCatatan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent tambahcatatan = new Intent(KalenderActivity.this, TambahCatatanActivity.class);
                        Bundle b = new Bundle();
                        b.putString("tipe", "tambah");
                        b.putString("tempat", TipeTempat.kalender.toString());
                        tambahcatatan.putExtras(b);
                        startActivity(tambahcatatan);

                        dialogparent.dismiss();
                    }
                });
                dialogparent.show();
            }
        });

        rldaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows or hides the calendar, with an up arrow while it is visible and a down
                // arrow while it is hidden.
                if (calendarView.getVisibility() == View.GONE) {
                    calendarView.setVisibility(View.VISIBLE);
                    ivdaftar.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_arrow_drop_up_24));
                } else {
                    calendarView.setVisibility(View.GONE);
                    ivdaftar.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_arrow_drop_down_24));
                }
            }
        });

        ivcatatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent catatan = new Intent(KalenderActivity.this, CatatanActivity.class);
                startActivity(catatan);
            }
        });

        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                // A day click updates tanggal and the label and reloads only the list. The markers
                // stay because the month has not changed.
                tanggal = dbFormat.format(eventDay.getCalendar().getTime());
                tvtanggal.setText(dateFormat.format(eventDay.getCalendar().getTime()));
                refreshList();
            }
        });

        calendarView.setOnForwardPageChangeListener(new OnCalendarPageChangeListener() {
            @Override
            public void onChange() {
                // A month swipe moves tanggal to the new page date and rebuilds the markers, but
                // the label and list keep showing the last picked day.
                tanggal = dbFormat.format(calendarView.getCurrentPageDate().getTime());
                refreshTanggal();
            }
        });

        calendarView.setOnPreviousPageChangeListener(new OnCalendarPageChangeListener() {
            @Override
            public void onChange() {
                tanggal = dbFormat.format(calendarView.getCurrentPageDate().getTime());
                refreshTanggal();
            }
        });
    }

    /**
     * Rebuilds the calendar markers for the month and year in tanggal. A new DBHelper is made on
     * each call; it and the cursor are closed when the markers are built.
     */
    public void refreshTanggal() {
        dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Fixed positions in yyyy-MM-dd: characters 0–3 give the year and 5–6 the month. One is
        // subtracted because Calendar months start at 0, so "07" becomes 6.
        int tahun = Integer.parseInt(tanggal.substring(0, 4));
        int bulan = Integer.parseInt(tanggal.substring(5, 7)) - 1;
        // The month is matched through bulan_catatan against the zero-based month, and the year by
        // a LIKE on tanggal_catatan containing "yyyy-". Ordering tipe_catatan descending puts
        // "penting" rows before "biasa".
        Cursor cursor = db.rawQuery("SELECT * FROM catatan WHERE bulan_catatan=" + bulan + " AND tanggal_catatan LIKE '%" + tahun + "-%' ORDER BY tipe_catatan DESC;", null);
        List<EventDay> events = new ArrayList<>();
        // Each row gets its own Calendar, because every EventDay keeps the Calendar it is given.
        Calendar calendars[] = new Calendar[cursor.getCount()];
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            // Column 2 is read as a yyyy-MM-dd date whose characters 8–9 give the day, and column
            // 4 is the note type.
            int tgl = Integer.parseInt(cursor.getString(2).substring(8, 10));
            String tipe = cursor.getString(4);
            calendars[i] = Calendar.getInstance();
            calendars[i].set(tahun, bulan, tgl);
            // Only "penting" (star) and "biasa" (description icon) add a marker; other types are
            // skipped.
            switch (tipe) {
                case "penting":
                    events.add(new EventDay(calendars[i], R.drawable.ic_baseline_star_24));
                    break;
                case "biasa":
                    events.add(new EventDay(calendars[i], R.drawable.ic_baseline_description_24));
                    break;
            }
        }
        cursor.close();
        dbHelper.close();
        // Replaces the calendar's markers with the list built for this month.
        calendarView.setEvents(events);
    }

    public void refreshList() {
        // The layout manager and RecyclerView settings are applied again on every refresh.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        rvmain.setLayoutManager(layoutManager);
        rvmain.setNestedScrollingEnabled(false);
        rvmain.setHasFixedSize(true);

        // The progress bar, list and date go to RefreshListKalender, and execute() starts the load
        // for tanggal.
        RefreshListKalender refreshAsync = new RefreshListKalender(this, pbmain, rvmain, tanggal);
        refreshAsync.execute();
    }
}
