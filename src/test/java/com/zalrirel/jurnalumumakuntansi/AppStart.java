/*
 * Runs the app's real launch path under Robolectric with native graphics. The intent that the
 * splash screen fires decides whether the intro is shown first. Pressing Skip on the intro gives
 * the intent for the home screen. That home screen is laid out at a fixed 720 by 1280, its visible
 * texts are printed depth first, and its drawing is saved as a PNG. setUp runs first, and each
 * screen is started from the intent the previous one fired, so the flow follows whatever the
 * splash logic picks.
 */
package com.zalrirel.jurnalumumakuntansi;

import static com.zalrirel.jurnalumumakuntansi.Support.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): launches SplashActivity as Android
 * would, follows it through the intro to the home screen, prints the texts shown there and writes
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        setUp();
        // The splash screen is started only to capture the intent it fires; that intent's target
        // class decides the branch below.
        Intent intent = next(Support.start(SplashActivity.class));
        // The intro is optional: when splash goes straight to the home screen, this branch is
        // skipped and intent already points at MainActivity.
        if (intent.getComponent().getClassName().equals(IntroActivity.class.getName())) {
            Activity intro = Support.start(IntroActivity.class, intent);
            System.out.println("Intro shown; pressing Skip");
            byText(intro.getWindow().getDecorView(), "Skip").performClick();
            intent = next(intro);
        }
        Activity home = Support.start(MainActivity.class, intent);
        View root = home.getWindow().getDecorView();
        // The decor view is measured and laid out by hand with exact specs matching the bitmap
        // size, so the draw call below has a size to render at.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        System.out.println("Home screen (" + home.getClass().getSimpleName() + ") shows:");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        // The path is relative to the working directory, so the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first and prints each visible, non-empty TextView in layout order; an
     * invisible or gone view hides its whole subtree, because the return comes before its children
     * are visited.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
