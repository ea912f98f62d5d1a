/*
 * Lets the user add a new credit category or edit an existing one, and stores it through DBHelper.
 * onCreate sets up ads, then calls initials to bind the views, terimaData to read the intent
 * extras and fill in the form, and klik to attach click handlers. This order matters because each
 * step uses views or fields that the step before it sets. The fields tipe, id and iconSt are
 * shared: terimaData sets them, the save handler reads them, and the icon picker dialog overwrites
 * iconSt before each iconApply redraw. Saving builds a KategoriModel marked "kredit", inserts or
 * updates it, and then calls refreshList on KategoriKreditFragment's static instance.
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
import com.zalrirel.jurnalumumakuntansi.fragment.KategoriKreditFragment;
import com.zalrirel.jurnalumumakuntansi.model.KategoriModel;
import com.zalrirel.jurnalumumakuntansi.utils.SnackBarTampil;

/**
 * Form screen for credit categories. It overrides initials, terimaData and klik from BaseActivity
 * and calls all three itself from onCreate.
 */
public class TambahKategoriKreditActivity extends BaseActivity {
    private Button btnsimpan;
    private DBHelper dbHelper;
    /**
     * Inputs for name, reference and description. A save goes through only when name and reference
     * are both non-empty; description may stay empty.
     */
    private EditText etketerangan, etnama, etref;
    private ImageView ivback;
    private TextView tvjudul;
    /**
     * tipe is the mode read from the intent: "edit" loads an existing row, and any other value
     * takes the add path. iconSt holds the Iconics key, such as "faw-wallet", that is drawn in
     * icicon and saved with the category.
     */
    private String tipe, iconSt;
    /**
     * Row key from the "id" extra, used only by the edit query and the update. If the extra is
     * absent it is 0, which is what Bundle.getInt returns.
     */
    private int id;
    private BillingCheck billingCheck;
    private InterstitialAd mInterstitialAd;
    /**
     * llicon is the tappable area that opens the icon picker. icicon shows the icon currently
     * chosen.
     */
    private LinearLayout llicon;
    private IconicsImageView icicon;

    /**
     * Ad setup comes first, then the three form steps, in a fixed order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_kategori_kredit);
        Toolbar toolbar=findViewById(R.id.toolbar);
        AdView  adView=findViewById(R.id.adView);
        // The ads SDK is initialized with the app id from resources before the banner and
        // interstitial below are set up.
        MobileAds.initialize(this, getResources().getString(R.string.id_app_admob));
        billingCheck=new BillingCheck(this);
        // checkBilling runs before initBanner receives the banner view, so the banner setup is
        // left to BillingCheck.
        billingCheck.checkBilling();
        billingCheck.initBanner(adView);
        mInterstitialAd=new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_admob));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // initials must run first because terimaData writes into tvjudul, btnsimpan and the edit
        // texts, and iconApply draws into icicon. klik comes last because its save handler reads
        // the tipe and id that terimaData sets.
        initials();
        terimaData();
        klik();
    }

    /**
     * Binds each field to its view in activity_tambah_kategori_kredit. All of them must be bound
     * before terimaData or klik touches them.
     */
    @Override
    public void initials() {
        btnsimpan=(Button)findViewById(R.id.btn_simpan);
        etketerangan=(EditText)findViewById(R.id.et_keterangan);
        etnama=(EditText)findViewById(R.id.et_nama);
        etref=(EditText)findViewById(R.id.et_ref);
        ivback=(ImageView)findViewById(R.id.iv_back);
        tvjudul=(TextView)findViewById(R.id.tv_judul);
        llicon=(LinearLayout)findViewById(R.id.ll_icon);
        icicon=(IconicsImageView)findViewById(R.id.ic_icon);
    }

