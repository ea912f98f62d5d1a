/*
 * Exercises the account list reached from the home screen's cv_4 card: the seven seeded accounts,
 * adding accounts with validation and an icon, and viewing, renaming and deleting an account. Each
 * test starts from a fresh list screen opened in before. Checks read both the RecyclerView, which
 * is laid out by hand before every read, and the kategori, debet and kredit tables through
 * DBHelper queries. Text goes in through type so that the field holds focus, as after a real tap.
 */
package com.zalrirel.jurnalumumakuntansi;

import static com.zalrirel.jurnalumumakuntansi.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrirel.jurnalumumakuntansi.database.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KategoriTest {
    private KategoriActivity screen;

    @Before
    public void before() throws Exception {
        setUp();
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.cv_4).performClick();
        // The list screen is kept in a field so tests can come back to it after the add and edit
        // screens finish and see the refreshed list.
        screen = start(KategoriActivity.class, next(home));
    }

    @Test
    public void listShowsSevenSeededAccountsByName() {
        assertEquals("Accounts: 7", text(screen, R.id.tv_jumlah));
        // Rows are expected in name order; the first row, Cash, has ref 101.
        assertEquals(Arrays.asList("Cash", "Debit", "Equipment", "Expense", "Income", "Receivable", "Supplies"),
                rows(R.id.tv_kategori_lkategori));
        assertEquals("101", rows(R.id.tv_keterangan_lkategori).get(0));
    }

    @Test
    public void addTwoAccountsWithIconAfterEmptyNameAndRefAreRefused() {
        screen.findViewById(R.id.fab_add).performClick();
        Intent intent = next(screen);
        assertEquals("tambah", intent.getStringExtra("tipe"));
        TambahKategoriDebetActivity add = start(TambahKategoriDebetActivity.class, intent);
        EditText nama = add.findViewById(R.id.et_nama);
        EditText ref = add.findViewById(R.id.et_ref);
        // Validation runs in field order: an empty name is refused first, then an empty ref, and
        // nothing is inserted, so the table still has the seven seeded rows.
        add.findViewById(R.id.btn_simpan).performClick();
        assertEquals("Name cannot be empty", nama.getError().toString());
        type(nama, "Bank");
        add.findViewById(R.id.btn_simpan).performClick();
        assertEquals("Ref cannot be empty", ref.getError().toString());
        assertEquals(7, count("SELECT * FROM kategori"));

        type(ref, "105");
        type(add.findViewById(R.id.et_keterangan), "savings");
        add.findViewById(R.id.ll_icon).performClick();
        // ic_icon36 is picked once, and both new rows store faw-landmark, so the choice carries
        // over to the second account without reopening the icon dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ic_icon36).performClick();
        add.findViewById(R.id.btn_simpan).performClick();
        idle();
        // After a successful add the screen stays open, shows Account added and clears the name
        // field, ready for the next account.
        assertNotNull(byText(add.getWindow().getDecorView(), "Account added"));
        assertEquals("", nama.getText().toString());
        type(nama, "Petty cash");
        type(ref, "106");
        add.findViewById(R.id.btn_simpan).performClick();
        idle();

        Cursor c = query("SELECT nama_kategori, ref_kategori, keterangan_kategori, tipe_kategori, icon_kategori"
                + " FROM kategori WHERE id_kategori > 7 ORDER BY id_kategori");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("Bank|105|savings|debet|faw-landmark", row(c));
        c.moveToNext();
        assertEquals("Petty cash|106||debet|faw-landmark", row(c));
        assertEquals("Accounts: 9", text(screen, R.id.tv_jumlah));
        assertTrue(rows(R.id.tv_kategori_lkategori).containsAll(Arrays.asList("Bank", "Petty cash")));
    }

    @Test
    public void openEditThenDeleteAccountWithItsEntries() {
        // One debit and one credit entry on each of accounts 1 and 2, so deleting account 1 must
        // remove exactly one row from each table.
        debet("2026-03-01", "09:00:00", 1, 5000, "");
        debet("2026-03-02", "09:00:00", 2, 7000, "");
        kredit("2026-03-03", "09:00:00", 1, 120000, "");
        kredit("2026-03-04", "09:00:00", 2, 9000, "");
        Dialog view = open(0);
        assertEquals("Cash", ((TextView) view.findViewById(R.id.et_nama_lldiskon)).getText().toString());
        assertEquals("101", ((TextView) view.findViewById(R.id.et_ref_lldiskon)).getText().toString());
        // The dialog's edit button must start TambahKategoriDebetActivity with tipe set to edit,
        // prefilled with the current name.
        view.findViewById(R.id.ib_edit_lldiskon).performClick();
        Intent intent = next(screen);
        assertEquals("edit", intent.getStringExtra("tipe"));
        TambahKategoriDebetActivity edit = start(TambahKategoriDebetActivity.class, intent);
        EditText nama = edit.findViewById(R.id.et_nama);
        assertEquals("Cash", nama.getText().toString());
        type(nama, "Cash box");
        edit.findViewById(R.id.btn_simpan).performClick();
        idle();
        assertEquals("Account updated", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        assertEquals("Cash box|101", row(first("SELECT nama_kategori, ref_kategori FROM kategori WHERE id_kategori=1")));
        assertEquals("Cash box", rows(R.id.tv_kategori_lkategori).get(0));

        // Deleting asks for confirmation in a second dialog; afterwards the account and its
        // entries in both tables are gone and the count drops from 7 to 6.
        open(0).findViewById(R.id.ib_hapus_lldiskon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tambahmenu_ltpajak).performClick();
        idle();
        assertEquals("Account deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("SELECT * FROM kategori WHERE id_kategori=1"));
        assertEquals(0, count("SELECT * FROM debet WHERE idkategori_debet=1"));
        assertEquals(1, count("SELECT * FROM debet"));
        assertEquals(0, count("SELECT * FROM kredit WHERE idkategori_kredit=1"));
        assertEquals(1, count("SELECT * FROM kredit"));
        assertEquals("Accounts: 6", text(screen, R.id.tv_jumlah));
    }

    private Dialog open(int index) {
        // Clicks the row's linearlayout, which opens the account dialog, and returns the latest
        // dialog.
        layout().getChildAt(index).findViewById(R.id.linearlayout).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private RecyclerView layout() {
        RecyclerView rv = screen.findViewById(R.id.rv_kategori);
        // Measuring and laying out before each read lets the list bind rows for its current data
        // before its children are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        return rv;
    }

    private List<String> rows(int id) {
        RecyclerView rv = layout();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Types into a field the way a tap does: it takes focus (Robolectric tracks that per activity). */
    private static void type(View field, String value) {
        field.requestFocus();
        shadowOf((Activity) field.getContext()).setCurrentFocus(field);
        ((EditText) field).setText(value);
    }

    private static Cursor query(String sql) {
        return new DBHelper(app()).getReadableDatabase().rawQuery(sql, null);
    }

    private static int count(String sql) {
        return query(sql).getCount();
    }

    private static Cursor first(String sql) {
        Cursor c = query(sql);
        c.moveToFirst();
        return c;
    }

    private static String row(Cursor c) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < c.getColumnCount(); i++) {
            // Joins columns with a bar and turns SQL NULL into an empty string, so a missing note
            // compares as an empty field.
            s.append(i > 0 ? "|" : "").append(c.isNull(i) ? "" : c.getString(i));
        }
        return s.toString();
    }
}
