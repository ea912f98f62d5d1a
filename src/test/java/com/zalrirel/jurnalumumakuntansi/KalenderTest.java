/*
 * Checks the calendar screen reached from the home screen's cv_2 card. It covers which days of the
 * current month carry a note marker, what the day list shows after a day is tapped, adding entries
 * and notes from the calendar's add dialog, and the notes list with search, edit and delete. Every
 * date is built from the current clock in yyyy-MM-dd, the form stored in the tanggal columns, so
 * the tests hold in any month. Helpers lay the screens out by hand and find this month's page
 * among the calendar's grids. They read markers and rows back from the views, while seeded notes
 * go straight in through DBHelper.
 */
package com.zalrirel.jurnalumumakuntansi;

import static com.zalrirel.jurnalumumakuntansi.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.CatatanModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class KalenderTest {
    /**
     * Formats the Date items of the month grid and builds the day keys that tests store and
     * compare, in the same yyyy-MM-dd form.
     */
    private static final SimpleDateFormat DB = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Read once per test instance, so ym, today and month all come from the same moment.
     */
    private final Calendar now = Calendar.getInstance();
    private final String ym = new SimpleDateFormat("yyyy-MM").format(now.getTime());
    private final String today = DB.format(now.getTime());
    /**
     * Calendar.MONTH is zero-based, and the row check later shows this same zero-based value
     * stored in bulan_catatan.
     */
    private final int month = now.get(Calendar.MONTH);

    @Before
    public void before() throws Exception {
        setUp();
    }

    @Test
    public void monthMarksNoteDaysAndTappedDayListsNotesThenEntries() {
        // Two notes this month, one penting and one biasa, plus decoys a year back and a month
        // ahead that must not mark this month's page.
        note(month, ym + "-03", "Pay rent", "penting");
        note(month, ym + "-20", "Buy milk", "biasa");
        // other is moved back one year to day 10, then forward one year and one month, so the
        // second decoy falls in next month with that month's own bulan value.
        Calendar other = (Calendar) now.clone();
        other.add(Calendar.YEAR, -1);
        other.set(Calendar.DAY_OF_MONTH, 10);
        note(month, DB.format(other.getTime()), "Last year", "biasa");
        other.add(Calendar.YEAR, 1);
        other.add(Calendar.MONTH, 1);
        note(other.get(Calendar.MONTH), DB.format(other.getTime()), "Next month", "biasa");
        // Entries on days 03 and 04 add no markers by themselves; only notes are marked, which is
        // why day 04 is absent below.
        debet(ym + "-03", "09:00:00", 1, 50000, "sale");
        kredit(ym + "-03", "08:00:00", 7, 20000, "");
        debet(ym + "-04", "09:00:00", 1, 1000, "");
        KalenderActivity cal = openCalendar();

        Map<String, Integer> marks = markers(cal);
        // The TreeMap keeps day keys sorted, so the comparison is in date order; the penting note
        // maps to the star icon and the biasa note to the description icon.
        assertEquals(Arrays.asList(ym + "-03", ym + "-20"), new ArrayList<>(marks.keySet()));
        assertEquals(R.drawable.ic_baseline_star_24, (int) marks.get(ym + "-03"));
        assertEquals(R.drawable.ic_baseline_description_24, (int) marks.get(ym + "-20"));

        tapDay(cal, ym + "-03");
        // The tapped day is shown as dd/MM/yyyy, built here from the month and year parts of ym.
        assertEquals("03/" + ym.substring(5) + "/" + ym.substring(0, 4), text(cal, R.id.tv_tanggal));
        // Expected order is the note first, then the kredit at 08:00 shown as Expense for account
        // id 7, then the debet at 09:00 shown as Cash.
        assertEquals(Arrays.asList("Pay rent", "Expense Rp 20,000", "Cash Rp 50,000"), dayList(cal));
        tapDay(cal, ym + "-20");
        assertEquals(Arrays.asList("Buy milk"), dayList(cal));
    }

    @Test
    public void addEntryAndNotesFromCalendarRefreshesListAndMarkers() {
        KalenderActivity cal = openCalendar();
        // The transaction row must start TambahTransaksiActivity with tempat set to kalender;
        // saving 15000 there refreshes the calendar's day list without reopening it.
        Intent intent = choose(cal, R.id.ll_transaksi);
        assertEquals("kalender", intent.getStringExtra("tempat"));
        TambahTransaksiActivity entry = start(TambahTransaksiActivity.class, intent);
        ((EditText) entry.findViewById(R.id.et_biaya_ltpengeluaran)).setText("15000");
        entry.findViewById(R.id.btn_tambah_tpelanggan).performClick();
        idle();
        assertEquals(Arrays.asList("Cash Rp 15,000"), dayList(cal));

        TambahCatatanActivity add = start(TambahCatatanActivity.class, choose(cal, R.id.ll_catatan));
        // A note added from the calendar defaults to today's date, shown as dd/MM/yyyy.
        assertEquals(today.substring(8) + "/" + ym.substring(5) + "/" + ym.substring(0, 4),
                text(add, R.id.tv_tanggal));
        ((EditText) add.findViewById(R.id.et_keterangan)).setText("Call supplier");
        add.findViewById(R.id.btn_tambah).performClick();
        idle();
        assertEquals("Note added", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Call supplier", "Cash Rp 15,000"), dayList(cal));

        // Any day but today works: 15 is used unless today is the 15th, so the picked day never
        // lands on the note already added for today.
        int day = now.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15;
        add = start(TambahCatatanActivity.class, choose(cal, R.id.ll_catatan));
        add.findViewById(R.id.tv_tanggal).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(now.get(Calendar.YEAR), month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((EditText) add.findViewById(R.id.et_keterangan)).setText("Audit");
        // Ticking cb_catatan stores this note as penting; the first note, left unticked, is stored
        // as biasa.
        add.findViewById(R.id.cb_catatan).performClick();
        add.findViewById(R.id.btn_tambah).performClick();
        idle();

        // Day 15 or 16 always has two digits, so appending it to ym gives a valid yyyy-MM-dd key.
        String picked = ym + "-" + day;
        Cursor c = new DBHelper(app()).getReadableDatabase().rawQuery(
                "SELECT bulan_catatan, tanggal_catatan, keterangan_catatan, tipe_catatan FROM catatan ORDER BY id_catatan", null);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals(month + " " + today + " Call supplier biasa", row(c));
        c.moveToNext();
        assertEquals(month + " " + picked + " Audit penting", row(c));
        Map<String, Integer> marks = markers(cal);
        assertEquals(R.drawable.ic_baseline_description_24, (int) marks.get(today));
        assertEquals(R.drawable.ic_baseline_star_24, (int) marks.get(picked));
        tapDay(cal, picked);
        assertEquals(Arrays.asList("Audit"), dayList(cal));

        // The picked day's only row is the Audit note; its edit button starts
        // TambahCatatanActivity, and clicking the box again turns the marker back into the
        // description icon.
        layout(cal);
        ((RecyclerView) cal.findViewById(R.id.rv_main)).getChildAt(0).findViewById(R.id.card).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ib_edit_lldiskon).performClick();
        TambahCatatanActivity edit = start(TambahCatatanActivity.class, next(cal));
        ((EditText) edit.findViewById(R.id.et_keterangan)).setText("Audit done");
        edit.findViewById(R.id.cb_catatan).performClick();
        edit.findViewById(R.id.btn_tambah).performClick();
        idle();
        assertEquals(Arrays.asList("Audit done"), dayList(cal));
        assertEquals(R.drawable.ic_baseline_description_24, (int) markers(cal).get(picked));
    }

    @Test
    public void notesListSearchOpenEditDelete() {
        // Longer than 48 characters, so the notes list shows its first 48 characters followed by
        // three dots.
        String longText = "Renew the shop rental contract at the city office before the deadline";
        note(month, ym + "-03", "Pay rent", "penting");
        note(month, ym + "-20", "Buy milk", "biasa");
        note(month, ym + "-01", longText, "biasa");
        KalenderActivity cal = openCalendar();
        cal.findViewById(R.id.iv_catatan).performClick();
        CatatanActivity notes = start(CatatanActivity.class, next(cal));
        // The expected order is alphabetical by text, not by day or insertion order.
        assertEquals(Arrays.asList("Buy milk", "Pay rent", longText.substring(0, 48) + "..."), names(notes));

        androidx.appcompat.widget.SearchView search = notes.findViewById(R.id.sv_menufrag);
        // rent also matches inside rental in the long note, so two notes stay after filtering.
        search.setQuery("rent", false);
        idle();
        assertEquals(Arrays.asList("Pay rent", longText.substring(0, 48) + "..."), names(notes));

        // With the filter on, index 0 is Pay rent, so its dialog shows day 03.
        Dialog view = open(notes, 0);
        assertEquals("03/" + ym.substring(5) + "/" + ym.substring(0, 4),
                ((TextView) view.findViewById(R.id.tv_tanggal)).getText().toString());
        view.findViewById(R.id.ib_edit_lldiskon).performClick();
        TambahCatatanActivity edit = start(TambahCatatanActivity.class, next(notes));
        EditText text = edit.findViewById(R.id.et_keterangan);
        assertEquals("Pay rent", text.getText().toString());
        text.setText("Pay rent twice");
        edit.findViewById(R.id.btn_tambah).performClick();
        idle();
        assertEquals("Note updated", ShadowToast.getTextOfLatestToast());
        // Saving an edit finishes the edit screen, and the filtered list updates in place with the
        // new text.
        assertTrue(edit.isFinishing());
        assertEquals(Arrays.asList("Pay rent twice", longText.substring(0, 48) + "..."), names(notes));

        // Clearing the query brings back all three notes; index 1 is then Pay rent twice, so
        // deleting it leaves two rows in the list and in the table.
        search.setQuery("", false);
        idle();
        open(notes, 1).findViewById(R.id.ib_hapus_lldiskon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tambahmenu_ltpajak).performClick();
        idle();
        assertEquals("Note deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Buy milk", longText.substring(0, 48) + "..."), names(notes));
        Cursor c = new DBHelper(app()).getReadableDatabase().rawQuery("SELECT keterangan_catatan FROM catatan", null);
        assertEquals(2, c.getCount());
    }

    /**
     * Writes a note straight through DBHelper with id 0, so the screens see it as existing data.
     */
    private static void note(int bulan, String tanggal, String text, String tipe) {
        new DBHelper(app()).tambahCatatan(new CatatanModel(0, bulan, tanggal, text, tipe, "tidak"));
    }

    /**
     * Reaches the calendar as a user does: clicks MainActivity's cv_2 card and starts the screen
     * from the intent it fires.
     */
    private static KalenderActivity openCalendar() {
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.cv_2).performClick();
        return start(KalenderActivity.class, next(home));
    }

    /** fab_add, then a row of the "what to add" dialog; gives the screen it starts. */
    private static Intent choose(KalenderActivity cal, int row) {
        // fab_add opens a chooser dialog, and the row id picks between a transaction and a note.
        cal.findViewById(R.id.fab_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        return next(cal);
    }

    private static void layout(Activity activity) {
        idle();
        View decor = activity.getWindow().getDecorView();
        // Fixed exact specs give a tall area, so the grids and lists lay out their rows before
        // children are read.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 4000);
    }

    /** The calendar page of this month: its day grid. */
    private GridView page(KalenderActivity cal) {
        layout(cal);
        List<GridView> grids = new ArrayList<>();
        collect(cal.findViewById(R.id.calendarView), grids);
        for (GridView g : grids) {
            // The calendar can hold several month pages; each page is identified by the month of
            // its cell at position 15 rather than an edge cell.
            if (DB.format((Date) g.getItemAtPosition(15)).startsWith(ym)) {
                return g;
            }
        }
        throw new AssertionError("no page for " + ym);
    }

    /**
     * Stops at each GridView without looking inside it and recurses only through other ViewGroups,
     * collecting grids depth first.
     */
    private static void collect(View v, List<GridView> out) {
        if (v instanceof GridView) {
            out.add((GridView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Days of this month that show a marker, with the drawable each marker was made from. */
    private Map<String, Integer> markers(KalenderActivity cal) {
        GridView g = page(cal);
        Map<String, Integer> out = new TreeMap<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            // Child i maps to adapter item firstVisible plus i; cells from neighbouring months are
            // skipped even when they show an icon.
            String day = DB.format((Date) g.getItemAtPosition(g.getFirstVisiblePosition() + i));
            ImageView icon = g.getChildAt(i).findViewById(R.id.dayIcon);
            if (day.startsWith(ym) && icon.getDrawable() != null) {
                // The Robolectric shadow records which drawable resource the icon was created
                // from, which tells star markers from description markers.
                out.put(day, shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }
        return out;
    }

    private void tapDay(KalenderActivity cal, String day) {
        GridView g = page(cal);
        for (int i = 0; i < g.getChildCount(); i++) {
            int pos = g.getFirstVisiblePosition() + i;
            if (DB.format((Date) g.getItemAtPosition(pos)).equals(day)) {
                // Clicks through the grid's item click path with the cell's adapter position and
                // id, as a tap would, then idles so the day list refreshes.
                g.performItemClick(g.getChildAt(i), pos, g.getItemIdAtPosition(pos));
                idle();
                return;
            }
        }
        throw new AssertionError("no cell for " + day);
    }

    /** The day list: a note's text, or an entry's account and amount. */
    private static List<String> dayList(KalenderActivity cal) {
        layout(cal);
        RecyclerView rv = cal.findViewById(R.id.rv_main);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // A note row shows its card with the note text; an entry row hides the card and is
            // read as account name plus amount, for example Cash Rp 50,000.
            out.add(row.findViewById(R.id.card).getVisibility() == View.VISIBLE
                    ? ((TextView) row.findViewById(R.id.tvlv_name)).getText().toString()
                    : ((TextView) row.findViewById(R.id.tv_kategori)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_total)).getText());
        }
        return out;
    }

    private static RecyclerView notesList(CatatanActivity notes) {
        layout(notes);
        return notes.findViewById(R.id.rv_pengeluaran);
    }

    private static List<String> names(CatatanActivity notes) {
        RecyclerView rv = notesList(notes);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvlv_name)).getText().toString());
        }
        return out;
    }

    private static Dialog open(CatatanActivity notes, int index) {
        // The index counts laid-out rows of the current list, which may be filtered.
        notesList(notes).getChildAt(index).findViewById(R.id.card).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Joins columns with single spaces; a NULL column comes back from getString as null, and
     * append writes it as the word null.
     */
    private static String row(Cursor c) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < c.getColumnCount(); i++) {
            s.append(i > 0 ? " " : "").append(c.getString(i));
        }
        return s.toString();
    }
}
