/*
 * Runs the app's home screen. It sets up ads, the billing check, icon fonts and one analytics
 * event, then builds a four-page image carousel and a set of cards that each open another screen.
 * onCreate calls initials, terimaData and klik in that order, because the later two use the views
 * that initials looks up. The balance text starts as the currency followed by zero and is handed
 * to a RefreshMain task both when the screen is built and on every resume. Back must be pressed
 * twice within three seconds to leave.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.Iconics;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;
import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.services.RefreshMain;
import com.zalrirel.jurnalumumakuntansi.utils.CurrencyLocale;
import com.zalrirel.jurnalumumakuntansi.utils.NativeAdsBuat;

public class MainActivity extends BaseActivity{

    private CarouselView carouselview;
    private ImageView ivsetting,lvivlogo;
    private LinearLayout llmain, llmenu,ll4;
    private TextView tvsaldomain, tv1, tv2, tv3, tv4;
    private FrameLayout flAdplaceholder;
    private CardView cv1, cv2, cv3, cv4;
    private Animation btnAnim;
    /**
     * Counts back presses inside the current three-second window: 0 means the next press only
     * warns, and 1 means the next press leaves.
     */
    private int nilai = 0;
    private InterstitialAd mInterstitialAd;
    private BillingCheck billingCheck;
    private Button btnupgrade,btnlihat;
    private RelativeLayout rlupgrade,rlbukalink,ivhome;
    private CurrencyLocale currencyLocale;
    private DBHelper dbHelper;

    /**
     * Holds one drawable per carousel page. Its length sets the page count, and the click handler
     * in klik covers positions 0 to 3, matching these four entries.
     */
    private int[] sampleImages = {R.drawable.ui_bg01, R.drawable.ui_bg02,
            R.drawable.ui_bg03, R.drawable.ui_bg04};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);


        // The banner is found here, ahead of initials, because initBanner below needs it; this
        // works only because setContentView has already run.
        AdView bannerMain = findViewById(R.id.adView);

        // Mobile Ads is initialised with the app id from resources before the banner and
        // interstitial requests that follow.
        MobileAds.initialize(this, getResources().getString(R.string.id_app_admob));

        billingCheck = new BillingCheck(this);
        billingCheck.checkBilling();
        billingCheck.initBanner(bannerMain);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_admob));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        Iconics.init(this);
        Iconics.registerFont(new FontAwesome());

        // FirebaseApp is initialised before FirebaseAnalytics.getInstance, and one SELECT_CONTENT
        // event with a fixed item id, name and content type is logged each time the activity is
        // created.
        FirebaseApp.initializeApp(this);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "Ac1");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "MainActivity");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);


        // Order matters: terimaData and klik dereference the view fields that initials assigns, so
        // calling either of them first would throw a NullPointerException.
        initials();
        terimaData();
        klik();
    }

    @Override
    public void initials() {
        ll4 = findViewById(R.id.ll4);
        rlbukalink = findViewById(R.id.rl_bukalink);
        btnlihat = findViewById(R.id.btn_lihat);
        rlupgrade = findViewById(R.id.rl_upgrade);
        btnupgrade = findViewById(R.id.btn_upgrade);
        llmenu = findViewById(R.id.ll_menu);
        cv4 = findViewById(R.id.cv_4);
        tv2 = findViewById(R.id.tv2);
        cv3 = findViewById(R.id.cv_3);
        tv3 = findViewById(R.id.tv3);
        cv2 = findViewById(R.id.cv_2);
        tv4 = findViewById(R.id.tv4);
        cv1 = findViewById(R.id.cv_1);
        tv1 = findViewById(R.id.tv_1);
        lvivlogo = findViewById(R.id.lviv_logo);
        ivhome = findViewById(R.id.iv_home);
        llmain = findViewById(R.id.llmain);
        ivsetting = findViewById(R.id.iv_setting);
        tvsaldomain = findViewById(R.id.tv_saldo_main);
        flAdplaceholder = findViewById(R.id.fl_adplaceholder);
        carouselview = findViewById(R.id.carouselView);
    }

    @Override
    public void terimaData() {

        // With one repeat in REVERSE mode, the scale plays forward and then back at 100 ms each
        // way, about 200 ms in all.
        btnAnim = AnimationUtils.loadAnimation(this, R.anim.button_scale);
        btnAnim.setRepeatCount(1);
        btnAnim.setRepeatMode(Animation.REVERSE);
        btnAnim.setDuration(100);


        // The native ad is rendered into flAdplaceholder, so initials must have found that frame
        // first.
        NativeAdsBuat nativeAdsBuat = new NativeAdsBuat(this, flAdplaceholder);
        nativeAdsBuat.refreshAd();

        // The page count comes from the array, so the image listener is never asked for a position
        // past its end.
        carouselview.setPageCount(sampleImages.length);



        carouselview.setImageListener(new ImageListener() {
            @Override
            public void setImageForPosition(final int position, final ImageView imageView) {
                // Show the page's own image at once
                imageView.setImageResource(sampleImages[position]);

                // Each page is set again 3000 ms later with its own image. The Handler is tied to
                // the main looper and holds imageView until then, even if the page has been
                // recycled for another position by that time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageResource(sampleImages[position]);
                    }
                }, 3000);
            }
        });

        currencyLocale = new CurrencyLocale(this);
        dbHelper = new DBHelper(this);

        // A zero balance in the user's currency is shown straight away, before the RefreshMain
        // task started below is given the same TextView.
        tvsaldomain.setText(currencyLocale.getCurrency()+" 0");
        // Both of these views start hidden. Their click listeners in klik are still set, but they
        // cannot be tapped while the views are GONE.
        rlupgrade.setVisibility(View.GONE);
        rlbukalink.setVisibility(View.GONE);


        // onResume runs right after onCreate, so on first launch this line and onResume together
        // start two RefreshMain tasks.
        new RefreshMain(this, tvsaldomain).execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including each return from a screen opened by klik, so RefreshMain
        // runs again with tvsaldomain each time the user comes back.
        new RefreshMain(this, tvsaldomain).execute();
    }

    @Override
    public void klik() {

        // Four controls, btnlihat, btnupgrade, rlbukalink and rlupgrade, all open VersionActivity.
        btnlihat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, VersionActivity.class);
                startActivity(i);
            }
        });

        // Positions 0 to 3 each open their own link in whatever app handles ACTION_VIEW. Any other
        // position falls through the switch and does nothing.
        carouselview.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(int position) {
                switch (position){
                    case 0:
                        Uri uri001 = Uri.parse("http://links.example/promo1");
                        startActivity(new Intent(Intent.ACTION_VIEW, uri001));
                        break;
                    case 1:
                        Uri uri002 = Uri.parse("http://links.example/promo2");
                        startActivity(new Intent(Intent.ACTION_VIEW, uri002));
                        break;
                    case 2:
                        Uri uri003 = Uri.parse("http://links.example/promo3");
                        startActivity(new Intent(Intent.ACTION_VIEW, uri003));
                        break;
                    case 3:
                        Uri uri004 = Uri.parse("http://links.example/promo4");
                        startActivity(new Intent(Intent.ACTION_VIEW, uri004));
                        break;
                }
            }
        });

        btnupgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, VersionActivity.class);
                startActivity(i);
            }
        });

        rlbukalink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, VersionActivity.class);
                startActivity(i);
            }
        });

        rlupgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, VersionActivity.class);
                startActivity(i);
            }
        });

        // Opens PengaturanActivity, whose back arrow finishes it and returns here, which triggers
        // onResume again.
        ivsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, PengaturanActivity.class);
                startActivity(i);
            }
        });

        // cv1 to cv4 open TransaksiActivity, KalenderActivity, LaporanActivity and
        // KategoriActivity, each on top of this screen.
        cv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, TransaksiActivity.class);
                startActivity(i);
            }
        });

        cv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, KalenderActivity.class);
                startActivity(i);
            }
        });

        cv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, LaporanActivity.class);
                startActivity(i);
            }
        });

        cv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, KategoriActivity.class);
                startActivity(i);
            }
        });
    }

    public void refreshList() {

    }

    @Override
    public void onBackPressed() {
        // The first press in a window warns, sets nilai to 1 and clears it 3000 ms later. For
        // example, presses at 0 s and 2 s leave the app, while presses at 0 s and 4 s just warn
        // twice.
        if (nilai == 0) {
            Toast.makeText(this, getResources().getString(R.string.once_again),
                    Toast.LENGTH_SHORT).show();
            nilai += 1;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    nilai = 0;
                }
            }, 3 * 1000);
        } else {
            // On the second press, a CATEGORY_HOME intent brings the home screen forward, then
            // super.onBackPressed finishes this activity.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);

            super.onBackPressed();
        }
    }

}
