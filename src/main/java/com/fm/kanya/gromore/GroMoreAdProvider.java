/*
 * Fits GroMore into the AdProvider scheme with feed ads as its only format. The native factory
 * returns a new GroMoreNativeAdType. The splash, video, interstitial and banner factories return
 * null, so callers must handle a missing ad type for those formats.
 */
package com.fm.kanya.gromore;

import android.app.Activity;
import android.content.Context;

import com.fm.kanya.ad.AdListener;
import com.fm.kanya.adcallback.BannerAdListener;
import com.fm.kanya.adcallback.InterstitialAdCallback;
import com.fm.kanya.adcallback.NativeAdListener;
import com.fm.kanya.adcallback.SplashAdCallback;
import com.fm.kanya.adcore.AdProvider;
import com.fm.kanya.adcore.AdType;

/**
 * GroMore: feed ads (NativeAdView); no other formats.
 */
public class GroMoreAdProvider extends AdProvider {

    @Override
    public void init(Context context, String appId) {
        // Nothing to set up: each GroMore load names its own ad unit.
    }

    @Override
    public AdType<SplashAdCallback> createQqjSplashAdType(Activity activity) {
        return null;
    }

    @Override
    public AdType<NativeAdListener> createQqjNativeAdType(Activity activity) {
        // The AdLoadListener argument is null, so this ad type reports only through its callback.
        return new GroMoreNativeAdType(activity, null);
    }

    @Override
    public AdType<AdListener> createQqjVideoAdType(Activity activity) {
        return null;
    }

    @Override
    public AdType<InterstitialAdCallback> createQqjInterstitialAdType(Activity activity) {
        return null;
    }

    @Override
    public AdType<BannerAdListener> createQqjBannerAdType(Activity activity) {
        return null;
    }
}
