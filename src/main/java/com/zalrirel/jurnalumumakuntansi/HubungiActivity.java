/*
 * Lets the user write a message and send it by email through a mail app they choose. Clicking send
 * builds an ACTION_SEND intent with a fixed recipient, the app name as subject and the typed text
 * as body. It then opens a chooser and closes this screen, or shows a snackbar if no app can take
 * the intent. Ads and billing are set up in onCreate, and the interstitial is handed to
 * BillingCheck after each send attempt.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;
import com.zalrirel.jurnalumumakuntansi.utils.SnackBarTampil;

public class HubungiActivity extends BaseActivity {

    private Button btnsimpanlaman;
    private EditText etmessageemailct;
    private ImageView ivback;

    private BillingCheck billingCheck;

    /**
     * Loaded once in onCreate and passed to BillingCheck.initInterstisial after each send attempt.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hubungi);

        Toolbar toolbar = findViewById(R.id.toolbar);
        AdView mAdView = findViewById(R.id.adView);
        MobileAds.initialize(this, getResources().getString(R.string.id_app_admob));
        /** Init Interstitial*/
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_admob));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        billingCheck = new BillingCheck(this);
        billingCheck.checkBilling();
        billingCheck.initBanner(mAdView);
        initials();
        terimaData();
        klik();
    }

    @Override
    public void initials() {
        btnsimpanlaman = findViewById(R.id.btn_simpan_laman);
        etmessageemailct = findViewById(R.id.et_messageemailct);
        ivback = findViewById(R.id.iv_back);
    }

    /**
     * This screen has no data to receive, so the step is empty.
     */
    @Override
    public void terimaData() {}

    @Override
    public void klik() {
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnsimpanlaman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject is always the app name; the body is whatever was typed, and an empty
                // message is sent as is.
                String subject = getResources().getString(R.string.app_name);
                String message = etmessageemailct.getText().toString();

                Log.i("Send email", "");
                String[] TO = {"contact@mail.example"};
                String[] CC = {""};
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                // With type text/plain, the chooser lists apps that can receive a plain-text
                // ACTION_SEND.
                emailIntent.setType("text/plain");

                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                emailIntent.putExtra(Intent.EXTRA_CC, CC);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, message);

                try {
                    // createChooser makes the user pick an app each time; this activity finishes
                    // right after, so leaving the mail app does not return here.
                    startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.send_email)));
                    finish();
                    Log.i("Finished Sending Email", "");
                } catch (ActivityNotFoundException ex) {
                    new SnackBarTampil().tampil(getCurrentFocus(), getResources().getString(R.string.nothing_email_apps_installed), getResources().getColor(R.color.red), getResources().getColor(R.color.icons));
                }

                // Runs on both paths, after the chooser opens or after the snackbar.
                billingCheck.initInterstisial(mInterstitialAd);
            }
        });
    }
}
