/*
 * Runs the screen that adds a new debit or credit journal entry, or edits a stored one. onCreate
 * sets up ads and billing, then calls initials, terimaData and klik in that order, because
 * terimaData and klik use the views bound in initials. terimaData reads the intent extras, fills
 * the account spinner from the kategori table and, in edit mode, loads the stored row. klik wires
 * the listeners. The listeners and the save button share the fields tanggal, idkategori, jenis and
 * total: the listeners write them and the save button writes them to debet or kredit through
 * DBHelper.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.app.DatePickerDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.DebetModel;
import com.zalrirel.jurnalumumakuntansi.model.KreditModel;
import com.zalrirel.jurnalumumakuntansi.utils.TextWatcherEdittext;
import com.zalrirel.jurnalumumakuntansi.utils.TipeTempat;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TambahTransaksiActivity extends BaseActivity {
    private RadioGroup rgjenis;
    /**
     * tipe is compared with "edit" when loading and with "tambah" when saving; jenis is "debt" for
     * debit and anything else means credit; tanggal always holds a yyyy-MM-dd string.
     */
    private String tipe, jenis, tanggal, tempat;
    /**
     * idpemasukan is the row id sent by the caller and is used only for edits; idkategori is the
     * account chosen in the spinner; total is the parsed amount.
     */
    private int idpemasukan, idkategori, total;
    private DBHelper dbHelper;
    private ImageView ivback, ivtanggalltpengeluaran;
    private TextView tvjudul, tvtanggalltpengeluaran, tv50, tv100, tv500, tv1juta;
    private EditText etbiayaltpengeluaran, etketeranganltpengeluaran;
    private Spinner spntambahpemasukan;
    private Button btntambahtpelanggan, btnupgrade;
    private DecimalFormat formatRp;
    private SimpleDateFormat formatDB, jamFormat, dateFormat;
    /**
     * Runs parallel to the spinner labels, so spinner position i maps to account id
     * idkategoriArray[i].
     */
    private int[] idkategoriArray;
    private InterstitialAd mInterstitialAd;
    private BillingCheck billingCheck;
    private RadioButton rbdebt, rbcredit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_transaksi);
        Toolbar toolbar = findViewById(R.id.toolbar);

        AdView mAdView = findViewById(R.id.adView);
        // Ads and billing are set up before the views; the interstitial is loaded here but this
        // screen never shows it.
        MobileAds.initialize(this, getResources().getString(R.string.id_app_admob));
        billingCheck = new BillingCheck(this);
        billingCheck.checkBilling();
        billingCheck.initBanner(mAdView);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_admob));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        initials();
        terimaData();
        klik();
    }

    @Override
    public void initials() {
        btntambahtpelanggan = findViewById(R.id.btn_tambah_tpelanggan);
        etketeranganltpengeluaran = findViewById(R.id.et_keterangan_ltpengeluaran);
        etbiayaltpengeluaran = findViewById(R.id.et_biaya_ltpengeluaran);
        tv1juta = findViewById(R.id.tv_pilihan100_lbprint);
        tv500 = findViewById(R.id.tv_pilihan50_lbprint);
        tv100 = findViewById(R.id.tv_pilihan20_lbprint);
        tv50 = findViewById(R.id.tv_pilihan10_lbprint);
        spntambahpemasukan = findViewById(R.id.spn_tambahpemasukan);
        ivtanggalltpengeluaran = findViewById(R.id.iv_tanggal_ltpengeluaran);
        tvtanggalltpengeluaran = findViewById(R.id.tv_tanggal_ltpengeluaran);
        btnupgrade = findViewById(R.id.btn_upgrade);
        tvjudul = findViewById(R.id.tv_judul);
        ivback = findViewById(R.id.iv_back);
        rbcredit = findViewById(R.id.rb_credit);
        rbdebt = findViewById(R.id.rb_debt);
        rgjenis = findViewById(R.id.rg_jenis);
    }

    @Override
    public void terimaData() {
        // The amount field may hold grouping commas, because the save button strips every comma
        // before parsing.
        new TextWatcherEdittext(this, etbiayaltpengeluaran).pakai();
        dbHelper = new DBHelper(this);
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        formatRp = new DecimalFormat("#,##0.###");
        // formatDB is the stored date format, jamFormat is the stored time, and dateFormat is the
        // dd/MM/yyyy text shown on screen.
        formatDB = new SimpleDateFormat("yyyy-MM-dd");
        jamFormat = new SimpleDateFormat("HH:mm:ss");
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        // All four extras must be sent: tipe and jenis are dereferenced without null checks below.
        Bundle extras = getIntent().getExtras();
        tipe = extras.getString("tipe");
        idpemasukan = extras.getInt("id");
        jenis = extras.getString("jenis");
        tempat = extras.getString("tempat");

        bersih();

        Date currentDate = new Date();
        // Defaults the entry date to today; in edit mode the stored date replaces it.
        tanggal = formatDB.format(currentDate.getTime());

        btntambahtpelanggan.setText(getResources().getString(R.string.add));

        // Column 0 is read as the account id and column 1 as its name, so the spinner is sorted by
        // name.
        Cursor cSpinnerKategori = sqLiteDatabase.rawQuery("SELECT * FROM kategori ORDER BY nama_kategori ASC;", null);

        String[] namakategori;
        // With no accounts, one placeholder label with id 0 keeps the spinner non-empty, so the
        // listener sets idkategori to 0 and does not index past the array.
        if (cSpinnerKategori.getCount() == 0) {
            namakategori = new String[1];
            idkategoriArray = new int[1];
            namakategori[0] = getResources().getString(R.string.empty_account);
            idkategoriArray[0] = 0;
        } else {
            namakategori = new String[cSpinnerKategori.getCount()];
            idkategoriArray = new int[cSpinnerKategori.getCount()];
            for (int i = 0; i < cSpinnerKategori.getCount(); i++) {
                cSpinnerKategori.moveToPosition(i);
                idkategoriArray[i] = cSpinnerKategori.getInt(0);
                namakategori[i] = cSpinnerKategori.getString(1);
            }
        }
        cSpinnerKategori.close();
        ArrayAdapter<String> kategoriAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, namakategori);
        kategoriAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spntambahpemasukan.setAdapter(kategoriAdapter);


        // Edit mode hides the debit/credit choice, so an entry cannot move between the debet and
        // kredit tables.
        if (tipe.equals("edit")) {
            rgjenis.setVisibility(View.GONE);
            btntambahtpelanggan.setText(getResources().getString(R.string.save));
            Cursor cEdit;

            if (jenis.equals("debt")) {
                tvjudul.setText(getResources().getString(R.string.edit_debt));
                cEdit = sqLiteDatabase.rawQuery("SELECT * FROM debet WHERE id_debet=" + idpemasukan + ";", null);
            } else {
                tvjudul.setText(getString(R.string.edit_credit));
                cEdit = sqLiteDatabase.rawQuery("SELECT * FROM kredit WHERE id_kredit=" + idpemasukan + ";", null);
            }

            if (cEdit.getCount() != 0) {
                cEdit.moveToFirst();
                // Reads column 1 as the date, 3 as the account id, 4 as the amount and 5 as the
                // note; if no row matches, the fields stay empty and today's date is kept.
                tanggal = cEdit.getString(1);
                idkategori = cEdit.getInt(3);
                total = cEdit.getInt(4);
                etbiayaltpengeluaran.setText(Integer.toString(total));
                etketeranganltpengeluaran.setText(cEdit.getString(5));
                // Select the stored account so the spinner listener keeps it
                for (int i = 0; i < idkategoriArray.length; i++) {
                    // If the stored id is not in the list, the spinner stays at position 0 and its
                    // listener replaces idkategori with that entry's id.
                    if (idkategoriArray[i] == idkategori) {
                        spntambahpemasukan.setSelection(i);
                        break;
                    }
                }
            }
            cEdit.close();
        } else {
            // The listeners are attached only later in klik, so checking a button here does not
            // fire them; jenis already holds the value from the extras.
            rgjenis.setVisibility(View.VISIBLE);
            if (jenis.equals("debt")) {
                rbdebt.setChecked(true);
            } else {
                rbcredit.setChecked(true);
            }
        }
        // Rebuilds the yyyy-MM-dd value as dd/MM/yyyy by slicing characters 8–10 (day), 5–7
        // (month) and 0–4 (year), so a stored date must follow that exact layout.
        String tglTampil = tanggal.substring(8, 10) + "/" + tanggal.substring(5, 7) + "/" + tanggal.substring(0, 4);
        tvtanggalltpengeluaran.setText(tglTampil);
    }

    @Override
    public void klik() {
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // This also fires for the spinner's initial selection, so idkategori is always set from
        // the array, never left at its default.
        spntambahpemasukan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                idkategori = idkategoriArray[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        rbdebt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking one button unchecks the other, which fires its listener with false;
                // only the newly checked button changes jenis.
                if (compoundButton.isChecked()) {
                    jenis = "debt";
                }
            }
        });
        rbcredit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (compoundButton.isChecked()) {
                    jenis = "credit";
                }
            }
        });

        ivtanggalltpengeluaran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                // The dialog opens at today, not at the current tanggal; Calendar and DatePicker
                // both use zero-based months, so month passes through unchanged.
                DatePickerDialog datePickerDialog = new DatePickerDialog(TambahTransaksiActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar c = Calendar.getInstance();
                        c.set(year, month, day);

                        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                        String dayOfTheWeek = sdf.format(new Date(year, month, day - 1));

                        // The same picked day updates both the shown text and the stored
                        // yyyy-MM-dd value, so the two stay in step.
                        tvtanggalltpengeluaran.setText(dateFormat.format(c.getTime()));
                        tanggal = formatDB.format(c.getTime());
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });
        // Tapping the date text opens the same picker and has the same effect as tapping the icon.
        tvtanggalltpengeluaran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();

                DatePickerDialog datePickerDialog = new DatePickerDialog(TambahTransaksiActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar c = Calendar.getInstance();
                        c.set(year, month, day);

                        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                        String dayOfTheWeek = sdf.format(new Date(year, month, day - 1));

                        tvtanggalltpengeluaran.setText(dateFormat.format(c.getTime()));
                        tanggal = formatDB.format(c.getTime());
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });
        // The preset amounts come from string resources and replace whatever is in the amount
        // field.
        tv50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etbiayaltpengeluaran.setText(getResources().getString(R.string.fifty_k));
            }
        });
        tv100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etbiayaltpengeluaran.setText(getResources().getString(R.string.one_hundred_k));
            }
        });
        tv500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etbiayaltpengeluaran.setText(getResources().getString(R.string.fifth_hundred_k));
            }
        });
        tv1juta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etbiayaltpengeluaran.setText(getResources().getString(R.string.one_milion));
            }
        });
        btntambahtpelanggan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String keterangan = etketeranganltpengeluaran.getText().toString();
                Date currentDate = new Date();
                // The time is taken when the button is pressed, so an edit also overwrites the
                // stored time.
                String jam = jamFormat.format(currentDate.getTime());
                // Example: the text "1,500,000" becomes 1500000, and an empty field saves 0; any
                // other non-digit, or a value above Integer.MAX_VALUE, makes parseInt throw.
                if (etbiayaltpengeluaran.getText().length() != 0) {
                    total = Integer.parseInt(etbiayaltpengeluaran.getText().toString().replaceAll(",", ""));
                } else {
                    total = 0;
                }
                // Any jenis other than "debt" is written to the kredit side.
                if (jenis.equals("debt")) {
                    // Only "tambah" inserts; any other tipe updates the row idpemasukan.
                    if (tipe.equals("tambah")) {
                        dbHelper.tambahDebet(new DebetModel(3, tanggal, jam, idkategori, total, keterangan));
                        Toast.makeText(TambahTransaksiActivity.this, getResources().getString(R.string.debt_was_added), Toast.LENGTH_SHORT).show();
                    } else {
                        dbHelper.updateDebet(new DebetModel(idpemasukan, tanggal, jam, idkategori, total, keterangan));
                        Toast.makeText(TambahTransaksiActivity.this, getResources().getString(R.string.debt_was_edited), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (tipe.equals("tambah")) {
                        dbHelper.tambahKredit(new KreditModel(3, tanggal, jam, idkategori, total, keterangan));
                        Toast.makeText(TambahTransaksiActivity.this, getResources().getString(R.string.credit_was_added), Toast.LENGTH_SHORT).show();
                    } else {
                        dbHelper.updateKredit(new KreditModel(idpemasukan, tanggal, jam, idkategori, total, keterangan));
                        Toast.makeText(TambahTransaksiActivity.this, getResources().getString(R.string.credit_was_edited), Toast.LENGTH_SHORT).show();
                    }
                }

                // The list of the screen that opened this one is refreshed through that activity's
                // static instance; a tempat that matches neither value skips the refresh.
                if (tempat.equals(TipeTempat.transaksi.toString())) {
                    TransaksiActivity.transaksiActivity.refreshList();
                } else if (tempat.equals(TipeTempat.kalender.toString())) {
                    KalenderActivity.kalenderActivity.refreshList();
                }
                finish();
            }
        });
    }

    /**
     * Empties both input fields before any stored values are loaded.
     */
    private void bersih() {
        etbiayaltpengeluaran.setText("");
        etketeranganltpengeluaran.setText("");
    }
}
