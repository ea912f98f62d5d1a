/*
 * Drives the report screen under Robolectric: each test seeds debit and credit entries, opens the
 * screen from home's third card, switches periods through the period dialogs, and then reads back
 * chart points, toasts and started intents. open, pick, periodMenu and points are shared helpers.
 * pick and periodMenu act on whatever dialog was shown last, so each must follow the tap that
 * opens that dialog. The pie, line and bar charts each have their own period control and their own
 * debit, credit or combined switch.
 */
package com.zalrirel.jurnalumumakuntansi;

import static com.zalrirel.jurnalumumakuntansi.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormatSymbols;

/** The charts of LaporanActivity, saving them, the send-report screen. */
@RunWith(RobolectricTestRunner.class)
public class LaporanTest {
    @Before
    public void before() throws Exception {
        setUp();
    }

    // Accounts: 1 Cash, 3 Supplies, 6 Income, 7 Expense; the current month (the default period) has no entries.
    private static LaporanActivity open() {
        // The March entries of the later year are what a March pick sums. The July entry only
        // shows in yearly views, and the March entry of the earlier year checks that a month pick
        // also filters by year.
        debet("2025-03-10", "09:00:00", 1, 100000, "");
        debet("2025-03-10", "10:00:00", 6, 40000, "");
        debet("2025-03-20", "09:00:00", 1, 20000, "");
        debet("2025-07-05", "09:00:00", 1, 5000, "");
        debet("2024-03-10", "09:00:00", 1, 7000, "");
        kredit("2025-03-10", "11:00:00", 7, 30000, "");
        kredit("2025-03-15", "11:00:00", 3, 8000, "");
        // The screen is reached by tapping home's third card and starting the intent it fired, not
        // by starting it directly.
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.cv_3).performClick();
        return start(LaporanActivity.class, next(home));
    }

    /** Taps the row of the latest dialog's list that reads text. */
    private static void pick(String text) {
        // Rows are matched on their toString, so text must equal the adapter item's string
        // exactly. The row view comes from getView because performItemClick needs one, and idle
        // lets the click's work finish before the caller asserts.
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv_bulan);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (text.equals(lv.getAdapter().getItem(i).toString())) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                idle();
                return;
            }
        }
        // Reached only when no row matches, failing the test with the missing text.
        fail("no row " + text);
    }

    private static void periodMenu(int row) {
        // row is one of the period options (daily, monthly, yearly), so the options dialog must be
        // the latest one shown.
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        idle();
    }

    /**
     * Month names come from the default locale's DateFormatSymbols, where index 2 is March, so the
     * name matches the dialog's row in that locale.
     */
    private static final String MARCH = new DateFormatSymbols().getMonths()[2];

    /** The chart's points with a nonzero value, as "x=y" (line, bars) or "label=y" (pie). */
    private static String points(Chart<?> chart) {
        StringBuilder s = new StringBuilder();
        // Only the first data set is read. Zero points are dropped, so a month of days or a year
        // of months shrinks to the few with entries, and y is cast to long so sums past the int
        // range print whole.
        for (Entry e : ((IDataSet<? extends Entry>) chart.getData().getDataSetByIndex(0)).getValues()) {
            if (e.getY() != 0) {
                s.append(e instanceof PieEntry ? ((PieEntry) e).getLabel() : String.valueOf((int) e.getX()))
                        .append('=').append((long) e.getY()).append(' ');
            }
        }
        // trim removes the trailing space, and a chart with no nonzero point gives an empty
        // string.
        return s.toString().trim();
    }

    @Test
    public void pieSumsEachAccountForMonthDayOrYearDebitOrCredit() {
        LaporanActivity a = open();
        // The default period holds no entries, so the pie has no nonzero slice.
        assertEquals("", points((Chart<?>) a.findViewById(R.id.chart1)));
        click(a, R.id.tv_periodekategori);
        periodMenu(R.id.ll_bulanan_lplaporan);
        pick(MARCH);
        Chart<?> pie = a.findViewById(R.id.chart1);
        // March debits are Cash 100000 + 20000 = 120000 and Income 40000. The July entry and the
        // earlier year's March entry fall outside.
        assertEquals("Cash=120000 Income=40000", points(pie));
        // the credit pie sums the credit entries of the same accounts
        click(a, R.id.rb_pengeluaran);
        assertEquals("Supplies=8000 Expense=30000", points(pie));
        click(a, R.id.tv_periodekategori);
        periodMenu(R.id.ll_harian_lplaporan);
        // Month 2 is March, counted from 0, so this is the 10th, whose only credit is the 30000
        // Expense.
        pickDate(2025, 2, 10);
        assertEquals("Expense=30000", points(pie));
        click(a, R.id.rb_pemasukan);
        // Switching back to debit keeps the day, leaving only the 10th's Cash 100000 and Income
        // 40000.
        assertEquals("Cash=100000 Income=40000", points(pie));
        click(a, R.id.tv_periodekategori);
        periodMenu(R.id.ll_tahunan_lplaporan);
        pick("2025");
        // The yearly debit pie adds the July entry: Cash 100000 + 20000 + 5000 = 125000.
        assertEquals("Cash=125000 Income=40000", points(pie));
        // an account's sum past the int range
        debet("2023-05-01", "09:00:00", 1, 2000000000, "");
        debet("2023-05-02", "09:00:00", 1, 2000000000, "");
        // The period is picked again so the pie reloads with the two new rows.
        click(a, R.id.tv_periodekategori);
        periodMenu(R.id.ll_tahunan_lplaporan);
        pick("2023");
        // 2000000000 twice is 4000000000, above the int maximum of 2147483647, yet the slice shows
        // the exact total.
        assertEquals("Cash=4000000000", points(pie));
    }

    @Test
    public void lineShowsEachDayOfTheMonthDebitCreditOrCombined() {
        LaporanActivity a = open();
        click(a, R.id.tv_periode_daily);
        pick(MARCH);
        Chart<?> line = a.findViewById(R.id.line_chart);
        // The line has one point per day of the month, 31 for March, even for days with no
        // entries.
        assertEquals(31, line.getData().getDataSetByIndex(0).getValues().size());
        // x is the day number, and day 10's debit is 100000 Cash + 40000 Income = 140000.
        assertEquals("10=140000 20=20000", points(line));
        click(a, R.id.rb_creditline);
        assertEquals("10=30000 15=8000", points(line));
        click(a, R.id.rb_gabungline);
        // Combined is debit minus credit per day: 140000 - 30000 = 110000 on the 10th, and 0 -
        // 8000 = -8000 on the 15th.
        assertEquals("10=110000 15=-8000 20=20000", points(line));
    }

    @Test
    public void barsShowEachMonthOfTheYearDebitCreditOrCombined() {
        LaporanActivity a = open();
        click(a, R.id.tv_periode_barchart);
        pick("2025");
        Chart<?> bar = a.findViewById(R.id.bar_chart);
        // x is the month number: March debit is 100000 + 40000 + 20000 = 160000, and July's is
        // 5000.
        assertEquals("3=160000 7=5000", points(bar));
        click(a, R.id.rb_credit_bar);
        assertEquals("3=38000", points(bar));
        click(a, R.id.rb_gabung_bar);
        // Combined for March is 160000 - 38000 = 122000; July has no credit.
        assertEquals("3=122000 7=5000", points(bar));
    }

    @Test
    public void savingAChartAsksForStorageThenForPro() {
        LaporanActivity a = open();
        // With storage denied, tapping save shows the retry toast instead of saving.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, R.id.iv_simpan_pie);
        assertEquals(app().getString(R.string.silahkan_simpan_kembali), ShadowToast.getTextOfLatestToast());
        // refused once, so a rationale is due: the tap still asks again
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ShadowToast.reset();
        click(a, R.id.iv_simpan_pie);
        assertEquals(app().getString(R.string.silahkan_simpan_kembali), ShadowToast.getTextOfLatestToast());
        // Once the permission is granted, a free user is told to get Pro and sent to
        // VersionActivity instead of a file being written.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, R.id.iv_simpan_pie);
        assertEquals(app().getString(R.string.get_pro_version), ShadowToast.getTextOfLatestToast());
        assertEquals(VersionActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void proSavesEachChartAsPng() throws Exception {
        pro();
        LaporanActivity a = open();
        click(a, R.id.iv_simpan_pie);
        // The monthly label is read before the period changes, because the first pie file is named
        // after it.
        String month = text(a, R.id.tv_periodekategori);
        click(a, R.id.tv_periodekategori);
        periodMenu(R.id.ll_harian_lplaporan);
        pickDate(2025, 2, 10);
        click(a, R.id.iv_simpan_pie);
        click(a, R.id.iv_simpan_line);
        // The bar chart is switched to credit so its file name ends in _Credit.
        click(a, R.id.rb_credit_bar);
        click(a, R.id.iv_simpan_bar);
        assertEquals(app().getString(R.string.gambar_sudah_disimpan), ShadowToast.getTextOfLatestToast());
        // the public storage folder that holds Pictures and DCIM
        File shared = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile();
        // Each file name is the chart's period label followed by the chart kind and side. The walk
        // covers the whole shared folder because only the name, not the subfolder, is checked, and
        // an empty file does not count.
        for (String name : new String[]{month + "_Pie_Debit.png", "Monday,10-03-2025_Pie_Debit.png", month + "_Line_Debit.png", text(a, R.id.tv_periode_barchart) + "_Bar_Credit.png"}) {
            assertTrue(name, Files.walk(shared.toPath())
                    .anyMatch(p -> p.getFileName().toString().equals(name) && p.toFile().length() > 0));
        }
    }

    @Test
    public void sendReportOpensItsScreen() {
        LaporanActivity a = open();
        // The send card must fire an intent for KirimLaporanActivity. Starting that intent proves
        // the screen shows a view with the kirim_laporan string.
        click(a, R.id.cv_kirim_laporan);
        Intent intent = next(a);
        assertEquals(KirimLaporanActivity.class.getName(), intent.getComponent().getClassName());
        KirimLaporanActivity k = start(KirimLaporanActivity.class, intent);
        assertNotNull(byText(k.getWindow().getDecorView(), k.getString(R.string.kirim_laporan)));
    }
}
