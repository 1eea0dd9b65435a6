/*
 * Requests one GroMore express feed ad for an ad unit and wraps the first result in a NativeAdView
 * at the configured width. requestAd checks the activity, starts the asynchronous load, fires
 * onRequest and returns true. The load callback later sends either onAdLoaded with the view or
 * onError. It drops the result when no callback is set or the activity is no longer valid.
 */
package com.fm.kanya.gromore;

import android.app.Activity;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.fm.kanya.adcallback.NativeAdListener;
import com.fm.kanya.adcore.AdProvider;
import com.fm.kanya.adcore.BaseAdType;
import com.fm.kanya.reward.ActivityUtil2;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;

import java.util.List;

/**
 * Loads one GroMore express feed ad and hands it on as a NativeAdView, which renders it once shown.
 */
public class GroMoreNativeAdType extends BaseAdType<NativeAdListener> {

    public GroMoreNativeAdType(Activity activity, AdProvider.AdLoadListener adLoadListener) {
        super(activity, adLoadListener);
    }

    @Override
    public boolean requestAd(QqjAdItem adItem, final QqjAdConf adConf) {
        Activity activity = activityRef.get();
        if (!ActivityUtil2.isActivityValid(activity)) {
            // False means no request was started, and no callback fires in that case.
            return false;
        }
        AdSlot adSlot = new AdSlot.Builder().setImageAdSize(adConf.getWidth(), adConf.getHeight()).setAdCount(1).build();
        new TTUnifiedNativeAd(activity, adItem.codeId).loadAd(adSlot, new TTNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<TTNativeAd> ads) {
                Activity activity = activityRef.get();
                // The activity is read again here because it may have been destroyed while the ad
                // was loading.
                if (callback == null || !ActivityUtil2.isActivityValid(activity)) {
                    return;
                }
                if (ads == null || ads.isEmpty()) {
                    // An empty result list is reported as error 2000004 instead of a load.
                    callback.onError(2000004, "请求到的数据为空~");
                    return;
                }
                ((NativeAdListener) callback).onAdLoaded(new NativeAdView(activity, ads.get(0), adConf.getWidth(), (NativeAdListener) callback));
            }

            @Override
            public void onAdLoadedFail(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
        if (callback != null) {
            ((NativeAdListener) callback).onRequest();
        }
        // True only means the load started; the outcome arrives later through the callback.
        return true;
    }
}
