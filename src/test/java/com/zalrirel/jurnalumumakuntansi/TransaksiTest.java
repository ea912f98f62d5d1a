/*
 * Drives the journal screens against a seeded database and reads the results back from the views
 * and from raw SQL. One test covers totals per period: month, empty month and single day. Another
 * adds a debit and a credit, with the time zone shifted so a 12-hour clock would show. A third
 * opens, edits and deletes entries. Each test calls `setUp()` first. `month` holds the current
 * "yyyy-MM" so seeded rows fall in the screen's default period. `after()` restores the default
 * time zone, which the add test changes.
 */
package com.zalrirel.jurnalumumakuntansi;

import static com.zalrirel.jurnalumumakuntansi.Support.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrirel.jurnalumumakuntansi.database.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** Journal: entries, lists, the day filter's weekday and 24-hour times. */
@RunWith(RobolectricTestRunner.class)
public class TransaksiTest {
    /**
     * This is captured before any test shifts the zone, so `after()` can restore it for the other
     * tests in the same JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private String month;

    @Before
    public void before() throws Exception {
        setUp();
        // This is formatted in the original zone. The add test recomputes it after moving the
        // zone.
        month = new SimpleDateFormat("yyyy-MM").format(new Date());
    }

    @After
    public void after() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void monthTotalsThenMonthDayAndEmptyPeriods() {
        debet(month + "-02", "09:00:00", 1, 80000, "sale");
        kredit(month + "-03", "10:00:00", 7, 100000, "rent");
        // These are February 2000 rows. The credit on the 28th and the debit on the 29th give
        // 150,000 / 30,000 / 120,000. The March 1 debit of 70,000 falls outside that month.
        debet("2000-02-29", "09:00:00", 1, 150000, "");
        kredit("2000-02-28", "09:00:00", 7, 30000, "");
        debet("2000-03-01", "09:00:00", 1, 70000, "");
        MainActivity home = start(MainActivity.class);
        // The cv_1 card on the home screen starts TransaksiActivity, and its intent is taken with
        // `next()`.
        home.findViewById(R.id.cv_1).performClick();
        TransaksiActivity t = start(TransaksiActivity.class, next(home));
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(new Date()), text(t, R.id.btn_periode));
        // The current month holds 80,000 of debit against 100,000 of credit, so the difference is
        // -20,000, which the next line expects in red.
        assertTotals(t, 2, "Rp 80,000", "Rp 100,000", "Rp -20,000");
        assertEquals(t.getColor(R.color.red), ((TextView) t.findViewById(R.id.tv_selisih)).getCurrentTextColor());

        // Months are indexed from 0, so index 1 is February.
        pickMonth(t, R.id.btn_periode, "2000", 1);
        assertEquals("February 2000", text(t, R.id.btn_periode));
        assertTotals(t, 2, "Rp 150,000", "Rp 30,000", "Rp 120,000");
        assertEquals(View.GONE, t.findViewById(R.id.ll_kosong).getVisibility());

        // January 2000 has no rows, so every total is Rp 0 and the empty view ll_kosong is shown.
        pickMonth(t, R.id.btn_periode, "2000", 0);
        assertTotals(t, 0, "Rp 0", "Rp 0", "Rp 0");
        assertEquals(View.VISIBLE, t.findViewById(R.id.ll_kosong).getVisibility());

        // 2000-02-29 is a Tuesday; the old Date(y, m, d - 1) named it Wednesday.
        t.findViewById(R.id.btn_periode).performClick();
        // ll_harian_lplaporan picks a single day, and `pickDate` takes the month from 0, so 1 is
        // February.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_harian_lplaporan).performClick();
        pickDate(2000, 1, 29);
        assertEquals("Tuesday, 29/02/2000", text(t, R.id.btn_periode));
        // Only the 150,000 debit on the 29th is left. The credit on the 28th drops out of the
        // one-day filter.
        assertTotals(t, 1, "Rp 150,000", "Rp 0", "Rp 150,000");
    }

    @Test
    public void addDebitAndCreditStoresTwentyFourHourTime() {
        // A zone where it is now mid-afternoon, so a 12-hour clock would store "03:..".
        int hour = (int) (System.currentTimeMillis() / 3600000 % 24);
        // The offset is 15 minus the UTC hour, wrapped into -12..+14. For example, at UTC hour 2
        // the offset is 13, giving GMT+13 at 15:xx local time. At UTC hour 0 the value 15 is above
        // 14, so it becomes -9, giving GMT-9 at 15:00 on the previous day.
        int offset = 15 - hour > 14 ? 15 - hour - 24 : 15 - hour < -12 ? 15 - hour + 24 : 15 - hour;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        // This is taken after the zone change, so it matches the date the app stamps on new
        // entries.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        month = today.substring(0, 7);
        // This seeded 09:00 debit is the earlier entry whose place in the list is checked at the
        // end.
        debet(today, "09:00:00", 6, 10000, "morning");
        TransaksiActivity t = start(TransaksiActivity.class);

        TambahTransaksiActivity a = add(t, "Income");
        ((EditText) a.findViewById(R.id.et_biaya_ltpengeluaran)).setText("250000");
        // The amount field shows thousands separators as soon as the text is set.
        assertEquals("250,000", text(a, R.id.et_biaya_ltpengeluaran));
        ((EditText) a.findViewById(R.id.et_keterangan_ltpengeluaran)).setText("sale");
        // The stored time may fall in the same second as the click or in the next one, so the
        // check accepts either.
        Date before = new Date();
        a.findViewById(R.id.btn_tambah_tpelanggan).performClick();
        idle();
        assertEquals("Debit added", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        SimpleDateFormat hh = new SimpleDateFormat("HH:mm:ss");
        String row = rows("SELECT * FROM debet WHERE keterangan_debet='sale'").get(0);
        // Column 2 is the time, following the id|date|time|category|total|note order checked
        // below.
        String jam = row.split("\\|")[2];
        assertTrue(jam, jam.equals(hh.format(before)) || jam.equals(hh.format(new Date(before.getTime() + 1000))));
        // The id is 2 because the seeded debit took id 1. The Income account is stored as category
        // 6.
        assertEquals("2|" + today + "|" + jam + "|6|250000|sale", row);

        a = add(t, "Cash");
        a.findViewById(R.id.rb_credit).performClick();
        a.findViewById(R.id.tv_tanggal_ltpengeluaran).performClick();
        // The month in the string is counted from 1, while the picker counts from 0, hence the -1.
        pickDate(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5)) - 1, 1);
        assertEquals("01/" + month.substring(5) + "/" + month.substring(0, 4), text(a, R.id.tv_tanggal_ltpengeluaran));
        // This quick-amount option puts 50,000 into the amount field.
        a.findViewById(R.id.tv_pilihan10_lbprint).performClick();
        assertEquals("50,000", text(a, R.id.et_biaya_ltpengeluaran));
        ((EditText) a.findViewById(R.id.et_keterangan_ltpengeluaran)).setText("rent");
        a.findViewById(R.id.btn_tambah_tpelanggan).performClick();
        idle();
        assertEquals("Credit added", ShadowToast.getTextOfLatestToast());
        // The Cash account is stored as category 1, and the date is the picked first of the month.
        assertEquals(month + "-01|1|50000|rent", rows("SELECT tanggal_kredit, idkategori_kredit, total_kredit,"
                + " keterangan_kredit FROM kredit").get(0));

        // The debits are 10,000 + 250,000 = 260,000 and the credit is 50,000, leaving 210,000
        // across three rows.
        List<View> list = assertTotals(t, 3, "Rp 260,000", "Rp 50,000", "Rp 210,000");
        // The 09:00 debit is listed before the one added in the afternoon.
        assertTrue(indexOf(list, "Rp 10,000") < indexOf(list, "Rp 250,000"));
    }

    @Test
    public void openEditAndDeleteEntries() {
        debet(month + "-01", "09:00:00", 1, 150000, "sale");
        kredit(month + "-01", "10:00:00", 7, 30000, "rent");
        TransaksiActivity t = start(TransaksiActivity.class);
        List<View> list = assertTotals(t, 2, "Rp 150,000", "Rp 30,000", "Rp 120,000");
        // Tapping a row's rl_klik opens the detail dialog for that entry.
        list.get(indexOf(list, "Rp 150,000")).findViewById(R.id.rl_klik).performClick();
        Dialog view = ShadowDialog.getLatestDialog();
        assertEquals("debet", shown(view, R.id.tv_tipe));
        assertEquals("01/" + month.substring(5) + "/" + month.substring(0, 4) + " 09:00:00", shown(view, R.id.tv_tanggal));
        // The dialog's total has no space after "Rp", unlike the list totals.
        assertEquals("Cash|101|Rp150,000|sale", shown(view, R.id.tv_kategori) + "|" + shown(view, R.id.tv_ref)
                + "|" + shown(view, R.id.tv_total) + "|" + shown(view, R.id.tv_keterangan));

        view.findViewById(R.id.ib_edit_lldiskon).performClick();
        // The edit button starts TambahTransaksiActivity. There the type choice is hidden, so an
        // edit cannot turn a debit into a credit.
        TambahTransaksiActivity a = start(TambahTransaksiActivity.class, next(t));
        assertEquals("Edit debit", text(a, R.id.tv_judul));
        assertEquals(View.GONE, a.findViewById(R.id.rg_jenis).getVisibility());
        assertEquals("150,000", text(a, R.id.et_biaya_ltpengeluaran));
        assertEquals("Cash", ((Spinner) a.findViewById(R.id.spn_tambahpemasukan)).getSelectedItem());
        ((EditText) a.findViewById(R.id.et_biaya_ltpengeluaran)).setText("175000");
        a.findViewById(R.id.btn_tambah_tpelanggan).performClick();
        idle();
        assertEquals("Debit updated", ShadowToast.getTextOfLatestToast());
        // The id is still 1, so the edit updated the row in place rather than adding a new one.
        assertEquals("1|" + month + "-01|1|175000|sale", rows("SELECT id_debet, tanggal_debet, idkategori_debet,"
                + " total_debet, keterangan_debet FROM debet").get(0));
        // 175,000 - 30,000 = 145,000.
        list = assertTotals(t, 2, "Rp 175,000", "Rp 30,000", "Rp 145,000");

        list.get(indexOf(list, "Rp 30,000")).findViewById(R.id.rl_klik).performClick();
        view = ShadowDialog.getLatestDialog();
        view.findViewById(R.id.ib_hapus_lldiskon).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete this transaction?", shown(confirm, R.id.tv_isi_lstandart));
        // btn_kembali_ltpajak dismisses the confirmation without deleting, so the credit row is
        // still there.
        confirm.findViewById(R.id.btn_kembali_ltpajak).performClick();
        assertEquals(1, rows("SELECT * FROM kredit").size());
        // The detail dialog still works after the cancel, so delete is tapped again and then
        // confirmed.
        view.findViewById(R.id.ib_hapus_lldiskon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tambahmenu_ltpajak).performClick();
        idle();
        assertEquals("Credit deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("SELECT * FROM kredit").size());
        assertTotals(t, 1, "Rp 175,000", "Rp 0", "Rp 175,000");
    }

    /** Opens the add screen from fab_add and picks the account by name. */
    private static TambahTransaksiActivity add(TransaksiActivity t, String account) {
        t.findViewById(R.id.fab_add).performClick();
        Intent intent = next(t);
        assertEquals("tambah", intent.getStringExtra("tipe"));
        TambahTransaksiActivity a = start(TambahTransaksiActivity.class, intent);
        // The `idle()` call lets any posted selection callback of the spinner run before the
        // screen is used.
        select(a.findViewById(R.id.spn_tambahpemasukan), account);
        idle();
        return a;
    }

