/*
 * Exercises the settings screen and each screen it opens: account sign-up, sign-in, password reset
 * and Google sign-in, Dropbox linking, deleting chosen data, contact, about, rating, sharing and
 * the upgrade screen. open taps a settings view, checks the intent's target and starts that
 * screen. type and count are the input and database helpers. Tests change the database directly
 * through DBHelper, to seed a Dropbox token or an extra account and to check row counts after
 * deletes.
 */
package com.zalrirel.jurnalumumakuntansi;

import static com.zalrirel.jurnalumumakuntansi.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.zalrirel.jurnalumumakuntansi.database.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PengaturanTest {
    @Before
    public void before() throws Exception {
        setUp();
    }

    /** Taps a view of the settings screen and starts the screen it opens. */
    private static <T extends Activity> T open(Class<T> cls, int id) {
        // A fresh settings screen is started on each call, so every open reads the current state.
        PengaturanActivity settings = start(PengaturanActivity.class);
        settings.findViewById(id).performClick();
        Intent intent = next(settings);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Returns the started screen, typed as cls, for the caller to drive.
        return start(cls, intent);
    }

    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // The field is made the activity's current focus before its text changes, as it would be
        // while a user types.
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    private static int count(String sql) {
        // Meant for a single-value query such as COUNT(*), which always yields one row; it returns
        // that row's first column as an int.
        Cursor c = new DBHelper(app()).getReadableDatabase().rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }


    @Test
    public void accountRegisterSignInSignOutResetAndGoogle() {
        AkunActivity akun = open(AkunActivity.class, R.id.tv_account);
        click(akun, R.id.rb_register);
        type(akun, R.id.et_email_register, "ana@mail.example");
        type(akun, R.id.et_password_register, "secret1");
        // The confirmation here differs from the password.
        type(akun, R.id.et_confirm_password_register, "other");
        click(akun, R.id.btn_register);
        // The mismatched confirmation is cleared and the user stays signed out, with rl_sudah
        // hidden.
        assertEquals("", text(akun, R.id.et_confirm_password_register));
        assertEquals(View.GONE, akun.findViewById(R.id.rl_sudah).getVisibility());
        type(akun, R.id.et_confirm_password_register, "secret1");
        // Matching passwords register the user and sign them in at once.
        click(akun, R.id.btn_register);
        assertEquals(View.VISIBLE, akun.findViewById(R.id.rl_sudah).getVisibility());
        click(akun, R.id.btn_logout);
        assertEquals(View.VISIBLE, akun.findViewById(R.id.ll_belum).getVisibility());

        type(akun, R.id.et_email_login, "ana@mail.example");
        type(akun, R.id.et_password_login, "wrong");
        click(akun, R.id.btn_login);
        // A wrong password shows the connection-failure toast and keeps the user signed out.
        assertEquals(akun.getString(R.string.failed_to_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, akun.findViewById(R.id.rl_sudah).getVisibility());
        type(akun, R.id.et_password_login, "secret1");
        click(akun, R.id.btn_login);
        assertEquals(View.VISIBLE, akun.findViewById(R.id.rl_sudah).getVisibility());
        assertEquals("ana@mail.example", text(akun, R.id.tv_email));
        // While signed in, the edit-password link sends a reset mail and says so in a toast.
        click(akun, R.id.tv_edit_password);
        assertEquals(akun.getString(R.string.reset_password_was_send_to_your_email),
                ShadowToast.getTextOfLatestToast());

        click(akun, R.id.btn_logout);
        click(akun, R.id.iv_google);
        // Google sign-in is started for a result, and its class name is only checked to contain
        // SignIn.
        Intent google = shadowOf(akun).getNextStartedActivityForResult().intent;
        assertTrue(google.getComponent().getClassName().contains("SignIn"));
        // Cancelling that result must leave the signed-out panel showing.
        shadowOf(akun).receiveResult(google, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(View.VISIBLE, akun.findViewById(R.id.ll_belum).getVisibility());
    }

    @Test
    public void dropboxTokenShownThenUnlinkedThenConnectStartsSignIn() {
        // Row 1 of dropbox_token holds the token, and setting it before opening makes the screen
        // start linked.
        new DBHelper(app()).getWritableDatabase().execSQL("UPDATE dropbox_token SET nama_dropbox=? WHERE id_dropbox=1",
                new Object[]{"token-1"});
        AkunActivity akun = open(AkunActivity.class, R.id.tv_account);
        // When linked, the label reads the putuskan string and the details are shown.
        assertEquals(akun.getString(R.string.putuskan), text(akun, R.id.tv_keterangan_dropbox));
        assertEquals(View.VISIBLE, akun.findViewById(R.id.ll_dropbox_keterangan).getVisibility());

        click(akun, R.id.ll_dropbox);
        // Tapping while linked unlinks: the stored token is reset to kosong and the details are
        // hidden.
        assertEquals("kosong", token());
        assertEquals(akun.getString(R.string.hubungkan), text(akun, R.id.tv_keterangan_dropbox));
        assertEquals(View.GONE, akun.findViewById(R.id.ll_dropbox_keterangan).getVisibility());

        click(akun, R.id.ll_dropbox);
        // Tapping while unlinked starts Dropbox's AuthActivity, and the token stays kosong.
        assertEquals("com.dropbox.core.android.AuthActivity", next(akun).getComponent().getClassName());
        assertEquals("kosong", token());
    }

    @Test
    public void deleteChosenDataThenRestart() {
        debet("2026-12-01", "09:00:00", 1, 100000, "sale");
        kredit("2026-12-02", "10:00:00", 5, 40000, "rent");
        HapusDataActivity hapus = open(HapusDataActivity.class, R.id.tv_hapusdata);
        // With nothing ticked, no confirmation dialog appears and a message in the screen asks for
        // a tick.
        click(hapus, R.id.btn_hapus);
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(byText(hapus.getWindow().getDecorView(), "Tick the data to delete first"));

        click(hapus, R.id.cb_debet);
        // Ticking debit data and confirming removes only the debit entries, keeping the seven
        // seeded accounts and the credit row. The screen then finishes and restarts the app at
        // SplashActivity.
        click(hapus, R.id.btn_hapus);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, count("SELECT COUNT(*) FROM debet"));
        assertEquals(1, count("SELECT COUNT(*) FROM kredit"));
        assertEquals(7, count("SELECT COUNT(*) FROM kategori"));
        assertTrue(hapus.isFinishing());
        assertEquals(SplashActivity.class.getName(), next(hapus).getComponent().getClassName());

        // An eighth account of credit type is added, then one debit on it (account 8) and one on
        // Cash.
        new DBHelper(app()).getWritableDatabase().execSQL("INSERT INTO kategori(nama_kategori, ref_kategori, tipe_kategori) VALUES ('Sales', '402', 'kredit')");
        debet("2026-12-03", "09:00:00", 8, 30000, "sales");
        debet("2026-12-03", "10:00:00", 1, 20000, "cash");
        hapus = open(HapusDataActivity.class, R.id.tv_hapusdata);
        click(hapus, R.id.cb_kategorikredit);
        click(hapus, R.id.btn_hapus);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting credit accounts empties the credit table and removes only the added account, so
        // the account count goes back to 7. Both debits stay, and the one that pointed at the
        // removed account now has a NULL account.
        assertEquals(0, count("SELECT COUNT(*) FROM kredit"));
        assertEquals(7, count("SELECT COUNT(*) FROM kategori"));
        assertEquals(2, count("SELECT COUNT(*) FROM debet"));
        assertEquals(1, count("SELECT COUNT(*) FROM debet WHERE idkategori_debet IS NULL"));

        hapus = open(HapusDataActivity.class, R.id.tv_hapusdata);
        click(hapus, R.id.cb_kategoridebit);
        click(hapus, R.id.btn_hapus);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After deleting debit accounts, neither credit entries nor account rows remain.
        assertEquals(0, count("SELECT COUNT(*) FROM kredit") + count("SELECT COUNT(*) FROM kategori"));
    }

    @Test
    public void contactAboutRateShare() {
        HubungiActivity hubungi = open(HubungiActivity.class, R.id.tv_contact);
        type(hubungi, R.id.et_messageemailct, "Hello");
        click(hubungi, R.id.btn_simpan_laman);
        // The typed message travels as EXTRA_TEXT of an ACTION_SEND wrapped in a chooser,
        // addressed to a fixed recipient.
        Intent chooser = next(hubungi);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Only checks that the about entry starts TentangActivity.
        open(TentangActivity.class, R.id.tv_tentang);

        PengaturanActivity settings = start(PengaturanActivity.class);
        click(settings, R.id.tv_rating);
        Intent rate = next(settings);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens the app's store page.
        assertTrue(rate.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        click(settings, R.id.tv_share);
        Intent share = next(settings);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent body = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // Share offers that same store link as plain text through a chooser.
        assertEquals(rate.getDataString(), body.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void upgradeScreenShowsPlansAndBuyingReportsBillingAnswer() {
        PengaturanActivity settings = start(PengaturanActivity.class);
        click(settings, R.id.btn_upgrade);
        VersionActivity version = start(VersionActivity.class, next(settings));
        assertEquals(View.VISIBLE, version.findViewById(R.id.ll_upgrade).getVisibility());
        assertEquals(View.GONE, version.findViewById(R.id.ll_button).getVisibility());
        // With no billing connection, both plan prices read unavailable.
        assertEquals("unavailable", text(version, R.id.tv_bulanan));
        assertEquals("unavailable", text(version, R.id.tV_tahunan));
        click(version, R.id.cv_bulanan);
        idle();
        // Tapping the monthly plan then reports that payment is not allowed.
        assertEquals(version.getString(R.string.payment_not_allowed), ShadowToast.getTextOfLatestToast());

        pro();
        // With Pro, the plans are hidden behind the already-Pro text until btn_paket shows them
        // again.
        version = start(VersionActivity.class);
        assertEquals(View.GONE, version.findViewById(R.id.ll_upgrade).getVisibility());
        assertEquals(version.getString(R.string.sudah_menggunakan_versi_pro), text(version, R.id.tv_1));
        click(version, R.id.btn_paket);
        assertEquals(View.VISIBLE, version.findViewById(R.id.ll_upgrade).getVisibility());
    }
}
