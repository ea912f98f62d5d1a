/*
 * Android screen that adds a new debit-side category to the "kategori" table or edits an existing
 * one. onCreate sets up billing and ads, then runs initials, terimaData and klik in that order.
 * initials binds the views. terimaData reads the intent extras "tipe" and "id" and, in edit mode,
 * fills the form from the stored row. klik wires the back, save and icon buttons. The chosen icon
 * name lives in the field iconSt, which the prefill, the icon picker dialog and the save handler
 * all share; iconApply redraws the preview whenever iconSt changes. Saving goes through DBHelper,
 * then asks the static KategoriDebetFragment instance to reload its list.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.Iconics;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;
import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.fragment.KategoriDebetFragment;
import com.zalrirel.jurnalumumakuntansi.model.KategoriModel;
import com.zalrirel.jurnalumumakuntansi.utils.SnackBarTampil;

/**
 * Form activity for one debit category; the same layout serves both add and edit, and tipe picks
 * the mode.
 */
public class TambahKategoriDebetActivity extends BaseActivity {

    /**
     * Created in onCreate and asked to check for an ongoing purchase before it is handed the
     * banner view.
     */
    private BillingCheck billingCheck;
    /**
     * Reassigned twice: once for the edit lookup in terimaData, which closes it, and again with a
     * new instance on each save.
     */
    private DBHelper dbHelper;
    /**
     * tipe comes from the "tipe" extra. terimaData treats "edit" as edit mode and anything else as
     * add mode, while the save handler inserts only when tipe equals "tambah" and updates
     * otherwise. iconSt holds a FontAwesome icon name such as "faw-wallet" and is written into the
     * saved row.
     */
    private String tipe, iconSt;
    /**
     * id_kategori of the row being edited, read with Bundle.getInt, which yields 0 when the "id"
     * key is absent; only the edit paths use it.
     */
    private int id;

    private Button btnsimpan;

    private EditText etketerangan, etnama, etref;

    private ImageView ivback;

    private TextView tvjudul;

    private LinearLayout llicon;

    private IconicsImageView icicon;

