/*
 * Checks where the app goes at launch. A fresh app starts SplashActivity, which opens
 * IntroActivity, and both Skip and Done open MainActivity from there. A second Splash start in the
 * same test opens MainActivity directly, and its balance is the debits minus the credits.
 */
package com.zalrirel.jurnalumumakuntansi;

import static com.zalrirel.jurnalumumakuntansi.Support.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void before() throws Exception {
        setUp();
    }

    @Test
    public void firstLaunchShowsIntroWhoseSkipOrDoneOpensHome() {
        // `next()` pops the intent Splash started, so a later `next()` on the same activity
        // returns a newer one.
        Intent intent = next(start(SplashActivity.class));
        assertEquals(IntroActivity.class.getName(), intent.getComponent().getClassName());
        IntroActivity intro = start(IntroActivity.class, intent);
        byText(intro.getWindow().getDecorView(), "Skip").performClick();
        Intent home = next(intro);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        start(MainActivity.class, home);

        View slides = intro.getWindow().getDecorView();
        // Two Next taps reach the last slide, and `idle()` lets the pager settle before the
        // welcome text is searched for.
        byText(slides, "Next").performClick();
        byText(slides, "Next").performClick();
        idle();
        assertNotNull(byText(slides, intro.getString(R.string.complete_welcome)));
        byText(slides, "Done").performClick();
        // The Skip intent was already popped earlier, so this intent comes from Done.
        assertEquals(MainActivity.class.getName(), next(intro).getComponent().getClassName());
    }

    @Test
    public void laterLaunchOpensHomeWithDebitMinusCredit() {
        start(SplashActivity.class);
        debet("2026-12-01", "09:00:00", 1, 150000, "sale");
        debet("2026-11-02", "10:00:00", 2, 50000, "");
        kredit("2026-12-03", "11:00:00", 5, 30000, "rent");
        Intent intent = next(start(SplashActivity.class));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity home = start(MainActivity.class, intent);
        // 150,000 + 50,000 - 30,000 = 170,000. The November debit is counted as well, so this
        // balance is not limited to one month.
        assertEquals("Rp 170,000", text(home, R.id.tv_saldo_main));
    }
}
