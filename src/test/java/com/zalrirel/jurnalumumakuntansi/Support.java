package com.zalrirel.jurnalumumakuntansi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.TestBilling;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.DebetModel;
import com.zalrirel.jurnalumumakuntansi.model.KreditModel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

/** Shared steps of the tests: runs background tasks in line, idles the main looper, seeds entries. */
final class Support {
    private Support() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Call first in each test class's @Before: tasks run in line, storage granted, unpaid user. */
    static void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = Files.createTempDirectory("firebase").toFile();
        System.setProperty("firebase.stub.dir", dir.getPath());
        System.setProperty("firebase.stub.storage", new File(dir, "storage").getPath());
        TestBilling.clear();
    }

    /** A paid user: an owned subscription in the billing stand-in and the stored flag. */
    static void pro() {
        TestBilling.givePro();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("proversion", true).commit();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    static void debet(String tanggal, String jam, int idkategori, int total, String keterangan) {
        new DBHelper(app()).tambahDebet(new DebetModel(0, tanggal, jam, idkategori, total, keterangan));
    }

    static void kredit(String tanggal, String jam, int idkategori, int total, String keterangan) {
        new DBHelper(app()).tambahKredit(new KreditModel(0, tanggal, jam, idkategori, total, keterangan));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first shown view under root whose text is exactly the given text. */
    static View byText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Sets the latest DatePickerDialog to the date (month from 0) and presses OK. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Selects the spinner's item that reads item. */
    static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
    }

    /** Taps the period button, then the month (index from 0) of the year (null: as offered). */
    static void pickMonth(Activity activity, int button, String year, int index) {
        activity.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_bulanan_lplaporan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (year != null) {
            select(dialog.findViewById(R.id.spn_tahun_lpblaporan), year);
        }
        ((ListView) dialog.findViewById(R.id.lv_bulan)).performItemClick(null, index, index);
        idle();
    }

    /** The Dropbox token the app has stored. */
    static String token() {
        try (Cursor c = new DBHelper(app()).getReadableDatabase().rawQuery("SELECT nama_dropbox FROM dropbox_token", null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
