package com.fm.kanya.adcore;

import android.app.Activity;
import android.content.Context;

import com.fm.kanya.ad.AdListener;
import com.fm.kanya.adcallback.BannerAdListener;
import com.fm.kanya.adcallback.InterstitialAdCallback;
import com.fm.kanya.adcallback.NativeAdListener;
import com.fm.kanya.adcallback.SplashAdCallback;
import com.renlemex.ad.QqjAdItem;

/**
 * One ad platform: set up once with its app id, then makes the ad types of each format.
 */
public abstract class AdProvider {
    /**
     * The slot item of the latest request; the types' load listeners fill in the loaded ad's info.
     */
    public QqjAdItem adItem;

    public abstract void init(Context context, String appId);

    public abstract AdType<SplashAdCallback> createQqjSplashAdType(Activity activity);

    public abstract AdType<NativeAdListener> createQqjNativeAdType(Activity activity);

    public abstract AdType<AdListener> createQqjVideoAdType(Activity activity);

    public abstract AdType<InterstitialAdCallback> createQqjInterstitialAdType(Activity activity);

    public abstract AdType<BannerAdListener> createQqjBannerAdType(Activity activity);

    public interface AdLoadListener {
        void onAdLoad(String info);
    }
}
