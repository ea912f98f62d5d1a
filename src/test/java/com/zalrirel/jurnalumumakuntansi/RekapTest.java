/*
 * Checks the recap screen opened from the report screen's tv_lihat_rekap. For a chosen month or
 * day, the debit tab and the credit tab each list the accounts with entries, each with its entry
 * count and sum, plus the tab's total count and sum. tab lays out a tab's RecyclerView and
 * flattens its nonzero rows and its totals into one string. debit and credit reach the two
 * fragments through static fields on their classes.
 */
package com.zalrirel.jurnalumumakuntansi;

import static com.zalrirel.jurnalumumakuntansi.Support.*;
import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrirel.jurnalumumakuntansi.fragment.RekapDebetFragment;
import com.zalrirel.jurnalumumakuntansi.fragment.RekapKreditFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The recap per account on the debit and credit tabs. */
@RunWith(RobolectricTestRunner.class)
public class RekapTest {
    @Before
    public void before() throws Exception {
        setUp();
    }

    private static String label(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The tab's rows with entries ("account count total") and its two totals. */
    private static String tab(View root) {
        RecyclerView rv = root.findViewById(R.id.rv_rekapbarang);
        // RecyclerView only creates and binds rows during layout, so the list is measured and laid
        // out before its children are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Rows with a count of 0 are skipped, so only accounts with entries in the period
            // appear, in the order the list shows them.
            if (!label(row, R.id.tv_qty_lvrekap).equals("0")) {
                s.append(label(row, R.id.tv_barang_lvrekap)).append(' ').append(label(row, R.id.tv_qty_lvrekap))
                        .append(' ').append(label(row, R.id.tv_total_lvrekap)).append(", ");
            }
        }
        return s + "total " + label(root, R.id.tv_qty_lyrtotal) + " " + label(root, R.id.tv_total_lyrtotal);
    }

    private static String debit() {
        return tab(RekapDebetFragment.rekapDebetFragment.getView());
    }

    private static String credit() {
        return tab(RekapKreditFragment.rekapKreditFragment.getView());
    }

    @Test
    public void recapCountsAndTotalsEachAccountPerTabForAMonthOrADay() {
        // Accounts: 1 Cash, 3 Supplies, 6 Income, 7 Expense; the current month (the first period) has no entries.
        debet("2025-03-10", "09:00:00", 1, 100000, "");
        debet("2025-03-20", "09:00:00", 1, 20000, "");
        debet("2025-03-10", "10:00:00", 6, 40000, "");
        debet("2025-04-01", "09:00:00", 1, 9000, "");
        kredit("2025-03-10", "11:00:00", 7, 30000, "");
        kredit("2025-03-15", "11:00:00", 3, 8000, "");
        kredit("2025-03-16", "11:00:00", 3, 2000, "");
        LaporanActivity laporan = start(LaporanActivity.class);
        laporan.findViewById(R.id.tv_lihat_rekap).performClick();
        Intent intent = next(laporan);
        assertEquals(RekapActivity.class.getName(), intent.getComponent().getClassName());
        RekapActivity a = start(RekapActivity.class, intent);
        // The first period is the current month, which has no entries, so the credit tab shows
        // zero.
        assertEquals("total 0 Rp 0", credit());

        // Month index 2 is March.
        pickMonth(a, R.id.tv_periode, null, 2);
        // Cash is 100000 + 20000 = 120000 over 2 entries; the April entry falls outside the
        // period.
        assertEquals("Cash 2 120,000, Income 1 40,000, total 3 Rp 160,000", debit());
        // the credit tab shows its own count and total
        assertEquals("Expense 1 30,000, Supplies 2 10,000, total 3 Rp 40,000", credit());

        // A day is chosen through the daily option of the period dialog and then the date picker,
        // whose months count from 0.
        a.findViewById(R.id.tv_periode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_harian_lplaporan).performClick();
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        day.updateDate(2025, 2, 10);
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The 10th alone has one Cash and one Income debit, 140000 in all, and its only credit is
        // the 30000 Expense.
        assertEquals("Cash 1 100,000, Income 1 40,000, total 2 Rp 140,000", debit());
        assertEquals("Expense 1 30,000, total 1 Rp 30,000", credit());

        // an account's sum past the int range
        debet("2025-03-11", "09:00:00", 1, 2000000000, "");
        debet("2025-03-11", "10:00:00", 1, 2000000000, "");
        a.findViewById(R.id.tv_periode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_harian_lplaporan).performClick();
        pickDate(2025, 2, 11);
        // 2 × 2000000000 = 4000000000 is past the int maximum, yet it is still counted and summed
        // exactly.
        assertEquals("Cash 2 4,000,000,000, total 2 Rp 4,000,000,000", debit());
    }
}
