/*
 * Builds dir under external storage, asks for read permission if it is missing, and lists the
 * backups at once. When the permission answer arrives the list is rebuilt, so it fills in once
 * reading is allowed. Tapping a name builds its full path from dir and, after the confirm dialog,
 * hands that path to DBHelper.importDB.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalrirel.jurnalumumakuntansi.database.DBHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the .db backups in the app's Data folder on external storage (where BackupActivity and
 * the cloud download write them) and, once confirmed, copies the chosen one over the app
 * database; DBHelper.importDB then restarts the app through SplashActivity.
 */
public class RestoreActivity extends BaseActivity {
    /**
     * This is the request code that onRequestPermissionsResult matches to know the answer belongs
     * to this read request.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ = 3;

    private ImageView ivback;
    private ListView lvrestore;
    private TextView tvkosong;
    private String dir;
    /**
     * Holds the names shown in the list, in display order. The adapter is built over this same
     * list, so a tapped position indexes it directly.
     */
    private List<String> daftarFile = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore);
        initials();
        terimaData();
        klik();
    }

    @Override
    public void initials() {
        ivback = findViewById(R.id.iv_back);
        lvrestore = findViewById(R.id.lv_restore);
        tvkosong = findViewById(R.id.tv_kosong);
    }

    @Override
    public void terimaData() {
        // The path ends with a slash, so a file name can be appended directly, as the item click
        // does.
        dir = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/Data/";
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ);
        }
        // This runs without waiting for the permission answer. If reading is not yet allowed,
        // listFiles gives null, nothing is added and the empty message shows until the result
        // callback lists again.
        refreshList();
    }

    @Override
    public void klik() {
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lvrestore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final String path = dir + daftarFile.get(i);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(RestoreActivity.this);
                alertDialog.setTitle(getString(R.string.confirm));
                alertDialog.setMessage(getString(R.string.restore_will_replace_data));
                alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.setPositiveButton(getString(R.string.restore), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The confirm dialog is dismissed first, and the restore itself happens in
                        // importDB with this activity as its context.
                        new DBHelper(RestoreActivity.this).importDB(path, RestoreActivity.this);
                    }
                });
                alertDialog.create().show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The list is rebuilt whether the permission was granted or denied; a denial simply leaves
        // it empty.
        if (requestCode == MY_PERMISSIONS_REQUEST_READ) {
            refreshList();
        }
    }

    /**
     * Fills the list with the names of the .db files in dir, sorted by name; shows tv_kosong when
     * there are none (or the folder cannot be read).
     */
    private void refreshList() {
        // The list is cleared first, so repeated calls do not duplicate entries.
        daftarFile.clear();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                // Folders and names not ending in .db are skipped. The check is case-sensitive, so
                // a name ending in .DB is not listed.
                if (file.isFile() && file.getName().endsWith(".db")) {
                    daftarFile.add(file.getName());
                }
            }
        }
        Collections.sort(daftarFile);
        lvrestore.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, daftarFile));
        tvkosong.setVisibility(daftarFile.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
