package com.zalrirel.jurnalumumakuntansi.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.WriteMode;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/*Async Task ketika pengiriman file ke dropbox*/
public class UploadTask extends AsyncTask{
    private DbxClientV2 dbxClient;
    private File file;
    private Context context;
    /**
     * Written in doInBackground and read in onPostExecute; status is one of success, batal or
     * batal2.
     */
    private String status, year1, month1, day1,tsekarang;
    private DBHelper dbHelper;

    public UploadTask(DbxClientV2 dbxClient, File file, Context context) {
        this.dbxClient = dbxClient;
        this.file = file;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {
            String date = file.getName();
            // The fixed positions assume the name starts like yyyy-MM-dd: characters 0-3 are the
            // year, 5-6 the month and 8-9 the day, with the separators at 4 and 7 skipped. The
            // name needs at least ten characters.
            year1 = date.substring(0, 4);
            month1 = date.substring(5, 7);
            day1 = date.substring(8, 10);
            tsekarang = year1 + "-" + month1 + "-" + day1;
            // try-with-resources closes the stream whether or not the upload succeeds.
            try (InputStream inputStream = new FileInputStream(file)) {
                dbxClient.files().uploadBuilder("/" + context.getString(R.string.app_name) + "/" + year1 + "/"  + month1 + "/" + file.getName())
                    .withMode(WriteMode.OVERWRITE)
                    .uploadAndFinish(inputStream);
            }
            Log.d("Upload Status", "Success");
            status = "success";
            publishProgress(status);
        } catch (DbxException e) {
            e.printStackTrace();
            status = "batal";
        } catch (IOException e) {
            e.printStackTrace();
            status = "batal2";
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        switch (status){
            case ("success"):
                Toast.makeText(context, R.string.laporan_telah_dikirim, Toast.LENGTH_LONG).show();
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ui_logo)
                        .setContentTitle(context.getString(R.string.kirim_laporan))
                        .setContentText(context.getString(R.string.report)+" " + tsekarang + " " + context.getString(R.string.sudah_dikirim));
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Every successful upload reuses this ID, so a new notice replaces the previous
                // one.
                notificationManager.notify(0, mBuilder.build()); // 0 adalah ID notifikasi
                break;
            // batal marks a Dropbox API error, and batal2 below marks a failure reading the local
            // file.
            case ("batal"):
                Toast.makeText(context, R.string.gagal_dikirim_periksa_jaringan_coba_lagi, Toast.LENGTH_LONG).show();
                break;
            case ("batal2"):
                Toast.makeText(context, R.string.gagal_dikirim_periksa_file_coba_lagi, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