    /**
     * Reads the mode and id from the intent, sets the title and button text, and in edit mode
     * fills the form from the stored row.
     */
    @Override
    public void terimaData() {
        SQLiteDatabase db;
        // A separate DBHelper is opened just for this read and closed at the end of the method.
        // The save handler creates its own instance.
        dbHelper=new DBHelper(this);
        db=dbHelper.getReadableDatabase();
        // The starting intent must carry a "tipe" string extra. Any value other than "edit", for
        // example "tambah", falls into the add branch.
        Bundle bundle=getIntent().getExtras();
        tipe=bundle.getString("tipe");
        id=bundle.getInt("id");
        // Default icon for a new category. In edit mode it is replaced by the stored key, but only
        // when a matching row is found.
        iconSt="faw-wallet";
        if(tipe.equals("edit")){
            tvjudul.setText(getResources().getString(R.string.edit_account));
            btnsimpan.setText(getResources().getString(R.string.save));
            // Selects the row whose id_kategori equals the extra. Because the query uses SELECT *,
            // the columns are read by position below.
            String editquery="SELECT * FROM kategori WHERE id_kategori="+id+";";
            Cursor cursor=db.rawQuery(editquery,null);
            // If no row matches, the form stays empty while the title and button still show edit
            // mode, and iconSt stays "faw-wallet".
            if(cursor.getCount()!=0){
                cursor.moveToFirst();
                // Positions used: 1 name, 2 reference, 3 description, 5 icon key. Column 4 is not
                // read here.
                etnama.setText(cursor.getString(1));
                etref.setText(cursor.getString(2));
                etketerangan.setText(cursor.getString(3));
                iconSt=cursor.getString(5);
            }
            cursor.close();
        }else{
            // Add mode only changes the labels; the fields start empty and the icon starts at the
            // default.
            tvjudul.setText(getResources().getString(R.string.add_account));
            btnsimpan.setText(getResources().getString(R.string.add));
        }
        // The database is closed before iconApply, which needs only iconSt.
        dbHelper.close();
        // Draws the starting icon: either the default or the key loaded from the row.
        iconApply();
    }

