/*
 * Shows the upgrade screen with choices that depend on whether BillingCheck reports a pro state.
 * onCreate loads an interstitial ad, finds the views, sets up billing and visibility, and then
 * wires clicks. Each of the three plan cards passes a plan key to BillingMethod.klikUpgrade. Other
 * buttons open store pages or toggle the plan list. Leaving by the free button or by back hands
 * the loaded interstitial to BillingCheck before finishing.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;
import com.zalrirel.jurnalumumakuntansi.billing.BillingMethod;

public class VersionActivity extends BaseActivity {

    private LinearLayout llButton;
    private TextView tvBulanan;
    private CardView cvBulanan;
    private TextView tv3bulan;
    private CardView cv3bulan;
    private TextView tVTahunan;
    private CardView cvTahunan;

    private Button btnLainnya;
    private Button btnLangganan;
    private Button btnPaket;
    private Button btnusefree;

    private Animation btnAnim;
    private LinearLayout llUpgrade;
    private LinearLayout ll1, ll2, llBottom;

    private BillingMethod billingMethod;
    private InterstitialAd mInterstitialAd;
    private BillingCheck billingCheck;

    private TextView tv1, tv2, tv3, tv4,tv5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which is why both window
        // calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_version);

        MobileAds.initialize(this, getResources().getString(R.string.id_app_admob));

        // The interstitial starts loading at creation so it has time to load before the user
        // leaves through the free button or back.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_admob));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        initials();
        terimaData();
        klik();
    }

    @Override
    public void initials() {
        tv1 = findViewById(R.id.tv_1);
        tv2 = findViewById(R.id.tv_2);
        tv3 = findViewById(R.id.tv_3);
        tv4 = findViewById(R.id.tv_4);
        btnPaket = findViewById(R.id.btn_paket);
        btnLangganan = findViewById(R.id.btn_langganan);
        btnLainnya = findViewById(R.id.btn_lainnya);

        llButton = findViewById(R.id.ll_button);
        llBottom = findViewById(R.id.ll_bottom);
        tvBulanan = findViewById(R.id.tv_bulanan);
        ll2 = findViewById(R.id.ll2);

        cvBulanan = findViewById(R.id.cv_bulanan);
        tv3bulan = findViewById(R.id.tv_3bulan);
        ll1 = findViewById(R.id.ll1);
        cv3bulan = findViewById(R.id.cv_3bulan);
        tVTahunan = findViewById(R.id.tV_tahunan);
        cvTahunan = findViewById(R.id.cv_tahunan);
        llUpgrade = findViewById(R.id.ll_upgrade);
        btnusefree = findViewById(R.id.btn_gunakan);
        tv5 = findViewById(R.id.tv_5);
    }

    @Override
    public void terimaData() {
        // The three plan labels start as "?"; these same views are handed to BillingMethod on the
        // next line.
        tv3bulan.setText("?");
        tVTahunan.setText("?");
        tvBulanan.setText("?");

        billingMethod = new BillingMethod(this, tvBulanan, tv3bulan, tVTahunan);
        billingMethod.checkBilling();

        billingCheck = new BillingCheck(this);
        billingCheck.checkBilling();

        // One scale animation is shared by all three cards. A repeat count of 1 with REVERSE plays
        // it forward then back at 100 ms each, about 200 ms per tap.
        btnAnim = AnimationUtils.loadAnimation(this, R.anim.button_scale);
        btnAnim.setRepeatCount(1);
        btnAnim.setRepeatMode(Animation.REVERSE);
        btnAnim.setDuration(100);


        // Without pro, the plan list and three selling texts show, and the button row and pro
        // message are hidden; tv5 becomes INVISIBLE, so it keeps its space. With pro the
        // visibility is reversed and tv1 shows the already-pro message.
        if (!billingCheck.isPro()) {
            llUpgrade.setVisibility(View.VISIBLE);
            llButton.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);
            tv4.setVisibility(View.VISIBLE);
            tv1.setVisibility(View.GONE);
            tv5.setVisibility(View.INVISIBLE);
        } else {
            llUpgrade.setVisibility(View.GONE);
            llButton.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
            tv4.setVisibility(View.GONE);
            tv1.setVisibility(View.VISIBLE);
            tv5.setVisibility(View.VISIBLE);
            tv1.setText(R.string.sudah_menggunakan_versi_pro);
        }
    }

    @Override
    public void klik() {
        btnLainnya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing link in whatever app handles it.
                Uri marketUri = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(marketIntent);
            }
        });
        // Each card plays the animation and passes its own plan key: "bulanan", "tigabulan" or
        // "tahunan".
        cvBulanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvBulanan.startAnimation(btnAnim);
                billingMethod.klikUpgrade(VersionActivity.this, "bulanan");
            }
        });
        cv3bulan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cv3bulan.startAnimation(btnAnim);
                billingMethod.klikUpgrade(VersionActivity.this, "tigabulan");
            }
        });
        cvTahunan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvTahunan.startAnimation(btnAnim);
                billingMethod.klikUpgrade(VersionActivity.this, "tahunan");
            }
        });
        btnLangganan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store's subscription management page.
                Uri subsUri = Uri.parse("http://play.google.com/store/account/subscriptions");
                Intent subsIntent = new Intent(Intent.ACTION_VIEW, subsUri);
                startActivity(subsIntent);
            }
        });
        btnPaket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the plan list, which pro users start without.
                if (llUpgrade.getVisibility() == View.GONE) {
                    llUpgrade.setVisibility(View.VISIBLE);
                } else {
                    llUpgrade.setVisibility(View.GONE);
                }
            }
        });
        btnusefree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The free button and back share one exit path: the interstitial goes to
                // BillingCheck, then the activity finishes.
                billingCheck.initInterstisial(mInterstitialAd);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back skips the default handling and exits the same way as the free button.
        billingCheck.initInterstisial(mInterstitialAd);
        finish();
    }
}