    /**
     * Loaded once in onCreate with the interstitial unit id from resources.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_kategori);
        Toolbar toolbar = findViewById(R.id.toolbar);
        AdView mAdView = findViewById(R.id.adView);
        // Initializes the Mobile Ads SDK with the app id from resources before the banner and
        // interstitial are set up below.
        MobileAds.initialize(this, getResources().getString(R.string.id_app_admob));
        billingCheck = new BillingCheck(this);
        billingCheck.checkBilling(); //UNTUK CEK ADA TIDAKNYA PURCHASE YANG BERJALAN
        billingCheck.initBanner(mAdView);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_admob));
        // Starts loading one interstitial as soon as the screen is created.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // The order matters: initials must bind the views first, because terimaData writes into
        // them and calls iconApply, which needs icicon; klik then attaches listeners to the same
        // bound views.
        initials();
        terimaData();
        klik();
    }

    @Override
    public void initials() {
        // Every view is looked up in R.layout.activity_tambah_kategori, so each of these ids must
        // exist in that layout.
        btnsimpan = findViewById(R.id.btn_simpan);
        etketerangan = findViewById(R.id.et_keterangan);
        etnama = findViewById(R.id.et_nama);
        etref = findViewById(R.id.et_ref);
        ivback = findViewById(R.id.iv_back);
        tvjudul = findViewById(R.id.tv_judul);
        llicon = findViewById(R.id.ll_icon);
        icicon = findViewById(R.id.ic_icon);
    }

    @Override
    public void terimaData() {
        // This opens a readable database just for the edit lookup and closes it after. Saving uses
        // its own helper instance.
        dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Expects the launching intent to carry the extras "tipe" and "id"; tipe is later compared
        // with equals, so it must be present.
        Bundle bundle = getIntent().getExtras();
        tipe = bundle.getString("tipe");
        id = bundle.getInt("id");

        // Default icon for add mode, and also the value left in place in edit mode when no row
        // matches the id.
        iconSt = "faw-wallet";

        if (tipe.equals("edit")) {
            //EDIT
            tvjudul.setText(getResources().getString(R.string.edit_account));
            btnsimpan.setText(getResources().getString(R.string.save));

            // id is an int, so it is concatenated straight into the SQL text; SELECT * returns the
            // columns in table order, which the index reads below depend on.
            String sql = "SELECT * FROM kategori WHERE id_kategori=" + id + ";";

            Cursor c = db.rawQuery(sql, null);

            // Indexes follow the table's column order: 1 is the name, 2 the reference, 3 the
            // description and 5 the icon name; index 4 is not read. If no row matches, the fields
            // stay empty and iconSt keeps "faw-wallet".
            if (c.getCount() != 0) {
                c.moveToFirst();
                etnama.setText(c.getString(1));
                etref.setText(c.getString(2));
                etketerangan.setText(c.getString(3));
                // A null in column 5 makes iconSt null here; iconApply then draws the wallet icon,
                // but iconSt itself stays null until the user picks an icon.
                iconSt = c.getString(5);
            }
            c.close();
        } else {
            //TAMBAH
            tvjudul.setText(getResources().getString(R.string.add_account));
            btnsimpan.setText(getResources().getString(R.string.add));
        }
        // Closes the lookup helper before the form is used; the save handler does not reuse this
        // instance.
        dbHelper.close();
        // Runs after both branches so the preview matches whichever icon name was chosen, default
        // or stored.
        iconApply();
    }

    @Override
    public void klik() {
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back arrow just closes the screen; nothing is saved.
                finish();
            }
        });

        btnsimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads all three fields at click time, so edits made after prefilling are what
                // gets saved.
                String nama = etnama.getText().toString();
                String ref = etref.getText().toString();
                String ket = etketerangan.getText().toString();

                // Name is checked before reference, so only the first empty required field gets an
                // error on each click. The description may be empty.
                if (nama.isEmpty()) {
                    etnama.setError(getResources().getString(R.string.name_cannot_empty));
                    etnama.setFocusable(true);
                }else if (ref.isEmpty()) {
                    etref.setError(getResources().getString(R.string.ref_cannot_empty));
                    etref.setFocusable(true);
                } else {
                    // A fresh helper per save; it is not closed in this handler.
                    dbHelper = new DBHelper(TambahKategoriDebetActivity.this);
                    if (tipe.equals("tambah")) {
                        //MENAMBAH KATEGORI BARU
                        dbHelper.tambahKategori(new KategoriModel(3, nama, ref, ket, "debet", iconSt));
                        // The snackbar is anchored to the currently focused view, and the activity
                        // stays open so several categories can be added in a row.
                        new SnackBarTampil().tampil(getCurrentFocus(), getResources().getString(R.string.account_was_added), getResources().getColor(R.color.green), getResources().getColor(R.color.icons));
                    } else {
                        //UPDATE KATEGORI
                        dbHelper.updateKategori(new KategoriModel(id, nama, ref, ket, "debet", iconSt));
                        Toast.makeText(TambahKategoriDebetActivity.this, getResources().getString(R.string.account_was_edited), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    // Runs in both modes. finish() does not stop this handler, so the refresh and
                    // the clearing below also happen after an edit. The static fragment reference
                    // is dereferenced without a check, so that fragment instance must already be
                    // set.
                    KategoriDebetFragment.kategoriDebetFragment.refreshList();
                    // Clearing the text fields readies the form for the next add; iconSt is not
                    // reset, so the next category added keeps the last picked icon.
                    etnama.setText("");
                    etketerangan.setText("");
                    etref.setText("");
                }
            }
        });

        // Tapping the icon area opens the picker dialog, which changes only iconSt and the
        // preview, not the database.
        llicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                klikIcon();
            }
        });
    }

    /**
     * Builds a new picker dialog on every call. It holds 44 icon views, and each is mapped to one
     * FontAwesome name; a tap sets iconSt, redraws the preview and dismisses the dialog. The
     * variable names do not always match the icon they set, so go by the string each listener
     * assigns.
     */
    private void klikIcon() {

        final Dialog dialog = new Dialog(this);

        //requesting to turn the title OFF
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_pilih_icon);

