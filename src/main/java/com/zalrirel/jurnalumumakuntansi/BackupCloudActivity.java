/*
 * Backs up the app's database to Firebase Storage for a signed-in user. onCreate sets up AdMob and
 * the billing check that handles the banner. It then creates the DBHelper, requests write
 * permission and gets the storage reference, and finally attaches the click handlers. A save click
 * with no signed-in user opens the account screen. Otherwise it copies the database to a
 * fixed-name file in the local backup folder, may show an interstitial to non-pro users, and then
 * passes the folder to StorageFirebase.backupCloud.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.utils.StorageFirebase;

import java.io.File;

public class BackupCloudActivity extends BaseActivity {

    private Button btnsavelbackup;
    private ImageView ivbackup;
    private EditText etname;
    private ImageView ivback;

    /**
     * Used in onCreate for the banner and queried on each save click through isPro to decide
     * whether the interstitial may appear.
     */
    private BillingCheck billingCheck;

    private InterstitialAd mInterstitialAd;

    public static final int MY_PERMISSIONS_REQUEST_WRITE = 2;
    public static final int MY_PERMISSIONS_REQUEST_READ = 3;

    private DBHelper dbHelper;
    private StorageReference storageReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_cloud);

        MobileAds.initialize(this, getResources().getString(R.string.id_app_admob));
        /** Init Interstitial*/
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_admob));
        // Loaded once here; a save click shows the ad only if loading has finished, and the shown
        // code does not load it again.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        AdView mAdView = findViewById(R.id.adView);
        billingCheck = new BillingCheck(this);
        // checkBilling is called before initBanner and before any isPro query in the save handler.
        billingCheck.checkBilling();
        billingCheck.initBanner(mAdView);

        initials();
        terimaData();
        klik();
    }

    @Override
    public void initials() {
        btnsavelbackup = (Button) findViewById(R.id.btn_save_lbackup);
        ivbackup = (ImageView) findViewById(R.id.iv_backup);
        etname = (EditText) findViewById(R.id.et_name);
        ivback = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    public void terimaData() {
        // Helper used by save clicks; it is replaced with a new instance after each local backup.
        dbHelper = new DBHelper(this);

        //Permission to write to the sd card
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE);
        }

        //Inisialisasi Firebase Storage
        storageReference = FirebaseStorage.getInstance().getReference();
    }

    @Override
    public void klik() {
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnsavelbackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new StorageFirebase is built on every click, and its auth object decides
                // between the login redirect and the backup.
                StorageFirebase storageFirebase = new StorageFirebase(BackupCloudActivity.this);
                //Check Login
                if (storageFirebase.getmAuth().getCurrentUser() == null) {
                    // With no signed-in user nothing is written or uploaded; the user must sign in
                    // on the account screen and click again.
                    startActivity(new Intent(BackupCloudActivity.this, AkunActivity.class));
                    Toast.makeText(BackupCloudActivity.this, getResources().getString(R.string.not_yet_login_login_first), Toast.LENGTH_SHORT).show();
                } else {
                    // Same folder layout as the local backup screen: external storage root, app
                    // name, then "/Data/".
                    String dir = Environment.getExternalStorageDirectory() + File.separator + "/"
                            + getResources().getString(R.string.app_name) + "/Data/";

                    //Create the backup folder
                    File folder = new File(dir);
                    // An existing folder counts as success; if mkdirs returns false the failure
                    // toast is shown and no upload is started.
                    boolean success = true;
                    if (!folder.exists()) {
                        success = folder.mkdirs();
                    }
                    if (success) {
                        // The file name is fixed, so every cloud backup targets the same local
                        // file, dir + "data000.db", whatever the name field holds.
                        String outFileName = dir + "data000" + ".db";
                        dbHelper.backup(outFileName);
                        dbHelper = new DBHelper(BackupCloudActivity.this);
                        etname.setText("");

                        //Mengecek Status App
                        if (!billingCheck.isPro()) {
                            // The ad appears only when loading has finished; otherwise the miss is
                            // logged and the upload still goes ahead.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                            }
                        }
                        // The upload gets the folder path, not the .db file path; what is sent
                        // from that folder is up to backupCloud.
                        storageFirebase.backupCloud(dir);

                    } else {
                        Toast.makeText(BackupCloudActivity.this, getResources().getString(R.string.backup_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
