/*
 * Copies the app's database to a file the user names, inside a folder on external storage, and
 * reports the result with a toast. onCreate first binds the views. It then creates the DBHelper
 * and asks for write permission if it is not yet granted, and finally attaches the click handlers.
 * The save handler builds the target path, makes the folder when needed and calls DBHelper.backup.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.InterstitialAd;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;

import java.io.File;

public class BackupActivity extends BaseActivity {

    private Button btnsavelbackup;
    private ImageView ivbackup;
    private EditText etname;
    private ImageView ivback;

    private InterstitialAd mInterstitialAd;

    /**
     * Request code sent with the write-storage permission request in terimaData.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE = 2;
    public static final int MY_PERMISSIONS_REQUEST_READ = 3;

    /**
     * Created in terimaData and replaced with a fresh instance after every successful backup.
     */
    private DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);

        Toolbar toolbar = findViewById(R.id.toolbar);
        initials();
        terimaData();
        klik();
    }

    @Override
    public void initials() {
        btnsavelbackup = (Button) findViewById(R.id.btn_simpan_laman);
        ivbackup = (ImageView) findViewById(R.id.iv_backup);
        etname = (EditText) findViewById(R.id.et_name);
        ivback = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    public void terimaData() {
        dbHelper = new DBHelper(this);

        //Permission to write to the sd card
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE);
        }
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
                // The path is the external storage root, a separator, "/", the app name, then
                // "/Data/", so if the app name were "Jurnal" it would end in .../Jurnal/Data/; the
                // trailing slash lets a file name be appended directly.
                String dir = Environment.getExternalStorageDirectory() + File.separator + "/"
                        + getResources().getString(R.string.app_name) + "/Data/";

                //Create the backup folder
                File folder = new File(dir);
                boolean success = true;
                // A folder that already exists counts as success; mkdirs runs only when the folder
                // is absent, and a false result leads to the failure toast.
                if (!folder.exists()) {
                    success = folder.mkdirs();
                }
                if (success) {
                    String name = etname.getText().toString();
                    // An empty name stops here with an error on the field, so nothing is written,
                    // though the folder may already have been created above.
                    if (name.isEmpty()) {
                        etname.setError(getResources().getString(R.string.cannot_empty));
                    } else {
                        // ".db" is appended to the typed name, so "maret" becomes
                        // .../Data/maret.db.
                        String outFileName = dir + name + ".db";
                        dbHelper.backup(outFileName);
                        // Later clicks use this new helper rather than the one that performed the
                        // backup.
                        dbHelper = new DBHelper(BackupActivity.this);
                        // Clearing the field means a second click without new text hits the
                        // empty-name error.
                        etname.setText("");
                        Toast.makeText(BackupActivity.this, getResources().getString(R.string.backup_finished), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(BackupActivity.this, getResources().getString(R.string.backup_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