        // The ids run from ic_icon to ic_icon43 in layout_pilih_icon; every id used here must
        // exist there, or its listener setup below fails on a null view.
        final IconicsImageView icwallet = dialog.findViewById(R.id.ic_icon);
        final IconicsImageView icmoney = dialog.findViewById(R.id.ic_icon1);
        final IconicsImageView icgas = dialog.findViewById(R.id.ic_icon2);
        final IconicsImageView iccredit = dialog.findViewById(R.id.ic_icon3);
        final IconicsImageView icaddress = dialog.findViewById(R.id.ic_icon4);
        final IconicsImageView icachive = dialog.findViewById(R.id.ic_icon5);
        final IconicsImageView icthumb = dialog.findViewById(R.id.ic_icon6);
        final IconicsImageView icaward = dialog.findViewById(R.id.ic_icon7);
        final IconicsImageView icsteth = dialog.findViewById(R.id.ic_icon8);
        final IconicsImageView icbook = dialog.findViewById(R.id.ic_icon9);
        final IconicsImageView icseedling = dialog.findViewById(R.id.ic_icon10);
        final IconicsImageView icbus = dialog.findViewById(R.id.ic_icon11);
        final IconicsImageView iccar = dialog.findViewById(R.id.ic_icon12);
        final IconicsImageView iccapsules = dialog.findViewById(R.id.ic_icon13);
        final IconicsImageView iccharge = dialog.findViewById(R.id.ic_icon14);
        final IconicsImageView icplug = dialog.findViewById(R.id.ic_icon15);
        final IconicsImageView icchart = dialog.findViewById(R.id.ic_icon16);
        final IconicsImageView icpie = dialog.findViewById(R.id.ic_icon17);
        final IconicsImageView icchild = dialog.findViewById(R.id.ic_icon18);
        final IconicsImageView iccity = dialog.findViewById(R.id.ic_icon19);
        final IconicsImageView iccoffee = dialog.findViewById(R.id.ic_icon20);
        final IconicsImageView iccoins = dialog.findViewById(R.id.ic_icon21);
        final IconicsImageView ictool = dialog.findViewById(R.id.ic_icon22);
        final IconicsImageView icdonate = dialog.findViewById(R.id.ic_icon23);
        final IconicsImageView icdesktop = dialog.findViewById(R.id.ic_icon24);
        final IconicsImageView icfire = dialog.findViewById(R.id.ic_icon25);
        final IconicsImageView icfile = dialog.findViewById(R.id.ic_icon26);
        final IconicsImageView icfilearrow = dialog.findViewById(R.id.ic_icon27);
        final IconicsImageView icfootball = dialog.findViewById(R.id.ic_icon28);
        final IconicsImageView icfolder = dialog.findViewById(R.id.ic_icon29);
        final IconicsImageView icgift = dialog.findViewById(R.id.ic_icon30);
        final IconicsImageView icglobe = dialog.findViewById(R.id.ic_icon31);
        final IconicsImageView ichat = dialog.findViewById(R.id.ic_icon32);
        final IconicsImageView ichandshake = dialog.findViewById(R.id.ic_icon33);
        final IconicsImageView ichome = dialog.findViewById(R.id.ic_icon34);
        final IconicsImageView ichospital = dialog.findViewById(R.id.ic_icon35);
        final IconicsImageView iclandmark = dialog.findViewById(R.id.ic_icon36);
        final IconicsImageView iclight = dialog.findViewById(R.id.ic_icon37);
        final IconicsImageView icmap = dialog.findViewById(R.id.ic_icon38);
        final IconicsImageView icsign = dialog.findViewById(R.id.ic_icon39);
        final IconicsImageView icmoto = dialog.findViewById(R.id.ic_icon40);
        final IconicsImageView icmosque = dialog.findViewById(R.id.ic_icon41);
        final IconicsImageView ictone = dialog.findViewById(R.id.ic_icon42);
        final IconicsImageView icuni = dialog.findViewById(R.id.ic_icon43);


        // The cancel button closes the dialog and leaves iconSt and the preview as they were.
        Button btnbatal = dialog.findViewById(R.id.btn_kembali_lldiskon);

        btnbatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Every icon listener follows this pattern: assign the name, call iconApply to redraw
        // before closing, then dismiss. If the dialog is dismissed first, the preview is not
        // affected, but a name that does not match a FontAwesome icon would fail only at draw
        // time.
        icwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-wallet";
                iconApply();
                dialog.dismiss();
            }
        });

        icmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-money-bill-wave";
                iconApply();
                dialog.dismiss();
            }
        });

        icgas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-gas-pump";
                iconApply();
                dialog.dismiss();
            }
        });

        iccredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-credit-card";
                iconApply();
                dialog.dismiss();
            }
        });

        icaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-address-card";
                iconApply();
                dialog.dismiss();
            }
        });

        icachive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-archive";
                iconApply();
                dialog.dismiss();
            }
        });

        icthumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-thumbs-up";
                iconApply();
                dialog.dismiss();
            }
        });

        icaward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-award";
                iconApply();
                dialog.dismiss();
            }
        });

        icsteth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-stethoscope";
                iconApply();
                dialog.dismiss();
            }
        });

        icbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-book";
                iconApply();
                dialog.dismiss();
            }
        });

        icseedling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-seedling";
                iconApply();
                dialog.dismiss();
            }
        });

        icbus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-bus";
                iconApply();
                dialog.dismiss();
            }
        });

        iccar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-car";
                iconApply();
                dialog.dismiss();
            }
        });

        iccapsules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-capsules";
                iconApply();
                dialog.dismiss();
            }
        });

        iccharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-charging-station";
                iconApply();
                dialog.dismiss();
            }
        });

        icplug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-plug";
                iconApply();
                dialog.dismiss();
            }
        });

        icchart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-chart-bar";
                iconApply();
                dialog.dismiss();
            }
        });

        icpie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-chart-pie";
                iconApply();
                dialog.dismiss();
            }
        });

        icchild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-child";
                iconApply();
                dialog.dismiss();
            }
        });

        iccity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-city";
                iconApply();
                dialog.dismiss();
            }
        });

        iccoffee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-coffee";
                iconApply();
                dialog.dismiss();
            }
        });

        iccoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-coins";
                iconApply();
                dialog.dismiss();
            }
        });

        // Despite the variable name ictool, this entry stores the compass icon.
        ictool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-compass";
                iconApply();
                dialog.dismiss();
            }
        });

        icdonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-donate";
                iconApply();
                dialog.dismiss();
            }
        });

        icdesktop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-desktop";
                iconApply();
                dialog.dismiss();
            }
        });

        icfire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-fire";
                iconApply();
                dialog.dismiss();
            }
        });

        icfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-file-alt";
                iconApply();
                dialog.dismiss();
            }
        });

        icfilearrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-file-invoice-dollar";
                iconApply();
                dialog.dismiss();
            }
        });

        icfootball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-futbol";
                iconApply();
                dialog.dismiss();
            }
        });

        icfolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-folder-open";
                iconApply();
                dialog.dismiss();
            }
        });

        icgift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-gift";
                iconApply();
                dialog.dismiss();
            }
        });

        icglobe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-globe-asia";
                iconApply();
                dialog.dismiss();
            }
        });

        // The variable ichat selects the graduation cap, not a hat.
        ichat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-graduation-cap";
                iconApply();
                dialog.dismiss();
            }
        });

        ichandshake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-handshake";
                iconApply();
                dialog.dismiss();
            }
        });

        // The variable ichome selects the warehouse icon.
        ichome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-warehouse";
                iconApply();
                dialog.dismiss();
            }
        });

        ichospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-hospital";
                iconApply();
                dialog.dismiss();
            }
        });

        iclandmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-landmark";
                iconApply();
                dialog.dismiss();
            }
        });

        iclight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-lightbulb";
                iconApply();
                dialog.dismiss();
            }
        });

        icmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-map-marked";
                iconApply();
                dialog.dismiss();
            }
        });

        icsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-map-signs";
                iconApply();
                dialog.dismiss();
            }
        });

        icmoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-motorcycle";
                iconApply();
                dialog.dismiss();
            }
        });

        icmosque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-mosque";
                iconApply();
                dialog.dismiss();
            }
        });

        // The variable ictone selects the music icon.
        ictone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-music";
                iconApply();
                dialog.dismiss();
            }
        });

        icuni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconSt = "faw-university";
                iconApply();
                dialog.dismiss();
            }
        });

        // Shown only after all listeners are attached, so every icon responds from the first tap.
        dialog.show();
    }

    /**
     * Draws iconSt into the preview as a black 50dp FontAwesome drawable. It first initializes
     * Iconics and registers FontAwesome, and it does this on every call, so the "faw-" names
     * resolve even on the first call from terimaData. If iconSt is null it falls back to
     * "faw-wallet" for display only.
     */
    private void iconApply() {
        Iconics.init(this.getApplicationContext());
        Iconics.registerFont(new FontAwesome());
        if (iconSt != null) {
            icicon.setIcon(new IconicsDrawable(this)
                    .icon(iconSt).color(Color.BLACK)
                    .sizeDp(50));
        } else {
            icicon.setIcon(new IconicsDrawable(this)
                    .icon("faw-wallet").color(Color.BLACK)
                    .sizeDp(50));
        }
    }
}
