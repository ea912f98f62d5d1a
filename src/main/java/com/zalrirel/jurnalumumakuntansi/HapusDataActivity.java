/*
 * Deletes accounting data chosen with four checkboxes: debit entries, credit entries, debit
 * categories and credit categories. A click with no box ticked only shows a snackbar. Otherwise a
 * confirmation dialog opens, and its delete button runs the SQL for each ticked box on the
 * writable database. On success it hands the interstitial to BillingCheck, shows a toast, closes
 * this screen and starts SplashActivity. Any exception is logged instead and reported with a
 * failure toast.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.utils.SnackBarTampil;

public class HapusDataActivity extends BaseActivity {

    private Button btnhapus;
    private CheckBox cbkredit;
    private CheckBox cbdebet;
    /**
     * The debit-category box clears debet, kredit and all of kategori, while the credit-category
     * box clears only kredit and the credit-type categories.
     */
    private CheckBox cbkategorikredit;
    private CheckBox cbkategoridebit;
    private ImageView ivback;

    private DBHelper dbHelper;

    private BillingCheck billingCheck;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hapus_data);

        Toolbar toolbar = findViewById(R.id.toolbar);
        AdView mAdView = findViewById(R.id.adView);
        MobileAds.initialize(this, getResources().getString(R.string.id_app_admob));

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
        btnhapus = findViewById(R.id.btn_hapus);
        cbkredit = findViewById(R.id.cb_kredit);
        cbdebet = findViewById(R.id.cb_debet);
        cbkategorikredit = findViewById(R.id.cb_kategorikredit);
        cbkategoridebit = findViewById(R.id.cb_kategoridebit);
        ivback = findViewById(R.id.iv_back);
    }

    @Override
    public void terimaData() {
        // The database is opened for writing only when the dialog's delete button is pressed.
        dbHelper = new DBHelper(this);
    }

    @Override
    public void klik() {
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnhapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one ticked box is needed to reach the confirmation dialog.
                if (cbdebet.isChecked() ||
                        cbkredit.isChecked() ||
                        cbkategoridebit.isChecked() ||
                        cbkategorikredit.isChecked()
                ) {
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(HapusDataActivity.this);
                    alertDialog.setIcon(R.drawable.ui_logo);
                    alertDialog.setTitle(getResources().getString(R.string.confirm));
                    alertDialog.setMessage(getResources().getString(R.string.are_you_sure_delete_data));
                    // Cancel only closes the dialog; nothing is deleted.
                    alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The statements run one after another with no surrounding
                            // transaction, so if one throws, those already run stay done and the
                            // failure toast is shown.
                            try {
                                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                                if (cbdebet.isChecked()) {
                                    sqLiteDatabase.execSQL("DELETE FROM debet;");
                                }
                                if (cbkredit.isChecked()) {
                                    sqLiteDatabase.execSQL("DELETE FROM kredit;");
                                }
                                // Removes every kategori row whatever its tipe_kategori; ticking
                                // it together with other boxes repeats deletes on tables that are
                                // already empty, which changes nothing.
                                if (cbkategoridebit.isChecked()) {
                                    sqLiteDatabase.execSQL("DELETE FROM debet;");
                                    sqLiteDatabase.execSQL("DELETE FROM kredit;");
                                    sqLiteDatabase.execSQL("DELETE FROM "+ "kategori" +";");
                                }
                                // This clears kredit and the credit categories; debit categories
                                // stay, and debet rows that pointed at a credit category keep no
                                // category.
                                if (cbkategorikredit.isChecked()) {
                                    sqLiteDatabase.execSQL("DELETE FROM kredit;");
                                    // tipe_kategori is bound as a parameter, so only rows whose
                                    // type equals exactly "kredit" are removed.
                                    sqLiteDatabase.execSQL("DELETE FROM "+ "kategori" +" WHERE tipe_kategori=?;", new Object[]{"kredit"});
                                }

                                // Reached only after every ticked delete has succeeded; whether an
                                // ad appears is left to BillingCheck.
                                billingCheck.initInterstisial(mInterstitialAd);
                                Toast.makeText(HapusDataActivity.this, getResources().getString(R.string.data_was_deleted), Toast.LENGTH_SHORT).show();
                                // This screen is closed and the user lands on SplashActivity
                                // rather than returning to the previous screen.
                                finish();
                                startActivity(new Intent(HapusDataActivity.this, SplashActivity.class));
                            } catch (Exception ex) {
                                Log.e("Error", "Error : " + ex);
                                Toast.makeText(HapusDataActivity.this, getResources().getString(R.string.data_failed_to_delete), Toast.LENGTH_SHORT).show();
                            }
                            // The dialog is dismissed after both success and failure.
                            dialog.dismiss();
                        }
                    });
                    alertDialog.create().show();

                } else {
                    // With nothing ticked, a red snackbar attached to the clicked button asks the
                    // user to tick data to delete.
                    new SnackBarTampil().tampil(v, getResources().getString(R.string.tick_data_to_delete), getResources().getColor(R.color.red), getResources().getColor(R.color.icons));
                }
            }
        });
    }
}
