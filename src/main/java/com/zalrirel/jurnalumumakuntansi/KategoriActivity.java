/*
 * Category screen that shows a single debit category fragment in a ViewPager through TabAdapter,
 * with a banner ad set up through BillingCheck. The floating button and the tab strip are hidden
 * at start. Tabs are still built from the pager so their custom views can be set, and tipe records
 * which tab was picked.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zalrirel.jurnalumumakuntansi.adapter.TabAdapter;
import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;
import com.zalrirel.jurnalumumakuntansi.fragment.KategoriDebetFragment;

public class KategoriActivity extends BaseActivity {
    private FloatingActionButton fabaddkategori;
    private ViewPager viewpager;
    private TabLayout slidingtabs;
    private ImageView ivback;
    private String tipe;
    private TabAdapter tabAdapter;
    /**
     * Tab icons by position; index 0 goes to the Debet tab added in terimaData.
     */
    private int[] tabIcons = {
            R.drawable.ic_vertical_align_bottom_black_24dp,
            R.drawable.ic_vertical_align_top_black_24dp
    };
    private BillingCheck billingCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kategori);

        Toolbar toolbar = findViewById(R.id.toolbar);
        AdView adView = findViewById(R.id.adView);

        // Ads are initialised and the billing check started before the banner view is handed to
        // BillingCheck.
        MobileAds.initialize(this, getResources().getString(R.string.id_app_admob));
        billingCheck = new BillingCheck(this);
        billingCheck.checkBilling();
        billingCheck.initBanner(adView);

        initials();
        terimaData();
        klik();
    }

    @Override
    public void initials() {
        fabaddkategori = findViewById(R.id.fab_add_kategori);
        viewpager = findViewById(R.id.viewpager);
        slidingtabs = findViewById(R.id.sliding_tabs);
        ivback = findViewById(R.id.iv_back);
    }

    @Override
    public void terimaData() {
        fabaddkategori.setVisibility(View.GONE);
        slidingtabs.setVisibility(View.GONE);
        // tipe stays "umum" until a tab selection changes it to "debet" or "kredit".
        tipe = "umum";
        tabAdapter = new TabAdapter(getSupportFragmentManager(), this);
        tabAdapter.addFragment(new KategoriDebetFragment(), "Debet", tabIcons[0]);
        viewpager.setAdapter(tabAdapter);
        // setupWithViewPager creates the tabs from the adapter, so highlighting can only happen
        // after this call.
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

        fabaddkategori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Position 0 maps to "debet" and 1 to "kredit". Any other position leaves tipe unchanged.
        slidingtabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = slidingtabs.getSelectedTabPosition();
                switch (pos) {
                    case 0:
                        tipe = "debet";
                        break;
                    case 1:
                        tipe = "kredit";
                        break;
                }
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
     * Gives every tab the normal view from TabAdapter, then replaces the view at position with the
     * selected one. position must be a valid tab index, or getTabAt returns null. Each custom view
     * is cleared before the new one is set.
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
}
