/*
 * refreshAd builds an AdLoader for the ad unit id held in the native_admob string and starts a
 * request, and the result arrives later in the listener. There, ad_unified is inflated, filled
 * with the headline and body, and swapped into the placeholder passed to the constructor. No
 * failure listener is set, so if no ad loads, the placeholder keeps its current content.
 */
package com.zalrirel.jurnalumumakuntansi.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.zalrirel.jurnalumumakuntansi.R;

/**
 * Loads an AdMob native ad and, once it arrives, shows its headline and body in the given
 * placeholder.
 */
public class NativeAdsBuat {
    private Context context;
    private FrameLayout frameLayout;

    public NativeAdsBuat(Context context, FrameLayout frameLayout) {
        this.context = context;
        this.frameLayout = frameLayout;
    }

    public void refreshAd() {
        AdLoader adLoader = new AdLoader.Builder(context, context.getString(R.string.native_admob))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                                .inflate(R.layout.ad_unified, frameLayout, false);
                        TextView tvheadline = adView.findViewById(R.id.ad_headline);
                        TextView tvbody = adView.findViewById(R.id.ad_body);
                        tvheadline.setText(unifiedNativeAd.getHeadline());
                        tvbody.setText(unifiedNativeAd.getBody());
                        // The headline and body views are registered on the ad view before
                        // setNativeAd, which attaches the ad to those views.
                        adView.setHeadlineView(tvheadline);
                        adView.setBodyView(tvbody);
                        adView.setNativeAd(unifiedNativeAd);
                        // Clearing first means that when refreshAd runs again, the placeholder
                        // holds only the newest ad.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
