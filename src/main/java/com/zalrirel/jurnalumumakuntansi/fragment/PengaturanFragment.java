/*
 * Builds the settings screen: it hides or shows a subscription panel according to the pro state,
 * and routes taps to account, category, backup, restore, cloud, delete-data, contact, rating,
 * share and about screens. onCreateView inflates the layout, starts an interstitial ad load and
 * then runs three steps in order. initials binds the views, terimaData reads the signed-in
 * Firebase user and builds the billing helpers and animation, and klik attaches listeners that
 * read those fields. The BillingCheck instance's isPro result is the shared state deciding which
 * panel shows and whether local backup and restore, cloud download and cloud restore run or open
 * the upgrade flow.
 */
package com.zalrirel.jurnalumumakuntansi.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.Iconics;
import com.zalrirel.jurnalumumakuntansi.AkunActivity;
import com.zalrirel.jurnalumumakuntansi.BackupActivity;
import com.zalrirel.jurnalumumakuntansi.BackupCloudActivity;
import com.zalrirel.jurnalumumakuntansi.HapusDataActivity;
import com.zalrirel.jurnalumumakuntansi.HubungiActivity;
import com.zalrirel.jurnalumumakuntansi.KategoriActivity;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.RestoreActivity;
import com.zalrirel.jurnalumumakuntansi.TentangActivity;
import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;
import com.zalrirel.jurnalumumakuntansi.billing.BillingMethod;
import com.zalrirel.jurnalumumakuntansi.utils.StorageFirebase;
import com.zalrirel.jurnalumumakuntansi.utils.UpgradeToPro;

public class PengaturanFragment extends BaseFragment {

    /**
     * View fields are bound once in initials and stay null until then, so nothing may read them
     * before onCreateView has called it.
     */
    private LinearLayout ll1, ll2;
    private TextView tv1, tv2, tv3, tv4, tv5, tvBulanan, tv3bulan, tVTahunan;
    private CardView cvBulanan, cv3bulan, cvTahunan;
    private Button btnGunakan;
    private LinearLayout llUpgrade, llBottom;
    private Animation btnAnim;
    private InterstitialAd mInterstitialAd;
    private Button btnpengaturan;
    private RelativeLayout rlLangganan;
    private LinearLayout llPengaturan;
    private TextView tvLangganan;
    private TextView tvKategori, tvAccount;
    private TextView tvBackup, tvRestore, tvBackupCloud, tvRestoreCloud, tvDownload;
    private TextView tvHapusdata, tvContact, tvRating, tvShare, tvTentang;
    /**
     * Reassigned in terimaData, so the pro checks in the panel setup and in every gated click all
     * read that later instance.
     */
    private BillingCheck billingCheck;
    private ScrollView scvHomefrag;
    private BillingMethod billingMethod;
    /**
     * Refreshed from mAuth on each cloud download or restore click, so it reflects the sign-in
     * state at the moment of the tap.
     */
    private FirebaseUser firebaseUser;
    private FirebaseAuth mAuth;