    /** Checks the list size and the three totals; returns the laid-out rows. */
    private static List<View> assertTotals(TransaksiActivity t, int count, String debit, String credit, String diff) {
        // Joining all three values makes one failure message report every total at once.
        assertEquals(debit + "|" + credit + "|" + diff, text(t, R.id.tv_total_lyrtotal) + "|"
                + text(t, R.id.tv_pengeluaran_total) + "|" + text(t, R.id.tv_selisih));
        RecyclerView rv = t.findViewById(R.id.rv_pengeluaran);
        // The RecyclerView has no child views until it is measured and laid out. Only the rows
        // that fit in the 2000-pixel height become children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        List<View> list = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            list.add(rv.getChildAt(i));
        }
        assertEquals(count, list.size());
        return list;
    }

    private static int indexOf(List<View> list, String total) {
        for (int i = 0; i < list.size(); i++) {
            if (total.contentEquals(((TextView) list.get(i).findViewById(R.id.tv_total)).getText())) {
                return i;
            }
        }
        // The message carries the missing total, so the failure shows which row was expected.
        throw new AssertionError(total);
    }

    private static String shown(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Each row of the query, its columns joined by '|'. */
    private static List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        DBHelper db = new DBHelper(app());
        try (Cursor c = db.getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.append(i == 0 ? "" : "|").append(c.getString(i));
                }
                rows.add(row.toString());
            }
        }
        // The cursor is already closed by the try block, and then the helper is closed too.
        db.close();
        return rows;
    }
}
