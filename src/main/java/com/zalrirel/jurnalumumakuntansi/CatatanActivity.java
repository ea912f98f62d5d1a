/*
 * Lists the notes stored in the catatan table, newest first by tanggal_catatan, with a search box
 * that filters them on keterangan_catatan. onCreate sets up ads and billing. terimaData then does
 * an unfiltered first load, and klik attaches the back button and the search listener. Every
 * change to the search text updates the filter state and calls refreshList. refreshList queries
 * the database and passes the cursor and the list, empty and progress views to RefreshListCatatan.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.services.RefreshListCatatan;

public class CatatanActivity extends BaseActivity {

    private RecyclerView rvpengeluaran;
    private LinearLayout llkosong;
    private TextView tvkosong;
    private LinearLayout llprogress;
    private SearchView svmenufrag;
    private ImageView ivback;

    private BillingCheck billingCheck;

    private InterstitialAd mInterstitialAd;

    private DBHelper dbHelper;
    /**
     * filter and filterString together choose the query in refreshList; the search listener keeps
     * filter true exactly when filterString is non-empty.
     */
    private boolean filter;
    private String filterString;

    /**
     * Static handle set in onCreate, so it refers to the most recently created instance of this
     * screen.
     */
    public static CatatanActivity catatanActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catatan);
        catatanActivity = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        MobileAds.initialize(this, getResources().getString(R.string.id_app_admob));
        AdView mAdView = findViewById(R.id.adView);
        billingCheck = new BillingCheck(this);
        billingCheck.checkBilling();
        billingCheck.initBanner(mAdView);

        /** Init Interstitial*/
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_admob));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        initials();
        terimaData();
        klik();
    }

    @Override
    public void initials() {
        rvpengeluaran = findViewById(R.id.rv_pengeluaran);
        llkosong = findViewById(R.id.ll_kosong);
        tvkosong = findViewById(R.id.tv_kosong);
        llprogress = findViewById(R.id.ll_progress);
        svmenufrag = findViewById(R.id.sv_menufrag);
        ivback = findViewById(R.id.iv_back);
    }

    @Override
    public void terimaData() {
        dbHelper = new DBHelper(CatatanActivity.this);

        // Starting unfiltered makes the first refreshList show every note.
        filter = false;
        filterString = "";
        refreshList();
    }

    @Override
    public void klik() {
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        svmenufrag.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling; filtering has
                // already happened on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the box turns the filter off and the full list returns; any other text,
                // even one space, switches to the LIKE query.
                if (s.isEmpty()) {
                    filter = false;
                    filterString = s;
                } else {
                    filter = true;
                    filterString = s;
                }
                // Runs on every text change, so each keystroke issues a new query and rebuilds the
                // list.
                refreshList();
                return false;
            }
        });
    }

    public void refreshList() {
        // A new DBHelper is made on every refresh, and the cursor it yields is left open for
        // RefreshListCatatan to read.
        dbHelper = new DBHelper(CatatanActivity.this);
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor;
        if (!filter) {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM catatan"
                    + " ORDER BY tanggal_catatan"
                    + " DESC;", null);
        } else {
            // The search text is bound as a parameter wrapped in % wildcards, so typing "gaji"
            // matches any keterangan_catatan containing "gaji"; a typed % or _ also acts as a LIKE
            // wildcard.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM catatan"
                    + " WHERE keterangan_catatan"
                    + " LIKE ?"
                    + " ORDER BY tanggal_catatan DESC;", new String[]{"%" + filterString + "%"});
        }
        // The layout manager is set again on each refresh; setHasFixedSize tells RecyclerView that
        // item changes do not alter its own size.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvpengeluaran.setLayoutManager(linearLayoutManager);
        rvpengeluaran.setHasFixedSize(true);

        // RefreshListCatatan receives the open cursor together with the list, empty-state and
        // progress views, and execute() starts it.
        RefreshListCatatan refreshList = new RefreshListCatatan(this, llkosong, llprogress, rvpengeluaran, cursor);
        refreshList.execute();
    }
}