    public PengaturanFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here: terimaData dereferences the views bound by initials, and klik's
     * listeners use billingMethod, billingCheck and btnAnim created in terimaData, so swapping the
     * calls would throw on null fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pengaturan, container, false);
        // Inisialisasi admob
        initAdmob();
        // Total billing check
        billingCheck = new BillingCheck(getActivity());
        billingCheck.checkBilling();
        // Menginisialisasi semua view
        initials(view);
        terimaData();
        klik();
        return view;
    }

    /**
     * Initializes Mobile Ads with the app id string resource, then creates one interstitial for
     * the interstitial unit id and starts loading it with an empty request; nothing in this class
     * calls show on it.
     */
    private void initAdmob() {
        // Inisialisai admob
        MobileAds.initialize(getActivity(), getResources().getString(R.string.id_app_admob));
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_admob));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }


    @Override
    public void initials(View view) {
        tv5 = (TextView) view.findViewById(R.id.tv_5);
        tv1 =  (TextView)view.findViewById(R.id.tv_1);
        tv2 =  (TextView)view.findViewById(R.id.tv_2);
        tv3 =  (TextView)view.findViewById(R.id.tv_3);
        tv4 =  (TextView)view.findViewById(R.id.tv_4);
        llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        tvBulanan = (TextView) view.findViewById(R.id.tv_bulanan);
        ll2 = (LinearLayout) view.findViewById(R.id.ll2);
        cvBulanan = (CardView) view.findViewById(R.id.cv_bulanan);
        tv3bulan = (TextView) view.findViewById(R.id.tv_3bulan);
        ll1= (LinearLayout) view.findViewById(R.id.ll1);
        cv3bulan = (CardView)view.findViewById(R.id.cv_3bulan);
        tVTahunan = (TextView) view.findViewById(R.id.tV_tahunan);
        cvTahunan = (CardView) view.findViewById(R.id.cv_tahunan);
        btnGunakan = (Button)view.findViewById(R.id.btn_gunakan);
        llUpgrade = (LinearLayout)view.findViewById(R.id.ll_upgrade);
        btnpengaturan = (Button) view.findViewById(R.id.btn_pengaturan);
        rlLangganan = (RelativeLayout) view.findViewById(R.id.rl_langganan);
        tvLangganan = (TextView)view.findViewById(R.id.tv_langganan);
        tvKategori = (TextView)view.findViewById(R.id.tv_kategori);
        tvAccount = (TextView) view.findViewById(R.id.tv_account);
        tvBackupCloud = (TextView)view.findViewById(R.id.tv_backup_cloud);
        tvRestoreCloud = (TextView)view.findViewById(R.id.tv_restore_cloud);
        tvDownload = (TextView)view.findViewById(R.id.tv_download);
        tvBackup = (TextView)view.findViewById(R.id.tv_backup);
        tvRestore = (TextView)view.findViewById(R.id.tv_restore);
        tvHapusdata = (TextView)view.findViewById(R.id.tv_hapusdata);
        tvContact = (TextView)view.findViewById(R.id.tv_contact);
        tvRating = (TextView)view.findViewById(R.id.tv_rating);
        tvShare = (TextView)view.findViewById(R.id.tv_share);
        tvTentang = (TextView)view.findViewById(R.id.tv_tentang);
        scvHomefrag = (ScrollView) view.findViewById(R.id.scv_homefrag);
        llPengaturan = (LinearLayout) view.findViewById(R.id.ll_pengaturan);
    }

    @Override
    public void terimaData() {
        // Initializing the default FirebaseApp first lets FirebaseAuth.getInstance find an app to
        // bind to.
        FirebaseApp.initializeApp(getActivity());
        mAuth = FirebaseAuth.getInstance();
        // The user is read here and again by the cloud download and restore clicks, so a login
        // done later in AkunActivity is seen.
        firebaseUser = mAuth.getCurrentUser();

        // The three plan price labels start as "?" and are then handed to BillingMethod below, so
        // they keep "?" until something writes them.
        tv3bulan.setText("?");
        tVTahunan.setText("?");
        tvBulanan.setText("?");

        // Method untuk upgrade
        billingMethod = new BillingMethod(getActivity(), tvBulanan, tv3bulan, tVTahunan);
        billingMethod.checkBilling();
        // Inisialisasi class billing check
        billingCheck = new BillingCheck(getActivity());
        billingCheck.checkBilling();

        // Repeat count 1 with REVERSE plays the scale forward once and then back, so with the 100
        // ms duration set here a tap pulses for about 200 ms and ends at the original size; the
        // duration set in code replaces whatever the resource declares.
        btnAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.button_scale);
        btnAnim.setRepeatCount(1);
        btnAnim.setRepeatMode(Animation.REVERSE);
        btnAnim.setDuration(100);

        // Non-pro users see the upgrade block, while llBottom and tv5 become INVISIBLE, keeping
        // their space, and tv1 to tv4 are GONE. Pro users get the bottom block and tv1 with the
        // "already pro" text instead. tv2, tv3 and tv4 are hidden in both branches.
        if (!billingCheck.isPro()){
            llUpgrade.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.INVISIBLE);
            tv2.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
            tv4.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);
            tv5.setVisibility(View.INVISIBLE);
        } else {
            llUpgrade.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
            tv4.setVisibility(View.GONE);
            tv1.setVisibility(View.VISIBLE);
            tv5.setVisibility(View.VISIBLE);
            tv1.setText(R.string.sudah_menggunakan_versi_pro);
        }

        // Chooses the starting panel: a pro user lands on the settings list, a non-pro user on the
        // subscription panel, and the two are always set opposite to each other.
        if (billingCheck.isPro()){
            llPengaturan.setVisibility(View.VISIBLE);
            rlLangganan.setVisibility(View.GONE);
        } else {
            llPengaturan.setVisibility(View.GONE);
            rlLangganan.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void klik() {
        btnpengaturan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches from the subscription panel back to the settings list, but only while
                // the subscription panel is showing; otherwise the tap does nothing.
                if (rlLangganan.getVisibility() == View.VISIBLE){
                    rlLangganan.setVisibility(View.GONE);
                    llPengaturan.setVisibility(View.VISIBLE);
                }
            }
        });

        // The three plan cards follow one pattern: play the shared pulse animation on the tapped
        // card and pass the activity plus a fixed plan key to billingMethod.klikUpgrade.
        cvBulanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvBulanan.startAnimation(btnAnim);
                billingMethod.klikUpgrade(getActivity(), "bulanan");
            }
        });

        cv3bulan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cv3bulan.startAnimation(btnAnim);
                billingMethod.klikUpgrade(getActivity(), "tigabulan");
            }
        });

        cvTahunan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvTahunan.startAnimation(btnAnim);
                billingMethod.klikUpgrade(getActivity(), "tahunan");
            }
        });

        // For a non-pro user this reopens the subscription panel over the settings list; for a pro
        // user it calls UpgradeToPro.upgrade instead.
        tvLangganan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!billingCheck.isPro()){
                    rlLangganan.setVisibility(View.VISIBLE);
                    llPengaturan.setVisibility(View.GONE);
                } else {
                    new UpgradeToPro(getActivity()).upgrade();
                }
            }
        });

        // Same guarded switch as btnpengaturan, so either button returns from the subscription
        // panel to the settings list.
        btnGunakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlLangganan.getVisibility() == View.VISIBLE){
                    rlLangganan.setVisibility(View.GONE);
                    llPengaturan.setVisibility(View.VISIBLE);
                }
            }
        });

        tvKategori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), KategoriActivity.class);
                startActivity(intent);
            }
        });

        // Two gates in order: a signed-out user is sent to AkunActivity with a toast, and a
        // signed-in non-pro user gets a toast and the upgrade flow; only a signed-in pro user
        // reaches StorageFirebase.downloadCloud.
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseUser = mAuth.getCurrentUser();
                if (firebaseUser == null){
                    Intent intent = new Intent(getActivity(), AkunActivity.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), R.string.not_yet_login_login_first, Toast.LENGTH_SHORT).show();
                } else {
                    if (!billingCheck.isPro()){
                        Toast.makeText(getActivity(), getResources().getString(R.string.get_pro_version), Toast.LENGTH_SHORT).show();
                        new UpgradeToPro(getActivity()).upgrade();
                    } else {
                        new StorageFirebase(getActivity()).downloadCloud();
                    }
                }
            }
        });

        // Unlike cloud download and restore, this opens BackupCloudActivity with no sign-in or pro
        // check in this class.
        tvBackupCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  intent = new Intent(getActivity(), BackupCloudActivity.class);
                startActivity(intent);
            }
        });

        // Uses the same sign-in then pro gating as the download item, ending in
        // StorageFirebase.restoreCloud for a signed-in pro user.
        tvRestoreCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseUser = mAuth.getCurrentUser();
                if (firebaseUser == null){
                    Intent intent = new Intent(getActivity(), AkunActivity.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), getResources().getString(R.string.not_yet_login_login_first), Toast.LENGTH_SHORT).show();
                } else {
                    if (!billingCheck.isPro()){
                        Toast.makeText(getActivity(), getResources().getString(R.string.get_pro_version), Toast.LENGTH_SHORT).show();
                        new UpgradeToPro(getActivity()).upgrade();
                    } else {
                        new StorageFirebase(getActivity()).restoreCloud();
                    }
                }
            }
        });

        tvAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Iconics is initialized and the FontAwesome font registered on each tap, before
                // AkunActivity is started.
                Iconics.init(getActivity());
                Iconics.registerFont(new FontAwesome());
                Intent intent = new Intent(getActivity(), AkunActivity.class);
                startActivity(intent);
            }
        });

        // Local backup and restore are pro-only: non-pro users get a toast plus the upgrade flow,
        // and sign-in is not required.
        tvBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!billingCheck.isPro()){
                    Toast.makeText(getActivity(), getResources().getString(R.string.get_pro_version), Toast.LENGTH_SHORT).show();
                    new UpgradeToPro(getActivity()).upgrade();
                } else {
                    Intent intent = new Intent(getActivity(), BackupActivity.class);
                    startActivity(intent);
                }
            }
        });

        tvRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!billingCheck.isPro()){
                    Toast.makeText(getActivity(), getResources().getString(R.string.get_pro_version), Toast.LENGTH_SHORT).show();
                    new UpgradeToPro(getActivity()).upgrade();
                } else {
                    Intent intent = new Intent(getActivity(), RestoreActivity.class);
                    startActivity(intent);
                }
            }
        });

        tvHapusdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HapusDataActivity.class);
                startActivity(intent);
            }
        });

        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HubungiActivity.class);
                startActivity(intent);
            }
        });

        // Opens the store listing with a generic ACTION_VIEW intent, so any app that handles the
        // address, such as a browser or the store app, can take it.
        tvRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.wanuadev.jurnalumumakuntansi");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Shares plain text through a system chooser: the subject comes from the app_link string
        // and the body is the store listing address.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_link));
                i.putExtra(
                        Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.wanuadev.jurnalumumakuntansi");

                startActivity(Intent.createChooser(i, getResources()
                        .getString(R.string.share_app)));
            }
        });

        tvTentang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TentangActivity.class);
                startActivity(intent);
            }
        });
    }
}
