/*
 * Drives the backup features of the settings screen end to end: local backup to a named file,
 * restore from the backup folder, the empty restore list, the storage permission request, and
 * cloud upload, download and restore. Each test opens a fresh PengaturanActivity, taps a row and
 * follows the intent it fires, and the helpers tap, open and confirm chain those screen launches
 * and dialog answers. The data is read back directly from the debet table through DBHelper, and
 * local files from the app-named Data folder on external storage. Cloud objects are read from the
 * directory named by the firebase.stub.storage system property.
 */
package com.zalrirel.jurnalumumakuntansi;

import static com.zalrirel.jurnalumumakuntansi.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    @Before
    public void before() throws Exception {
        setUp();
    }

    /** Taps a view of a fresh settings screen and returns the intent it starts. */
    private static Intent tap(int id) {
        // A new settings screen per tap keeps one test step's clicks apart from the next; idle
        // runs before next so work posted by the click can run before the started intent is read.
        PengaturanActivity settings = start(PengaturanActivity.class);
        settings.findViewById(id).performClick();
        idle();
        return next(settings);
    }

    private static <T extends Activity> T open(Class<T> cls, int id) {
        // Fails the test when the tap leads elsewhere, such as to the upgrade screen for an unpaid
        // user, and only then starts the expected screen from the intent.
        Intent intent = tap(id);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    private static File dataDir() {
        // Backups live on external storage in a folder named after the app_name string, inside its
        // Data subfolder; both the named backup and data000.db are checked here.
        return new File(Environment.getExternalStorageDirectory(), app().getString(R.string.app_name) + "/Data");
    }

    /** The notes of the debit entries, in order. */
    private static String debits() {
        // Ordered by id_debet, so after a restore the string lists exactly the backed-up entries,
        // each followed by a semicolon; an empty table gives an empty string.
        Cursor c = new DBHelper(app()).getReadableDatabase()
                .rawQuery("SELECT keterangan_debet FROM debet ORDER BY id_debet", null);
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) {
            s.append(c.getString(0)).append(';');
        }
        c.close();
        return s.toString();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void cloudBackup() {
        // Opens cloud backup from settings and presses save; the caller must already be signed in,
        // or the press starts AkunActivity instead of uploading.
        BackupCloudActivity cloud = open(BackupCloudActivity.class, R.id.tv_backup_cloud);
        cloud.findViewById(R.id.btn_save_lbackup).performClick();
        idle();
    }

    @Test
    public void unpaidUserIsSentToUpgrade() {
        // No pro call here, so the backup row shows the get_pro_version toast and starts
        // VersionActivity instead of the backup screen.
        Intent intent = tap(R.id.tv_backup);
        assertEquals(app().getString(R.string.get_pro_version), ShadowToast.getTextOfLatestToast());
        assertEquals(VersionActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void backupToNamedFileThenRestoreItRestarts() {
        pro();
        debet("2026-12-01", "09:00:00", 1, 100000, "kept");
        BackupActivity backup = open(BackupActivity.class, R.id.tv_backup);
        EditText name = backup.findViewById(R.id.et_name);
        // The first save with an empty name must set the cannot_empty error and write nothing;
        // first.db appears only after a name is typed.
        backup.findViewById(R.id.btn_simpan_laman).performClick();
        assertEquals(app().getString(R.string.cannot_empty), name.getError().toString());
        name.setText("first");
        backup.findViewById(R.id.btn_simpan_laman).performClick();
        assertTrue(new File(dataDir(), "first.db").isFile());
        assertEquals(app().getString(R.string.backup_finished), ShadowToast.getTextOfLatestToast());

        // This entry is added after the backup, so a correct restore drops it and leaves only
        // kept.
        debet("2026-12-02", "09:00:00", 1, 50000, "added later");
        RestoreActivity restore = open(RestoreActivity.class, R.id.tv_restore);
        ListView list = restore.findViewById(R.id.lv_restore);
        // The list is measured and laid out by hand so that its row views exist before getChildAt
        // and performItemClick use them.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals(View.GONE, restore.findViewById(R.id.tv_kosong).getVisibility());
        assertEquals("first.db", ((TextView) list.getChildAt(0)).getText().toString());
        // Choosing the file asks for confirmation; once confirmed, the table holds only the
        // backup's rows and the restore screen starts SplashActivity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        confirm();
        assertEquals("kept;", debits());
        assertEquals(SplashActivity.class.getName(), next(restore).getComponent().getClassName());
    }

    @Test
    public void emptyBackupFolderShowsEmptyState() {
        pro();
        RestoreActivity restore = open(RestoreActivity.class, R.id.tv_restore);
        assertEquals(View.VISIBLE, restore.findViewById(R.id.tv_kosong).getVisibility());
        assertEquals(0, ((ListView) restore.findViewById(R.id.lv_restore)).getCount());
    }

    @Test
    public void storageIsAskedAgainWhenARationaleIsDue() {
        pro();
        // Permission is denied and a rationale is due, so opening either backup screen must still
        // leave a recorded permission request.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertNotNull(shadowOf(open(BackupActivity.class, R.id.tv_backup)).getLastRequestedPermission());
        assertNotNull(shadowOf(open(BackupCloudActivity.class, R.id.tv_backup_cloud)).getLastRequestedPermission());
    }

    @Test
    public void cloudBackupNeedsSignInThenUploads() throws Exception {
        // With no pro and no signed-in user, the first save press must start AkunActivity and show
        // the not-signed-in toast.
        debet("2026-12-01", "09:00:00", 1, 100000, "kept");
        BackupCloudActivity cloud = open(BackupCloudActivity.class, R.id.tv_backup_cloud);
        cloud.findViewById(R.id.btn_save_lbackup).performClick();
        assertEquals(AkunActivity.class.getName(), next(cloud).getComponent().getClassName());
        assertEquals(app().getString(R.string.not_yet_login_login_first), ShadowToast.getTextOfLatestToast());

        // Signing up makes a current user whose uid names the cloud folder; the second press then
        // uploads.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("b@mail.example", "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        cloud.findViewById(R.id.btn_save_lbackup).performClick();
        idle();
        // The uploaded object sits under the firebase.stub.storage directory at
        // uid/data/data000.db, and it must match the local data000.db byte for byte.
        File object = new File(System.getProperty("firebase.stub.storage"), uid + "/data/data000.db");
        assertArrayEquals(Files.readAllBytes(new File(dataDir(), "data000.db").toPath()),
                Files.readAllBytes(object.toPath()));
        assertEquals(app().getString(R.string.backup_finished), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cloudDownloadAndRestoreBringBackTheCloudCopy() throws Exception {
        pro();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("b@mail.example", "secret1");
        debet("2026-12-01", "09:00:00", 1, 100000, "kept");
        cloudBackup();
        byte[] cloudCopy = Files.readAllBytes(new File(dataDir(), "data000.db").toPath());
        debet("2026-12-02", "09:00:00", 1, 50000, "added later");

        // Download overwrites the local data000.db with the cloud copy, so its bytes equal the
        // copy taken right after the backup, even though an entry was added since.
        tap(R.id.tv_download);
        assertEquals(app().getString(R.string.data_was_download), ShadowToast.getTextOfLatestToast());
        assertTrue(Arrays.equals(cloudCopy, Files.readAllBytes(new File(dataDir(), "data000.db").toPath())));

        PengaturanActivity settings = start(PengaturanActivity.class);
        settings.findViewById(R.id.tv_restore_cloud).performClick();
        idle();
        // Toasts are counted from here, so the check below proves that confirming shows exactly
        // one toast, restore_finished.
        int toasts = ShadowToast.shownToastCount();
        confirm();
        assertEquals("kept;", debits());
        assertEquals(SplashActivity.class.getName(), next(settings).getComponent().getClassName());
        // Restore starts SplashActivity; a second next returns null, so no other screen was
        // started.
        assertNull(next(settings));
        assertEquals(1, ShadowToast.shownToastCount() - toasts);
        assertEquals(app().getString(R.string.restore_finished), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cloudDownloadWorksAfterSigningInFromIt() {
        pro();
        debet("2026-12-01", "09:00:00", 1, 100000, "kept");
        PengaturanActivity settings = start(PengaturanActivity.class);
        // Before sign-in the download row starts AkunActivity; after signing in and backing up,
        // the same settings screen downloads without starting any screen.
        click(settings, R.id.tv_download);
        assertEquals(AkunActivity.class.getName(), next(settings).getComponent().getClassName());
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("b@mail.example", "secret1");
        cloudBackup();

        click(settings, R.id.tv_download);
        assertEquals(app().getString(R.string.data_was_download), ShadowToast.getTextOfLatestToast());
        assertNull(next(settings));
    }

    @Test
    public void cloudRestoreWithoutACloudCopyKeepsTheData() {
        pro();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("a@mail.example", "secret1");
        debet("2026-12-01", "09:00:00", 1, 100000, "kept");
        cloudBackup();
        debet("2026-12-02", "09:00:00", 1, 50000, "added later");
        // Signing up as another user switches to a uid with no cloud copy, so cloud restore shows
        // failed_to_connection, opens no confirmation AlertDialog, and both local entries stay.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("c@mail.example", "secret1");

        click(start(PengaturanActivity.class), R.id.tv_restore_cloud);
        assertEquals(app().getString(R.string.failed_to_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("kept;added later;", debits());
    }
}
