/*
 * Shows the about screen full screen with no title bar, loads an interstitial ad and runs the
 * billing check when the screen opens. On back, the loaded ad is passed to the billing check
 * before the screen closes. The three BaseActivity hooks are left empty.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;

public class TentangActivity extends BaseActivity {
    private InterstitialAd mInterstitialAd;
    private BillingCheck billing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_tentang);

        MobileAds.initialize(this,getResources().getString(R.string.id_app_admob));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_admob));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        billing = new BillingCheck(this);
        billing.checkBilling();
    }

    @Override
    public void onBackPressed() {
        // billing is assigned in onCreate, so this relies on onCreate having completed.
        billing.initInterstisial(mInterstitialAd);
        finish();
    }

    /**
     * Empty overrides to meet the BaseActivity contract; this screen has no views to bind, data to
     * read or clicks to wire.
     */
    @Override
    public void initials() {

    }

    @Override
    public void klik() {

    }

    @Override
    public void terimaData() {

    }
}
