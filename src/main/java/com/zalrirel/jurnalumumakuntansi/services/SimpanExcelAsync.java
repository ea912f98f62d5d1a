/*
 * Exports an accounting report as an Excel workbook without blocking the UI thread. onPreExecute
 * shows the progress bar and disables the save button. doInBackground checks that some debet or
 * kredit row matches the report date and, if one does, copies the report rows from the fragment
 * for the chosen report type. onPostExecute then hands those rows to BuatExcelFile. The toast
 * field carries the outcome between the phases, and the fragments' static instances must already
 * hold the report data because only their getters are read here.
 */
package com.zalrirel.jurnalumumakuntansi.services;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.fragment.BukubesarFragment;
import com.zalrirel.jurnalumumakuntansi.fragment.LabaRugiFragment;
import com.zalrirel.jurnalumumakuntansi.fragment.NeracaFragment;
import com.zalrirel.jurnalumumakuntansi.model.KategoriModel;
import com.zalrirel.jurnalumumakuntansi.model.LaporanLabarugiModel;
import com.zalrirel.jurnalumumakuntansi.model.LaporanNeracaModel;
import com.zalrirel.jurnalumumakuntansi.utils.BuatExcelFile;
import com.zalrirel.jurnalumumakuntansi.utils.TipeSimpanLaporan;

import java.util.ArrayList;

import org.apache.poi.ss.usermodel.Workbook;

public class SimpanExcelAsync extends AsyncTask<Void,Void, Void > {
    private SQLiteDatabase dbread;
    private DBHelper dbHelper;
    private Context context;
    /**
     * toast doubles as a result flag: onPostExecute writes a file only when it differs from the
     * empty-transaction message, and onPreExecute resets it to an empty string so the later equals
     * call has a value to work on.
     */
    private String fileName, folder, tgl, catatan, namausaha, alamatusaha, toast;
    private ProgressBar progressBar;
    private ArrayList<LaporanLabarugiModel> listpendapatan, listbeban;
    private ArrayList<KategoriModel> listkategori;
    private ArrayList<LaporanNeracaModel> listneraca;
    private Workbook wb;
    private Dialog dialog;
    private String tanggallaporan;
    private Button btnsimpan;
    private String tipeSimpanlaporan;

    /**
     * tipeSimpanlaporan must be non-null and equal to the toString of a TipeSimpanLaporan value;
     * any other text leaves every list null, so no file is written although the dialog still
     * closes.
     */
    public SimpanExcelAsync(Context context, String fileName, String folder, String tgl, String catatan, String namausaha, String alamatusaha, ProgressBar progressBar, Dialog dialog, String tanggallaporan, Button btnsimpan, String tipeSimpanlaporan) {
        this.context = context;
        this.fileName = fileName;
        this.folder = folder;
        this.tgl = tgl;
        this.catatan = catatan;
        this.namausaha = namausaha;
        this.alamatusaha = alamatusaha;
        this.progressBar = progressBar;
        this.dialog = dialog;
        this.tanggallaporan = tanggallaporan;
        this.btnsimpan = btnsimpan;
        this.tipeSimpanlaporan = tipeSimpanlaporan;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setVisibility(View.VISIBLE);
        // Disabling the button stops a second export from starting while this one runs;
        // onPostExecute enables it again.
        btnsimpan.setEnabled(false);
        dbHelper = new DBHelper(context);
        dbread = dbHelper.getReadableDatabase();
        this.toast = "";
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String sqll = "";
        SQLiteDatabase dbread = dbHelper.getReadableDatabase();
        sqll = "SELECT * FROM debet WHERE tanggal_debet LIKE ? ORDER BY tanggal_debet";
        // The pattern wraps tanggallaporan in wildcards, so a partial date matches every stored
        // date that contains it.
        Cursor tx = dbread.rawQuery(sqll, new String[]{"%" + tanggallaporan + "%"});
        // The kredit table is queried only when no debet row matches, so the report goes ahead if
        // either table has a row for the period.
        if (tx.getCount() == 0) {
            tx.close();
            sqll = "SELECT * FROM kredit WHERE tanggal_kredit LIKE ? ORDER BY tanggal_kredit";
            tx = dbread.rawQuery(sqll, new String[]{"%" + tanggallaporan + "%"});
        }

        if (tx.getCount() == 0){
            this.toast = context.getString(R.string.empty_transaction);
        } else {
            if (tipeSimpanlaporan.equals(TipeSimpanLaporan.labaRugi.toString())) {
                // The lists come from the fragment's static instance rather than a fresh query;
                // labaRugiFragment must be set or this throws.
                this.listbeban = LabaRugiFragment.labaRugiFragment.getListbeban();
                this.listpendapatan = LabaRugiFragment.labaRugiFragment.getListpendapatan();
            } else if (tipeSimpanlaporan.equals(TipeSimpanLaporan.bukuBesar.toString())) {
                this.listkategori = BukubesarFragment.bukubesarFragment.getListkategori();
            } else if (tipeSimpanlaporan.equals(TipeSimpanLaporan.neraca.toString())) {
                this.listneraca = NeracaFragment.neracaFragment.getListneraca();
            }
        }

        tx.close();
        // Closing the helper also closes the database it handed out in onPreExecute.
        dbHelper.close();

        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        progressBar.setVisibility(View.GONE);
        btnsimpan.setEnabled(true);
        // Runs on the UI thread, so both the toast and the file writing happen there.
        if (toast.equals(context.getString(R.string.empty_transaction))) {
            Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
        } else {
            BuatExcelFile buatExcelFile = new BuatExcelFile(context, fileName, folder, tgl, catatan, namausaha, alamatusaha);
            if (tipeSimpanlaporan.equals(TipeSimpanLaporan.labaRugi.toString())) {
                // The total is read from the fragment at this point, after the background work,
                // not together with the lists.
                buatExcelFile.saveLabaRugi(listpendapatan, listbeban, LabaRugiFragment.labaRugiFragment.getTotal());
            } else if (tipeSimpanlaporan.equals(TipeSimpanLaporan.bukuBesar.toString())) {
                buatExcelFile.saveBukubesar(listkategori, tanggallaporan);
            } else if (tipeSimpanlaporan.equals(TipeSimpanLaporan.neraca.toString())) {
                buatExcelFile.saveNeraca(listneraca);
            }
        }
        // The dialog closes on both paths, whether the period was empty or a file was saved.
        dialog.dismiss();
    }
}
