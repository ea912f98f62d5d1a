/*
 * Checks the home screen under Robolectric: the balance label after the activity comes back from
 * the background, the four carousel pages and the links they open, the menu cards and settings
 * icon with the screens they start, and the double-press back exit. Each test starts home itself,
 * and every assertion on a started intent follows exactly one tap.
 */
package com.zalrirel.jurnalumumakuntansi;

import static com.zalrirel.jurnalumumakuntansi.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Before
    public void before() throws Exception {
        setUp();
    }

    @Test
    public void balanceRefreshesWhenHomeComesBack() {
        // Built with a controller rather than start, so the test can drive pause, stop and the
        // return trip itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals("Rp 0", text(controller.get(), R.id.tv_saldo_main));
        controller.pause().stop();
        debet("2026-12-01", "09:00:00", 1, 200000, "sale");
        kredit("2026-12-02", "10:00:00", 5, 50000, "rent");
        // The entries were added while home was stopped. The label reads 200000 - 50000 = 150000
        // only if the balance is recomputed on the way back, not just when the activity is
        // created.
        controller.restart().start().resume();
        idle();
        assertEquals("Rp 150,000", text(controller.get(), R.id.tv_saldo_main));
    }

    @Test
    public void fourCarouselPagesEachOpenTheirPromoLink() {
        MainActivity home = start(MainActivity.class);
        // The ViewPager is the carousel view's first child.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.carouselView)).getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        // A limit of 3 keeps the current page plus three others attached, so all four pages are
        // children that can be clicked.
        pager.setOffscreenPageLimit(3);
        View root = home.getWindow().getDecorView();
        // Measuring and laying out the window gives the pages real sizes, and idling three seconds
        // lets posted work run before the pages are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int[] images = {R.drawable.ui_bg01, R.drawable.ui_bg02, R.drawable.ui_bg03, R.drawable.ui_bg04};
        Map<Integer, String> opened = new HashMap<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            page.performClick();
            Intent intent = next(home);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // Each opened link is keyed by the drawable its page shows, because child order need
            // not match page order.
            opened.put(shadowOf(((ImageView) page).getDrawable()).getCreatedFromResId(),
                    intent.getDataString());
        }
        assertEquals(4, opened.size());
        for (int k = 0; k < 4; k++) {
            // Image k must open promo link k+1.
            assertEquals("http://links.example/promo" + (k + 1), opened.get(images[k]));
        }
    }

    @Test
    public void menuOpensItsScreensAndBackTwiceLeaves() {
        MainActivity home = start(MainActivity.class);
        int[] ids = {R.id.cv_1, R.id.cv_2, R.id.cv_3, R.id.cv_4, R.id.iv_setting};
        Class<?>[] screens = {TransaksiActivity.class, KalenderActivity.class, LaporanActivity.class,
                KategoriActivity.class, PengaturanActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }

        home.onBackPressed();
        // The first back press only warns.
        assertEquals(home.getString(R.string.once_again), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // After three seconds the warning window has passed, so the next press counts as a first
        // press again and only warns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // A press right after that one finishes home and sends the user to the launcher with a
        // CATEGORY_HOME intent.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(next(home).hasCategory(Intent.CATEGORY_HOME));
    }
}