    /**
     * Attaches handlers for going back, saving and opening the icon picker.
     */
    @Override
    public void klik() {
        ivback.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Closes the screen without saving. An icon picked in the dialog is lost, because
                // iconSt lives only in this activity.
                finish();
            }
        });

        btnsimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nama=etnama.getText().toString();
                String ref=etref.getText().toString();
                String keterangan=etketerangan.getText().toString();
                // Validation stops at the first empty field. With both name and reference blank,
                // only the name gets an error, and nothing is written.
                if(nama.isEmpty()){
                    etnama.setError(getResources().getString(R.string.name_cannot_empty));
                    etnama.setFocusable(true);
                }else if(ref.isEmpty()){
                    etref.setError(getResources().getString(R.string.ref_cannot_empty));
                    etref.setFocusable(true);
                }else{
                    // Each save creates a fresh DBHelper and stores it in the shared dbHelper
                    // field.
                    dbHelper=new DBHelper(TambahKategoriKreditActivity.this);
                    // In add mode the model gets 3 as its first argument instead of id, plus the
                    // "kredit" type and the current iconSt. tambahKategori does the write.
                    if(tipe.equals("tambah")){
                        KategoriModel kategoriModel=new KategoriModel(3,nama,ref,keterangan,"kredit",iconSt);
                        dbHelper.tambahKategori(kategoriModel);
                        // The screen stays open after an add. The fields are cleared below so the
                        // user can enter another account right away.
                        new SnackBarTampil().tampil(getCurrentFocus(),getResources().getString(R.string.account_was_added),getResources().getColor(R.color.green),getResources().getColor(R.color.icons));
                    }else{
                        // In edit mode the model carries the id from the intent, so updateKategori
                        // targets that row.
                        KategoriModel kategoriModel=new KategoriModel(id,nama,ref,keterangan,"kredit",iconSt);
                        dbHelper.updateKategori(kategoriModel);
                        new SnackBarTampil().tampil(getCurrentFocus(),getResources().getString(R.string.account_was_edited),getResources().getColor(R.color.green),getResources().getColor(R.color.icons));
                        // finish only schedules the close, so the refresh and clearing after this
                        // branch still run within the same click.
                        finish();
                    }
                    // Reached in both modes. It calls refreshList on the static instance held in
                    // KategoriKreditFragment.kategoriKreditFragment, so that instance must be set
                    // whenever this screen saves.
                    KategoriKreditFragment.kategoriKreditFragment.refreshList();
                    // Only the text is cleared. iconSt keeps the last chosen icon, so the next
                    // entry in add mode starts with that icon.
                    etnama.setText("");
                    etketerangan.setText("");
                    etref.setText("");
                }
            }
        });

        llicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                klikIcon();
            }
        });
    }

    /**
     * Builds a new untitled dialog each time the icon area is tapped and links 44 icon views to
     * fixed Iconics keys. Picking one stores its key in iconSt, redraws icicon and closes the
     * dialog. Closing the dialog without a pick leaves iconSt unchanged.
     */
    private void klikIcon(){
        final Dialog dialog = new Dialog(TambahKategoriKreditActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_pilih_icon);

        // These lookups search the dialog's own layout, so ic_icon here is the dialog's first
        // icon, not the activity's icicon that shares the id. The ids ic_icon through ic_icon43
        // map to icon1 through icon44, one apart in numbering.
        IconicsImageView icon1 = dialog.findViewById(R.id.ic_icon);
        IconicsImageView icon2 = dialog.findViewById(R.id.ic_icon1);
        IconicsImageView icon3 = dialog.findViewById(R.id.ic_icon2);
        IconicsImageView icon4 = dialog.findViewById(R.id.ic_icon3);
        IconicsImageView icon5 = dialog.findViewById(R.id.ic_icon4);
        IconicsImageView icon6 = dialog.findViewById(R.id.ic_icon5);
        IconicsImageView icon7 = dialog.findViewById(R.id.ic_icon6);
        IconicsImageView icon8 = dialog.findViewById(R.id.ic_icon7);
        IconicsImageView icon9 = dialog.findViewById(R.id.ic_icon8);
        IconicsImageView icon10 = dialog.findViewById(R.id.ic_icon9);
        IconicsImageView icon11 = dialog.findViewById(R.id.ic_icon10);
        IconicsImageView icon12 = dialog.findViewById(R.id.ic_icon11);
        IconicsImageView icon13 = dialog.findViewById(R.id.ic_icon12);
        IconicsImageView icon14 = dialog.findViewById(R.id.ic_icon13);
        IconicsImageView icon15 = dialog.findViewById(R.id.ic_icon14);
        IconicsImageView icon16 = dialog.findViewById(R.id.ic_icon15);
        IconicsImageView icon17 = dialog.findViewById(R.id.ic_icon16);
        IconicsImageView icon18 = dialog.findViewById(R.id.ic_icon17);
        IconicsImageView icon19 = dialog.findViewById(R.id.ic_icon18);
        IconicsImageView icon20 = dialog.findViewById(R.id.ic_icon19);
        IconicsImageView icon21 = dialog.findViewById(R.id.ic_icon20);
        IconicsImageView icon22 = dialog.findViewById(R.id.ic_icon21);
        IconicsImageView icon23 = dialog.findViewById(R.id.ic_icon22);
        IconicsImageView icon24 = dialog.findViewById(R.id.ic_icon23);
        IconicsImageView icon25 = dialog.findViewById(R.id.ic_icon24);
        IconicsImageView icon26 = dialog.findViewById(R.id.ic_icon25);
        IconicsImageView icon27 = dialog.findViewById(R.id.ic_icon26);
        IconicsImageView icon28 = dialog.findViewById(R.id.ic_icon27);
        IconicsImageView icon29 = dialog.findViewById(R.id.ic_icon28);
        IconicsImageView icon30 = dialog.findViewById(R.id.ic_icon29);
        IconicsImageView icon31 = dialog.findViewById(R.id.ic_icon30);
        IconicsImageView icon32 = dialog.findViewById(R.id.ic_icon31);
        IconicsImageView icon33 = dialog.findViewById(R.id.ic_icon32);
        IconicsImageView icon34 = dialog.findViewById(R.id.ic_icon33);
        IconicsImageView icon35 = dialog.findViewById(R.id.ic_icon34);
        IconicsImageView icon36 = dialog.findViewById(R.id.ic_icon35);
        IconicsImageView icon37 = dialog.findViewById(R.id.ic_icon36);
        IconicsImageView icon38 = dialog.findViewById(R.id.ic_icon37);
        IconicsImageView icon39 = dialog.findViewById(R.id.ic_icon38);
        IconicsImageView icon40 = dialog.findViewById(R.id.ic_icon39);
        IconicsImageView icon41 = dialog.findViewById(R.id.ic_icon40);
        IconicsImageView icon42 = dialog.findViewById(R.id.ic_icon41);
        IconicsImageView icon43 = dialog.findViewById(R.id.ic_icon42);
        IconicsImageView icon44 = dialog.findViewById(R.id.ic_icon43);

        // Every handler below repeats the same three steps. The order matters: iconApply must see
        // the new key before the dialog closes. Each key must be a FontAwesome name in Iconics
        // form, because iconApply looks the glyph up by that string.
        icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-wallet";
                iconApply();
                dialog.dismiss();
            }
        });

        icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys use the "faw-" prefix of the FontAwesome font that iconApply registers. A
                // key without it would not resolve through that font.
                iconSt="faw-money-bill-wave";
                iconApply();
                dialog.dismiss();
            }
        });

        icon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-gas-pump";
                iconApply();
                dialog.dismiss();
            }
        });

        icon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-credit-card";
                iconApply();
                dialog.dismiss();
            }
        });

        icon5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-address-card";
                iconApply();
                dialog.dismiss();
            }
        });

        icon6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-archive";
                iconApply();
                dialog.dismiss();
            }
        });

        icon7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-thumbs-up";
                iconApply();
                dialog.dismiss();
            }
        });

        icon8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-award";
                iconApply();
                dialog.dismiss();
            }
        });

        icon9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-stethoscope";
                iconApply();
                dialog.dismiss();
            }
        });

        icon10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-book";
                iconApply();
                dialog.dismiss();
            }
        });

        icon11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-seedling";
                iconApply();
                dialog.dismiss();
            }
        });

        icon12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-bus";
                iconApply();
                dialog.dismiss();
            }
        });

        icon13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-car";
                iconApply();
                dialog.dismiss();
            }
        });

        icon14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-capsules";
                iconApply();
                dialog.dismiss();
            }
        });

        icon15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-charging-station";
                iconApply();
                dialog.dismiss();
            }
        });

        icon16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-plug";
                iconApply();
                dialog.dismiss();
            }
        });

        icon17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-chart-bar";
                iconApply();
                dialog.dismiss();
            }
        });

        icon18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-chart-pie";
                iconApply();
                dialog.dismiss();
            }
        });

        icon19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-child";
                iconApply();
                dialog.dismiss();
            }
        });

        icon20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-city";
                iconApply();
                dialog.dismiss();
            }
        });

        icon21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-coffee";
                iconApply();
                dialog.dismiss();
            }
        });

        icon22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-coins";
                iconApply();
                dialog.dismiss();
            }
        });

        icon23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-compass";
                iconApply();
                dialog.dismiss();
            }
        });

        icon24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-donate";
                iconApply();
                dialog.dismiss();
            }
        });

        icon25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-desktop";
                iconApply();
                dialog.dismiss();
            }
        });

        icon26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-fire";
                iconApply();
                dialog.dismiss();
            }
        });

        icon27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-file-alt";
                iconApply();
                dialog.dismiss();
            }
        });

        icon28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-file-invoice-dollar";
                iconApply();
                dialog.dismiss();
            }
        });

        icon29.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-futbol";
                iconApply();
                dialog.dismiss();
            }
        });

        icon30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-folder-open";
                iconApply();
                dialog.dismiss();
            }
        });

        icon31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-gift";
                iconApply();
                dialog.dismiss();
            }
        });

        icon32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-globe-asia";
                iconApply();
                dialog.dismiss();
            }
        });

        icon33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-graduation-cap";
                iconApply();
                dialog.dismiss();
            }
        });

        icon34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-handshake";
                iconApply();
                dialog.dismiss();
            }
        });

        icon35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-warehouse";
                iconApply();
                dialog.dismiss();
            }
        });

        icon36.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-hospital";
                iconApply();
                dialog.dismiss();
            }
        });

        icon37.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-landmark";
                iconApply();
                dialog.dismiss();
            }
        });

        icon38.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-lightbulb";
                iconApply();
                dialog.dismiss();
            }
        });

        icon39.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-map-marked";
                iconApply();
                dialog.dismiss();
            }
        });

        icon40.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-map-signs";
                iconApply();
                dialog.dismiss();
            }
        });

        icon41.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-motorcycle";
                iconApply();
                dialog.dismiss();
            }
        });

        icon42.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-mosque";
                iconApply();
                dialog.dismiss();
            }
        });

        icon43.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-music";
                iconApply();
                dialog.dismiss();
            }
        });

        // Last of the 44 choices. A new choice needs both a view in layout_pilih_icon and a
        // handler like these here.
        icon44.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSt="faw-university";
                iconApply();
                dialog.dismiss();
            }
        });

        // The dialog is shown only after all 44 listeners are attached, so every icon reacts from
        // the first tap.
        dialog.show();
    }

    /**
     * Rebuilds the drawable from iconSt, black and 50 dp, and sets it on icicon. It runs once from
     * terimaData and again after each pick.
     */
    private void iconApply(){
        // Iconics is initialized and FontAwesome registered on every call, so the "faw" lookup
        // below does not depend on setup done elsewhere.
        Iconics.init(getApplicationContext());
        Iconics.registerFont(new FontAwesome());
        icicon.setIcon(new IconicsDrawable(TambahKategoriKreditActivity.this)
                .icon(iconSt)
                .color(Color.BLACK)
                .sizeDp(50));
    }
}
