/*
 * Exports an accounting report as a PDF document in the background while the dialog that started
 * it stays open. The UI is locked by onPreExecute, doInBackground confirms that debet or kredit
 * rows exist for the report date and collects the matching fragment's data, and onPostExecute
 * passes it to BuatPdfFile. No file is attempted when both tables lack matching rows; a long toast
 * is shown instead. The report type string picks which fragment supplies data and which save
 * method runs, and the same comparisons are made in both phases so the two stay in step.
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
import com.zalrirel.jurnalumumakuntansi.utils.BuatPdfFile;
import com.zalrirel.jurnalumumakuntansi.utils.TipeSimpanLaporan;

import java.util.ArrayList;

import org.apache.poi.ss.usermodel.Workbook;

public class SimpanPdfAsync extends AsyncTask<Void,Void, Void > {
    private SQLiteDatabase dbread;
    private DBHelper dbHelper;
    private Context context;
    /**
     * toast is the only signal passed from the background phase to onPostExecute; it starts empty
     * and becomes the empty-transaction message when no row matches.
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
     * tipeSimpanlaporan has equals called on it, so it must not be null; a value matching no
     * TipeSimpanLaporan entry saves nothing but still dismisses the dialog.
     */
    public SimpanPdfAsync(Context context, String fileName, String folder, String tgl, String catatan, String namausaha, String alamatusaha, ProgressBar progressBar, Dialog dialog, String tanggallaporan, Button btnsimpan, String tipeSimpanlaporan) {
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
        // before save as pdf
        progressBar.setVisibility(View.VISIBLE);
        // Prevents repeated taps from queuing overlapping exports until onPostExecute restores the
        // button.
        btnsimpan.setEnabled(false);
        dbHelper = new DBHelper(context);
        dbread = dbHelper.getReadableDatabase();
        this.toast = "";
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // check if the transaction list is empty, then stop it.
        String sqll = "";
        SQLiteDatabase dbread = dbHelper.getReadableDatabase();
        sqll = "SELECT * FROM debet WHERE tanggal_debet LIKE ? ORDER BY tanggal_debet";
        // Surrounding tanggallaporan with percent signs makes this a substring match on the stored
        // date text.
        Cursor tx = dbread.rawQuery(sqll, new String[]{"%" + tanggallaporan + "%"});
        // Debet rows are checked first; the kredit table is queried only when the debet result is
        // empty, and the first cursor is closed before being replaced.
        if (tx.getCount() == 0) {
            tx.close();
            sqll = "SELECT * FROM kredit WHERE tanggal_kredit LIKE ? ORDER BY tanggal_kredit";
            tx = dbread.rawQuery(sqll, new String[]{"%" + tanggallaporan + "%"});
        }

        // A zero count here means neither table had a row for the period.
        if (tx.getCount() == 0){
            this.toast = context.getString(R.string.empty_transaction);
        } else {
            if (tipeSimpanlaporan.equals(TipeSimpanLaporan.labaRugi.toString())) {
                this.listbeban = LabaRugiFragment.labaRugiFragment.getListbeban();
                this.listpendapatan = LabaRugiFragment.labaRugiFragment.getListpendapatan();
            } else if (tipeSimpanlaporan.equals(TipeSimpanLaporan.bukuBesar.toString())) {
                // Each branch needs the matching fragment's static instance to be set before this
                // task runs, or a null access fails on the worker thread.
                this.listkategori = BukubesarFragment.bukubesarFragment.getListkategori();
            } else if (tipeSimpanlaporan.equals(TipeSimpanLaporan.neraca.toString())) {
                this.listneraca = NeracaFragment.neracaFragment.getListneraca();
            }
        }

        tx.close();
        // Closing the helper releases the database opened earlier, including the connection kept
        // in the field.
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
        // The message string is compared rather than a boolean, so the empty case depends on the
        // same resource text set in doInBackground.
        if (toast.equals(context.getString(R.string.empty_transaction))) {
            Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
        } else {
            BuatPdfFile buatPdfFile = new BuatPdfFile(context, fileName, folder, tgl, catatan, namausaha, alamatusaha);
            if (tipeSimpanlaporan.equals(TipeSimpanLaporan.labaRugi.toString())) {
                // The total comes from the fragment at this moment on the UI thread, not from the
                // background pass.
                buatPdfFile.saveLabaRugi(listbeban, listpendapatan, LabaRugiFragment.labaRugiFragment.getTotal());
            } else if (tipeSimpanlaporan.equals(TipeSimpanLaporan.bukuBesar.toString())) {
                buatPdfFile.saveBukubesar(listkategori, tanggallaporan);
            } else if (tipeSimpanlaporan.equals(TipeSimpanLaporan.neraca.toString())) {
                buatPdfFile.saveNeraca(listneraca);
            }
        }
        // Dismissed on every path, so the caller's dialog never stays open after the task ends
        // normally.
        dialog.dismiss();
    }
}
