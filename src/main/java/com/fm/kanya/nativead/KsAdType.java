/*
 * requestAd turns the ad item's code id into a Kuaishou position id, asks the SDK load manager for
 * one native ad, and tells the listener the request is out. When the ad arrives it wraps the first
 * one in a view that matches the listener type and passes it to onAdLoaded. Errors from the SDK,
 * an empty answer, or an SDK that is not ready all go to the listener's onError.
 */
package com.fm.kanya.nativead;

import android.app.Activity;

import com.fm.kanya.adcallback.AdCallback;
import com.fm.kanya.adcallback.BannerAdListener;
import com.fm.kanya.adcallback.NativeAdListener;
import com.fm.kanya.adcore.AdProvider;
import com.fm.kanya.adcore.BaseAdType;
import com.fm.kanya.reward.ActivityUtil2;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;

import java.util.List;

/**
 * Loads one Kuaishou native ad and shows it as a KsBannerView for a banner listener or a
 * KsFeedView for a feed listener.
 */
public class KsAdType<T extends AdCallback> extends BaseAdType<T> {

    public KsAdType(Activity activity, AdProvider.AdLoadListener adLoadListener) {
        super(activity, adLoadListener);
    }

    @Override
    public boolean requestAd(QqjAdItem adItem, final QqjAdConf adConf) {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        long posId;
        // A code id that is not a number becomes position 0 instead of stopping the request.
        try {
            posId = Long.parseLong(adItem.codeId);
        } catch (NumberFormatException e) {
            posId = 0;
        }
        // With no load manager (SDK not initialized) the listener gets 2000001, and false tells
        // the caller that no request was sent.
        if (loadManager == null) {
            if (callback != null) {
                callback.onError(2000001, "广告 SDK 未初始化~");
            }
            return false;
        }
        // Asks for exactly one ad; only the first ad in the answer is used.
        loadManager.loadNativeAd(new KsScene.Builder(posId).adNum(1).build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> ads) {
                // The load finishes later, so the activity may have closed by then; in that case,
                // or with no callback, the result is dropped without any callback.
                Activity activity = activityRef.get();
                if (callback == null || !ActivityUtil2.isActivityValid(activity)) {
                    return;
                }
                // A null or empty answer counts as an error, code 2000004.
                if (ads == null || ads.isEmpty()) {
                    callback.onError(2000004, "请求到的数据为空~");
                } else if (callback instanceof BannerAdListener) {
                    ((BannerAdListener) callback).onAdLoaded(new KsBannerView(activity, ads.get(0), adConf, (BannerAdListener) callback));
                } else {
                    ((NativeAdListener) callback).onAdLoaded(new KsFeedView(activity, ads.get(0), adConf, (NativeAdListener) callback));
                }
            }
        });
        // A callback that is neither a banner nor a native listener gets no onRequest.
        if (callback instanceof BannerAdListener) {
            ((BannerAdListener) callback).onRequest();
        } else if (callback instanceof NativeAdListener) {
            ((NativeAdListener) callback).onRequest();
        }
        return true;
    }
}
