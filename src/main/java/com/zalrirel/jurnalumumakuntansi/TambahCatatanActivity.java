package com.zalrirel.jurnalumumakuntansi;

import android.app.DatePickerDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.CatatanModel;
import com.zalrirel.jurnalumumakuntansi.utils.TipeTempat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Screen that either adds a new entry to the catatan table or edits an existing one, chosen by the
 * "tipe" extra. onCreate sets up ads first, then initials, terimaData and klik must run in that
 * order, because each step uses views or fields set by the one before.
 */
public class TambahCatatanActivity extends BaseActivity {

    private Button btntambah;
    private EditText etketerangan;
    private ImageView ivtanggal, ivback;
    private TextView tvtanggal, tvjudul;
    /**
     * tipe is "edit" for an existing row; penting holds "penting" or "biasa" and mirrors the
     * checkbox.
     */
    private String tipe, penting;
    private DBHelper dbHelper;
    /**
     * Row key from the "id" extra; it is used only to load and update the row.
     */
    private int id;
    /**
     * dateFormat is what the user sees and dbFormat is the stored form; both give ten characters,
     * so the fixed substring offsets used elsewhere line up.
     */
    private SimpleDateFormat dbFormat, dateFormat;
    /**
     * Kept in yyyy-MM-dd form: year at positions 0-4, month at 5-7, day at 8-10.
     */
    private String tanggal, tempat;
    private CheckBox cbcatatan;
    private InterstitialAd mInterstitialAd;
    private BillingCheck billingCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_catatan);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        MobileAds.initialize(this, getResources().getString(R.string.id_app_admob));
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // Billing is checked here, and isPro is read again when the user saves.
        billingCheck = new BillingCheck(this);
        billingCheck.checkBilling();
        billingCheck.initBanner(mAdView);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_admob));
        // Loading starts early so the ad may be ready by save time; it is shown only if loading
        // has finished.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // terimaData writes into views found by initials, and the listeners in klik read tanggal,
        // tipe and penting set by terimaData.
        initials();
        terimaData();
        klik();
    }

    @Override
    public void initials() {
        btntambah=(Button) findViewById(R.id.btn_tambah);
        etketerangan=(EditText) findViewById(R.id.et_keterangan);
        ivtanggal=(ImageView) findViewById(R.id.iv_tanggal);
        tvtanggal=(TextView) findViewById(R.id.tv_tanggal);
        tvjudul=(TextView) findViewById(R.id.tv_judul);
        ivback=(ImageView) findViewById(R.id.iv_back);
        cbcatatan=(CheckBox)findViewById(R.id.cb_catatan);
    }

    @Override
    public void terimaData() {
        dateFormat=new SimpleDateFormat("dd/MM/yyyy");
        dbFormat=new SimpleDateFormat("yyyy-MM-dd");
        dbHelper=new DBHelper(TambahCatatanActivity.this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Bundle extras = getIntent().getExtras();

        // getExtras is used without a null check, so the launching intent must carry extras,
        // including "tipe".
        id=extras.getInt("id");
        tipe=extras.getString("tipe");
        tempat=extras.getString("tempat");
        // In edit mode the date, text and flag come from columns 2, 3 and 4 of the matching
        // catatan row.
        if (tipe.equals("edit")){
            Cursor cursortampil = db.rawQuery("SELECT * FROM catatan WHERE id_catatan=" + id + ";", null);
            if (cursortampil.getCount()!=0){
                cursortampil.moveToFirst();
                tanggal=(cursortampil.getString(2));
                etketerangan.setText(cursortampil.getString(3));
                penting=(cursortampil.getString(4));
                btntambah.setText(R.string.simpan);
            }
            cursortampil.close();
        } else {
            // A new entry starts on the date held by the calendar screen's static instance and
            // starts as "biasa".
            tanggal = KalenderActivity.kalenderActivity.getTanggal();
            penting = "biasa";
            btntambah.setText(R.string.add);
        }
        // The checkbox is set before klik attaches its listener, so this initial change does not
        // pass through that listener.
        if (penting.equals("penting")){
            cbcatatan.setChecked(true);
        } else {
            cbcatatan.setChecked(false);
        }
        // Reorders the stored string for display by slicing fixed positions: day 8-10, month 5-7
        // and year 0-4 become dd/MM/yyyy.
        String tanggalku=tanggal.substring(8,10)+"/"+tanggal.substring(5,7)+"/"+tanggal.substring(0,4);
        tvtanggal.setText(tanggalku);
    }

    @Override
    public void klik() {
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cbcatatan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps penting in step with the box, so the save reads the current state without
                // querying the view.
                if (buttonView.isChecked()) {
                    penting = "penting";
                } else {
                    penting = "biasa";
                }
            }
        });
        ivtanggal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date, not on the entry's current date.
                final Calendar calpicker = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(TambahCatatanActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar cal = Calendar.getInstance();
                        // Only year, month and day are replaced; the time of day from getInstance
                        // stays, but neither format prints it.
                        cal.set(year, month, day);

                        // The label and tanggal are updated together so they always match.
                        tvtanggal.setText(dateFormat.format(cal.getTime()));
                        tanggal=dbFormat.format(cal.getTime());
                    }
                },calpicker.get(Calendar.YEAR), calpicker.get(Calendar.MONTH), calpicker.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });
        // Tapping the date text does the same as tapping the calendar icon.
        tvtanggal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar calpicker = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(TambahCatatanActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, month, day);

                        tvtanggal.setText(dateFormat.format(cal.getTime()));
                        tanggal=dbFormat.format(cal.getTime());
                    }
                },calpicker.get(Calendar.YEAR), calpicker.get(Calendar.MONTH), calpicker.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });
        btntambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ketfix = etketerangan.getText().toString();
                // Takes the month from positions 5-7 of tanggal; for a month field of "03" this
                // gives 3 - 1 = 2.
                int bulan = Integer.parseInt(tanggal.substring(5,7))-1;                 //bulan dalam database java dimulai dari 0

                // Only the exact value "tambah" inserts; any other tipe, including "edit", updates
                // the row with key id.
                if (tipe.equals("tambah")) {
                    // Both branches build the model the same way except for the first argument,
                    // which is 3 here and id in the update.
                    dbHelper.tambahCatatan(new CatatanModel(3, bulan, tanggal, ketfix, penting,"tidak"));
                    dbHelper=new DBHelper(TambahCatatanActivity.this);
                    Toast.makeText(TambahCatatanActivity.this, R.string.catatan_sudah_ditambahkan, Toast.LENGTH_SHORT).show();
                } else {
                    dbHelper.updateCatatan(new CatatanModel(id, bulan, tanggal, ketfix, penting,"tidak"));
                    dbHelper=new DBHelper(TambahCatatanActivity.this);
                    Toast.makeText(TambahCatatanActivity.this, R.string.catatan_sudah_diubah, Toast.LENGTH_SHORT).show();
                }
                // Pro users never see the interstitial; for others a missing ad is only logged and
                // the save still completes.
                if (!billingCheck.isPro()) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }
                if (TipeTempat.kalender.toString().equals(tempat)) {
                    KalenderActivity.kalenderActivity.refreshList();
                    KalenderActivity.kalenderActivity.refreshTanggal();
                } else if (TipeTempat.catatan.toString().equals(tempat)) {
                    CatatanActivity.catatanActivity.refreshList();
                }
                // finish runs right after show, so the screen closes whether or not an ad
                // appeared.
                finish();
            }
        });
    }
}
