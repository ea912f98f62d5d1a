/*
 * Drives the save-report screen under Robolectric, which has three tabs. The profit and loss tab
 * sums the accounts ticked in two chooser dialogs, the ledger tab lists one chosen account's
 * entries, and the balance sheet tab shows debit and credit per account, all for the period set on
 * tv_periode. Most tests seed entries in the current month M, because open asserts that the screen
 * starts on that month. Pro users can save the open tab as .xls or .pdf and send a picked file to
 * Dropbox, while others are sent to the upgrade screen. The helpers at the end tick accounts,
 * save, switch tabs and lay views out so their lists create rows.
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
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.KategoriModel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Save report: profit and loss, ledger, balance sheet, period, .xls/.pdf, Dropbox. */
@RunWith(RobolectricTestRunner.class)
public class SimpanLaporanTest {
    // Seeded accounts: 1 Cash, 2 Receivable, 3 Supplies, 6 Income, 7 Expense.
    private static final String M = new SimpleDateFormat("yyyy-MM").format(new Date());

    @Before
    public void before() throws Exception {
        setUp();
    }

    @Test
    public void profitAndLossSumsEachListsTickedAccountsForEveryPeriodShown() {
        // seedProfitAndLoss fills this month, and last month gets three more entries just below.
        seedProfitAndLoss();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        String l = new SimpleDateFormat("yyyy-MM").format(last.getTime());
        debet(l + "-10", "09:00:00", 7, 5000, "");
        kredit(l + "-11", "09:00:00", 6, 20000, "");
        kredit(l + "-12", "09:00:00", 1, 3000, "");
        SimpanLaporanActivity a = open();
        // No expense account is ticked yet, so the empty-list text shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_kosongbeban).getVisibility());
        choose(a);
        // Expenses are debits on the ticked accounts: Expense 30000 + 10000 plus Supplies 10000 =
        // 50000.
        assertEquals("Rp 50,000", text(a, R.id.tv_jumlahbeban));
        // Revenue is credits: Income 100000 + Cash 25000 = 125000, so net profit is 125000 - 50000
        // = 75000.
        assertEquals("Rp 125,000", text(a, R.id.tv_jumlahpendapatan));
        assertEquals("Rp 75,000", text(a, R.id.tv_lababersih));
        assertEquals(View.GONE, a.findViewById(R.id.tv_kosongpendapatan).getVisibility());

        // Last month's year and zero-based month index select its period.
        pickMonth(a, R.id.tv_periode, l.substring(0, 4), last.get(Calendar.MONTH));
        assertEquals(l, a.getTanggal());
        // The ticked accounts carry over to the new period: Expense debit 5000 against Income
        // 20000 + Cash 3000 = 23000 credit, for a net of 18000.
        assertEquals("Rp 5,000", text(a, R.id.tv_jumlahbeban));
        assertEquals("Rp 23,000", text(a, R.id.tv_jumlahpendapatan));
        assertEquals("Rp 18,000", text(a, R.id.tv_lababersih));
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_beban)).getAdapter().getCount());
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_pendapatan)).getAdapter().getCount());
        // The choosers reopen with no row ticked, and confirming with none ticked empties both
        // lists, so net profit drops to zero.
        tick(a, R.id.ll_tambahbeban, "Add expense accounts");
        tick(a, R.id.iv_tambahpendapatan, "Add revenue accounts");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_kosongbeban).getVisibility());
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_beban)).getAdapter().getCount());
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_pendapatan)).getAdapter().getCount());
        assertEquals("Rp 0", text(a, R.id.tv_lababersih));
        tab(a, 1);
        // The ledger's credit total matches last month's only Cash credit, 3000.
        assertEquals("Rp 3,000", text(a, R.id.tv_creditviewledges));
        tab(a, 2);
        // Balance sheet totals have no space after Rp: 5000 debit, and 20000 + 3000 = 23000
        // credit.
        assertEquals("Rp5,000", text(a, R.id.tv_totaldebit_lyrtotal));
        assertEquals("Rp23,000", text(a, R.id.tv_totalkredit_lyrtotal));
        TabLayout tabs = a.findViewById(R.id.sliding_tabs);
        // Only the selected third tab's title uses the primary colour.
        for (int i = 0; i < 3; i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab_title);
            assertEquals(i == 2, title.getCurrentTextColor() == a.getResources().getColor(R.color.primary));
        }
    }

    @Test
    public void ledgerListsChosenAccountsEntriesOfThePeriod() {
        // Receivable (account 2) has two debits and one credit this month, inserted out of date
        // order. The Cash entry and the old entry must not appear.
        debet(M + "-03", "09:00:00", 2, 50000, "b");
        debet(M + "-01", "09:00:00", 2, 20000, "a");
        kredit(M + "-02", "09:00:00", 2, 30000, "c");
        debet(M + "-02", "09:00:00", 1, 99000, "other account");
        debet("2020-01-02", "09:00:00", 2, 7000, "other period");
        SimpanLaporanActivity a = open();
        tab(a, 1);
        Spinner spinner = a.findViewById(R.id.spn_monthviewledges);
        select(spinner, "Receivable");
        // A Spinner reports a new selection to its listener during layout, so it is laid out and
        // idled before the list is read.
        layout(spinner);
        idle();
        RecyclerView rv = a.findViewById(R.id.rv_viewledges);
        assertEquals(3, rv.getAdapter().getItemCount());
        layout(rv);
        // The first row is the earliest day, so rows are in date order, shown as dd/MM/yyyy.
        assertEquals("01/" + M.substring(5) + "/" + M.substring(0, 4),
                ((TextView) rv.getChildAt(0).findViewById(R.id.lvtv_dategeneral)).getText().toString());
        assertEquals("Rp 70,000", text(a, R.id.tv_debtviewledges));
        assertEquals("Rp 30,000", text(a, R.id.tv_creditviewledges));
        // The balance is debit minus credit: 70000 - 30000 = 40000.
        assertEquals("Rp 40,000", text(a, R.id.tv_totalviewledges));
    }

    @Test
    public void balanceSheetShowsDebitAndCreditPerAccount() {
        debet(M + "-01", "09:00:00", 1, 50000, "");
        debet(M + "-05", "09:00:00", 1, 20000, "");
        kredit(M + "-02", "09:00:00", 1, 30000, "");
        kredit(M + "-03", "09:00:00", 6, 100000, "");
        debet("2020-01-01", "09:00:00", 1, 5000, "other period");
        SimpanLaporanActivity a = open();
        tab(a, 2);
        RecyclerView rv = a.findViewById(R.id.rv_pengeluaran);
        // There is one row per seeded account, seven in all, whether or not the account has
        // entries.
        assertEquals(7, rv.getAdapter().getItemCount());
        layout(rv);
        // Cash has debits 50000 + 20000 and a credit of 30000; the old entry is outside the
        // period.
        assertEquals("Rp 70,000", cell(rv, "Cash", R.id.tv_debit_lvneraca));
        assertEquals("Rp 30,000", cell(rv, "Cash", R.id.tv_kredit_lvneraca));
        assertEquals("Rp 0", cell(rv, "Income", R.id.tv_debit_lvneraca));
        assertEquals("Rp 100,000", cell(rv, "Income", R.id.tv_kredit_lvneraca));
        assertEquals("Rp70,000", text(a, R.id.tv_totaldebit_lyrtotal));
        // The credit total is 30000 + 100000 = 130000.
        assertEquals("Rp130,000", text(a, R.id.tv_totalkredit_lyrtotal));
    }

    @Test
    public void periodIsAMonthOrOneDay() {
        debet("2025-03-10", "09:00:00", 1, 50000, "");
        kredit("2025-03-20", "09:00:00", 6, 30000, "");
        debet("2025-04-10", "09:00:00", 1, 7000, "next month");
        debet("2024-03-20", "09:00:00", 1, 1000, "year before");
        SimpanLaporanActivity a = open();
        tab(a, 2);
        pickMonth(a, R.id.tv_periode, null, 2);
        // The month dialog's year spinner shows 2025 after the pick, so March is taken from that
        // year.
        assertEquals("2025", ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spn_tahun_lpblaporan)).getSelectedItem());
        assertEquals("2025-03", a.getTanggal());
        // The label shows month name and year, while getTanggal holds yyyy-MM. The April entry and
        // the earlier year's March entry are left out of the totals.
        assertEquals("March 2025", text(a, R.id.tv_periode));
        assertEquals("Rp50,000", text(a, R.id.tv_totaldebit_lyrtotal));
        assertEquals("Rp30,000", text(a, R.id.tv_totalkredit_lyrtotal));

        a.findViewById(R.id.tv_periode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_harian_lplaporan).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2025, 2, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A day period stores yyyy-MM-dd and labels it with the weekday. That day has only the
        // 30000 credit.
        assertEquals("2025-03-20", a.getTanggal());
        assertEquals("Thursday, 20/03/2025", text(a, R.id.tv_periode));
        assertEquals("Rp0", text(a, R.id.tv_totaldebit_lyrtotal));
        assertEquals("Rp30,000", text(a, R.id.tv_totalkredit_lyrtotal));

        a.findViewById(R.id.tv_periode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_harian_lplaporan).performClick();
        // A day far from any entry still gets a weekday label.
        pickDate(1999, 11, 31);
        assertEquals("Friday, 31/12/1999", text(a, R.id.tv_periode));
    }

    @Test
    public void proSavesProfitAndLossAsXlsAndBalanceSheetAsPdf() throws Exception {
        pro();
        SimpanLaporanActivity a = open();
        save(a, false, "");
        // With nothing in the period, saving is refused with a toast, though the dialog still
        // closes.
        assertEquals("No transactions in this period", ShadowToast.getTextOfLatestToast());

        seedProfitAndLoss();
        a = open();
        choose(a);
        save(a, false, "checked");
        assertEquals("File created", ShadowToast.getTextOfLatestToast());
        String dir = Environment.getExternalStorageDirectory() + "/Journal Accounting/Report/"
                + M.substring(0, 4) + "/" + M.substring(5, 7) + "/" + M;
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(dir + "-Profit and Loss.xls"))) {
            Sheet s = wb.getSheet("Profit and Loss");
            // POI rows and columns count from 0. The revenue header is at row 6, and the accounts
            // start at row 8 with their amounts in column 3.
            assertEquals("Operating revenue", str(s, 6, 1));
            assertEquals("Income", str(s, 8, 2));
            assertEquals(100000, s.getRow(8).getCell(3).getNumericCellValue(), 0);
            assertEquals("Cash", str(s, 9, 2));
            assertEquals("Operating expenses", str(s, 12, 1));
            assertEquals("Expense", str(s, 14, 2));
            assertEquals(40000, s.getRow(14).getCell(3).getNumericCellValue(), 0);
            assertEquals("Supplies", str(s, 15, 2));
            assertEquals("Net profit", str(s, 18, 1));
            // Net profit is 125000 - 50000 = 75000, and the note is written in the row below it.
            assertEquals(75000, s.getRow(18).getCell(3).getNumericCellValue(), 0);
            assertEquals("checked", str(s, 19, 2));
        }

        tab(a, 2);
        // Saving from the balance sheet tab with PDF chosen writes the balance sheet.
        save(a, true, "pdf note");
        PdfReader reader = new PdfReader(dir + "-Balance Sheet.pdf");
        String pdf = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        assertTrue(pdf, pdf.contains("Balance Sheet"));
        assertTrue(pdf, pdf.contains("Income"));
        // The debit total is 40000 + 10000 = 50000 and the credit total is 100000 + 25000 =
        // 125000, with no space after Rp.
        assertTrue(pdf, pdf.contains("Debit: Rp50,000"));
        assertTrue(pdf, pdf.contains("Credit: Rp125,000"));
        assertTrue(pdf, pdf.contains("Note: pdf note"));
    }

    @Test
    public void reportsCardOpensItAndUnpaidUserIsSentToUpgradeFromSaveAndDropbox() {
        LaporanActivity laporan = start(LaporanActivity.class);
        laporan.findViewById(R.id.cv_simpan_laporan).performClick();
        Intent intent = next(laporan);
        assertEquals(SimpanLaporanActivity.class.getName(), intent.getComponent().getClassName());
        // open(intent) also checks that the screen starts on the current month.
        SimpanLaporanActivity a = open(intent);
        // Without Pro, both the save button and the Dropbox button show a toast and open
        // VersionActivity.
        for (int id : new int[]{R.id.ic_btn_penyimpanan, R.id.ic_btn_dropbox}) {
            a.findViewById(id).performClick();
            assertEquals("This needs the Pro version", ShadowToast.getTextOfLatestToast());
            assertEquals(VersionActivity.class.getName(), next(a).getComponent().getClassName());
        }
    }

    @Test
    public void dropboxSignsInWithoutTokenThenUploadsAPickedFile() throws Exception {
        pro();
        SimpanLaporanActivity a = open();
        // With the stored token still kosong, the Dropbox button starts sign-in and leaves the
        // token unchanged.
        a.findViewById(R.id.ic_btn_dropbox).performClick();
        assertEquals("com.dropbox.core.android.AuthActivity", next(a).getComponent().getClassName());
        assertEquals("kosong", token());

        // With a token stored, a fresh screen goes straight to picking a file.
        new DBHelper(app()).getWritableDatabase().execSQL("UPDATE dropbox_token SET nama_dropbox='tok' WHERE id_dropbox=1;");
        a = open();
        a.findViewById(R.id.ic_btn_dropbox).performClick();
        idle();
        assertEquals("Choose the file to send", ShadowToast.getTextOfLatestToast());
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("application/*", pick.getType());
        // A 3-byte file named like a saved report is returned as the chooser's result.
        File file = new File(Files.createTempDirectory("pick").toFile(), M + "-Profit and Loss.xls");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        // The upload ends with the network failure message, and the stored token is kept.
        assertEquals("Sending failed. Check your network and try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("tok", token());
    }

    private static void seedProfitAndLoss() {
        // This month holds Expense debits of 30000 and 10000, a Supplies debit of 10000, an Income
        // credit of 100000 and a Cash credit of 25000. The two old-period rows must never be
        // counted.
        debet(M + "-01", "09:00:00", 7, 30000, "");
        debet(M + "-02", "09:00:00", 7, 10000, "");
        debet(M + "-03", "09:00:00", 3, 10000, "");
        kredit(M + "-04", "09:00:00", 6, 100000, "");
        kredit(M + "-05", "09:00:00", 1, 25000, "");
        debet("2020-01-01", "09:00:00", 7, 9000, "other period");
        kredit("2020-01-01", "09:00:00", 6, 9000, "other period");
    }

    /** Expenses Expense and Supplies, revenue Income and Cash, each ticked in its klikTambah dialog. */
    private static void choose(SimpanLaporanActivity a) {
        tick(a, R.id.ll_tambahbeban, "Add expense accounts", "Expense", "Supplies");
        tick(a, R.id.iv_tambahpendapatan, "Add revenue accounts", "Income", "Cash");
    }

    /** Ticks the names, scrolling the chooser as a user does; each row then shows its own tick. */
    private static void tick(SimpanLaporanActivity a, int add, String title, String... names) {
        // add opens the chooser, whose title tells which side is being chosen.
        a.findViewById(add).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) d.findViewById(R.id.tv_judul)).getText().toString());
        ListView list = d.findViewById(R.id.lv_bukubesar);
        for (String name : names) {
            // box scrolls each name into view before its checkbox is tapped, because the list only
            // has views for visible rows.
            box(list, name).performClick();
        }
        List<String> ticked = Arrays.asList(names);
        // Every row, not just the ticked ones, is scrolled to and checked, so a reused row view
        // still showing an old tick fails the test.
        for (int i = 0; i < list.getCount(); i++) {
            String name = ((KategoriModel) list.getItemAtPosition(i)).getNama();
            assertEquals(name, ticked.contains(name), box(list, name).isChecked());
        }
        // Confirming applies the ticks and closes the chooser.
        d.findViewById(R.id.btn_tambah_ltjenis).performClick();
        idle();
    }

    /** The checkbox of the row that shows name, scrolled to as a user does. */
    private static CheckBox box(ListView list, String name) {
        // First scroll up by half the list's height until the name shows or the top is reached,
        // then scroll down until it shows.
        while (byText(list, name) == null && list.canScrollList(-1)) {
            list.scrollListBy(-list.getHeight() / 2);
            idle();
        }
        while (byText(list, name) == null) {
            list.scrollListBy(list.getHeight() / 2);
            idle();
        }
        // The name's TextView and the checkbox share a parent row.
        return ((View) byText(list, name).getParent()).findViewById(R.id.cb_pilihbukubesar);
    }


    private static void save(SimpanLaporanActivity a, boolean pdf, String note) {
        a.findViewById(R.id.ic_btn_penyimpanan).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        if (pdf) {
            d.findViewById(R.id.rb_pdf).performClick();
        }
        ((EditText) d.findViewById(R.id.et_catatan)).setText(note);
        d.findViewById(R.id.btn_simpan).performClick();
        idle();
        // The save dialog must close after the tap, whether or not a file was written.
        assertFalse(d.isShowing());
    }

    /** Starts the screen with the plain intent that LaporanActivity's cv_simpan_laporan builds. */
    private static SimpanLaporanActivity open() {
        return open(new Intent(app(), SimpanLaporanActivity.class));
    }

    private static SimpanLaporanActivity open(Intent intent) {
        SimpanLaporanActivity a = start(SimpanLaporanActivity.class, intent);
        // The decor view is laid out so the tabs' lists create their rows.
        layout(a.getWindow().getDecorView());
        idle();
        // Every test relies on the screen starting on the current month.
        assertEquals(M, a.getTanggal());
        return a;
    }

    private static void tab(SimpanLaporanActivity a, int index) {
        ((TabLayout) a.findViewById(R.id.sliding_tabs)).getTabAt(index).select();
        // The page is laid out again after a tab switch, because the newly shown page has not been
        // measured yet.
        layout(a.getWindow().getDecorView());
        idle();
    }

    private static View layout(View v) {
        // A fixed exact size of 1000 by 3000 gives lists room to create their rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 3000);
        return v;
    }

    /** The text of view id in the row that shows name. */
    private static String cell(View root, String name, int id) {
        View v = byText(root, name);
        // Climbs from the name's TextView until an ancestor contains id; that ancestor is the row
        // holding both.
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String str(Sheet s, int row, int col) {
        // Reads a string cell, with row and col counted from 0.
        return s.getRow(row).getCell(col).getStringCellValue();
    }
}
