/*
 * Shows the settings screen: it loads ads and the billing state, reads the signed-in Firebase
 * user, and wires each row to another screen or action. The cloud download and cloud restore rows
 * pass two gates in order, sign-in first and then pro status from billingCheck. Local backup and
 * restore check pro status only. BackupCloudActivity, AkunActivity, HapusDataActivity,
 * HubungiActivity and TentangActivity open with no check here. The rating and share rows hand the
 * app's store link to other apps. initials must run before klik, since every listener is set on a
 * view field that initials fills.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;
import com.zalrirel.jurnalumumakuntansi.utils.StorageFirebase;
import com.zalrirel.jurnalumumakuntansi.utils.UpgradeToPro;

public class PengaturanActivity extends BaseActivity {


    /**
     * Holds one TextView per settings row. Each is looked up in initials and given its listener in
     * klik.
     */
    private TextView tvshare, tvrating, tvtentang, tvcontact, tvhapusdata, tvaccount,
            tvrestore, tvbackup, tvrestorecloud, tvbackupcloud, tvdownloaddata;
    private InterstitialAd mInterstitialAd;
    private Button btnupgrade;
    private ImageView ivback;
    private ScrollView scvhomefrag;
    /**
     * Created in onCreate before klik runs; every pro gate in the listeners asks this one
     * instance.
     */
    private BillingCheck billingCheck;
    private FirebaseAuth mAuth;
    /**
     * Caches the current user. The cloud listeners overwrite it from mAuth on each tap instead of
     * relying on the value read in terimaData.
     */
    private FirebaseUser firebaseUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pengaturan);

        Toolbar toolbar = findViewById(R.id.toolbar);

        // Mobile Ads is initialised before the interstitial and banner requests that follow.
        MobileAds.initialize(this, getResources().getString(R.string.id_app_admob));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_admob));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        AdView bannerMain = findViewById(R.id.adView);
        // billingCheck must exist before klik sets its listeners, since several of them call isPro
        // on it.
        billingCheck = new BillingCheck(this);
        billingCheck.checkBilling();
        billingCheck.initBanner(bannerMain);

        // initials must come first: terimaData uses no views, but klik sets listeners on the
        // fields that initials fills.
        initials();
        terimaData();
        klik();
    }

    @Override
    public void initials() {
        scvhomefrag = findViewById(R.id.scv_homefrag);
        tvtentang = findViewById(R.id.tv_tentang);
        tvshare = findViewById(R.id.tv_share);
        tvrating = findViewById(R.id.tv_rating);
        tvcontact = findViewById(R.id.tv_contact);
        tvhapusdata = findViewById(R.id.tv_hapusdata);
        tvrestore = findViewById(R.id.tv_restore);
        tvbackup = findViewById(R.id.tv_backup);
        btnupgrade = findViewById(R.id.btn_upgrade);
        ivback = findViewById(R.id.iv_back);
        tvaccount = findViewById(R.id.tv_account);
        tvbackupcloud = findViewById(R.id.tv_backup_cloud);
        tvrestorecloud = findViewById(R.id.tv_restore_cloud);
        tvdownloaddata = findViewById(R.id.tv_download);
    }

    /**
     * The current user is read here and again on each cloud download or restore tap, so a sign-in
     * on AkunActivity is seen when the user comes back.
     */
    @Override
    public void terimaData() {
        //[START get Firebase user]
        FirebaseApp.initializeApp(this);
        // getInstance depends on the default FirebaseApp, which the line above initialises.
        mAuth = FirebaseAuth.getInstance();

        firebaseUser = mAuth.getCurrentUser();
        //[END get Firebase user]
    }

    @Override
    public void klik() {
        // Downloads from the cloud in three cases. With no user, the account screen opens and a
        // toast asks the user to sign in. With a user but no pro status, the upgrade flow starts.
        // Only a signed-in pro user reaches StorageFirebase.downloadCloud.
        tvdownloaddata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firebaseUser = mAuth.getCurrentUser();
                if (firebaseUser == null) {
                    startActivity(new Intent(PengaturanActivity.this, AkunActivity.class));
                    // The toast is shown after AkunActivity is started. A toast is not tied to
                    // this window, so it still appears over the new screen.
                    Toast.makeText(PengaturanActivity.this,
                            R.string.not_yet_login_login_first, Toast.LENGTH_SHORT).show();
                } else {
                    // Pro status is checked only after sign-in, so a signed-out free user is sent
                    // to sign in, not to upgrade.
                    if (!billingCheck.isPro()) {
                        Toast.makeText(PengaturanActivity.this,
                                getResources().getString(R.string.get_pro_version),
                                Toast.LENGTH_SHORT).show();
                        UpgradeToPro upgradeToPro = new UpgradeToPro(PengaturanActivity.this);
                        upgradeToPro.upgrade();
                    } else {

                        // A new StorageFirebase is made on each tap, with this activity as its
                        // context.
                        StorageFirebase storageFirebase = new StorageFirebase(PengaturanActivity.this);
                        storageFirebase.downloadCloud();
                    }
                }

            }
        });

        // No sign-in or pro check is made here, unlike the cloud download and cloud restore rows.
        tvbackupcloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PengaturanActivity.this, BackupCloudActivity.class);
                startActivity(i);
            }
        });

        // Uses the same two gates as download, sign-in and then pro, and only after both does
        // restoreCloud run.
        tvrestorecloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firebaseUser = mAuth.getCurrentUser();
                if (firebaseUser == null) {
                    startActivity(new Intent(PengaturanActivity.this, AkunActivity.class));
                    Toast.makeText(PengaturanActivity.this,
                            getResources().getString(R.string.not_yet_login_login_first),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (!billingCheck.isPro()) {
                        Toast.makeText(PengaturanActivity.this,
                                getResources().getString(R.string.get_pro_version),
                                Toast.LENGTH_SHORT).show();
                        UpgradeToPro upgradeToPro = new UpgradeToPro(PengaturanActivity.this);
                        upgradeToPro.upgrade();
                    } else {
                        StorageFirebase storageFirebase = new StorageFirebase(PengaturanActivity.this);
                        storageFirebase.restoreCloud();
                    }
                }
            }
        });

        tvaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PengaturanActivity.this, AkunActivity.class);
                startActivity(i);
            }
        });

        // Starts the upgrade flow with no pro check.
        btnupgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpgradeToPro upgradeToPro = new UpgradeToPro(PengaturanActivity.this);
                upgradeToPro.upgrade();
            }
        });

        // finish returns to the screen below in the back stack; when opened from MainActivity,
        // that screen's onResume then runs.
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Local backup needs pro status but no sign-in. Free users get a toast and the upgrade
        // flow instead of BackupActivity.
        tvbackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!billingCheck.isPro()) {
                    Toast.makeText(PengaturanActivity.this,
                            getResources().getString(R.string.get_pro_version),
                            Toast.LENGTH_SHORT).show();
                    UpgradeToPro upgradeToPro = new UpgradeToPro(PengaturanActivity.this);
                    upgradeToPro.upgrade();


                } else {
                    Intent i = new Intent(PengaturanActivity.this, BackupActivity.class);
                    startActivity(i);
                }
            }
        });

        // Uses the same pro-only gate as backup, leading to RestoreActivity.
        tvrestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!billingCheck.isPro()) {
                    Toast.makeText(PengaturanActivity.this,
                            getResources().getString(R.string.get_pro_version),
                            Toast.LENGTH_SHORT).show();
                    UpgradeToPro upgradeToPro = new UpgradeToPro(PengaturanActivity.this);
                    upgradeToPro.upgrade();

                } else {
                    Intent i = new Intent(PengaturanActivity.this, RestoreActivity.class);
                    startActivity(i);
                }
            }
        });

        tvhapusdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PengaturanActivity.this, HapusDataActivity.class);
                startActivity(i);
            }
        });

        tvcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PengaturanActivity.this, HubungiActivity.class);
                startActivity(i);
            }
        });

        tvrating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW on the listing URI lets whichever installed app handles it open the
                // page.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.journalapp");
                Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(gotoMarket);
            }
        });

        tvshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain-text ACTION_SEND carries the same listing link as its body, with a short
                // subject. createChooser shows the app picker every time, titled with share_app.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareSub = "App link";
                String shareBody = "https://play.google.com/store/apps/details?id=com.example.journalapp";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent,
                        getResources().getString(R.string.share_app)));
            }
        });

        tvtentang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PengaturanActivity.this, TentangActivity.class);
                startActivity(i);
            }
        });
    }

}
