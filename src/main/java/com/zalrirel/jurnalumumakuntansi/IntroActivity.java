/*
 * Shows a three-page full-screen introduction built with the AppIntro library and then moves on to
 * MainActivity. Each page is a SliderPage filled from string, colour and drawable resources and
 * added in display order. Skipping and finishing both start MainActivity in the same way.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;

public class IntroActivity  extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so the no-title and
        // fullscreen settings come before super.onCreate, which builds the intro screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        //Slider Pertama
        SliderPage sliderPage = new SliderPage();
        // All three slides share the primary background colour and differ only in title,
        // description and image.
        sliderPage.setTitle(getResources().getString(R.string.welcome));
        sliderPage.setDescription(getResources().getString(R.string.we_hope_welcome));
        sliderPage.setBgColor(getResources().getColor(R.color.primary));
        sliderPage.setImageDrawable(R.drawable.ic_undraw_data_report_bi6l_blue);
        // Slides appear in the order addSlide is called, so this page is first.
        addSlide(AppIntroFragment.newInstance(sliderPage));

        //Slider kedua
        sliderPage = new SliderPage();
        sliderPage.setTitle(getResources().getString(R.string.report_welcome));
        sliderPage.setDescription(getResources().getString(R.string.monitor_your_welcome));
        sliderPage.setBgColor(getResources().getColor(R.color.primary));
        sliderPage.setImageDrawable(R.drawable.ic_undraw_revenue_3osh);
        addSlide(AppIntroFragment.newInstance(sliderPage));

        //Slider ketiga
        sliderPage = new SliderPage();
        sliderPage.setTitle(getResources().getString(R.string.complete_welcome));
        sliderPage.setDescription(getResources().getString(R.string.debit_credit_welcome));
        sliderPage.setBgColor(getResources().getColor(R.color.primary));
        sliderPage.setImageDrawable(R.drawable.ic_undraw_post_online_dkuk);
        addSlide(AppIntroFragment.newInstance(sliderPage));

        // Pages change with a fade, and the skip button and next/done progress button are shown.
        setFadeAnimation();
        showSkipButton(true);
        setProgressButtonEnabled(true);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        // Skip and done take the same path, opening MainActivity whichever slide is current.
        Intent keawal = new Intent(this, MainActivity.class);
        startActivity(keawal);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        Intent keawal = new Intent(this, MainActivity.class);
        startActivity(keawal);
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        // Only forwards to AppIntro, so slide changes trigger no extra work.
        super.onSlideChanged(oldFragment, newFragment);
    }
}
