/*
 * Requests one Baidu feed ad for a slot's code id and turns the first response into a view that
 * fits the callback's kind. requestAd starts the asynchronous load, reports onRequest at once and
 * returns true. The outcome arrives later as a loaded banner or feed view, or as onError.
 */
package com.fm.kanya.ad.view;

import android.app.Activity;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.fm.kanya.adcallback.AdCallback;
import com.fm.kanya.adcallback.BannerAdListener;
import com.fm.kanya.adcallback.NativeAdListener;
import com.fm.kanya.adcore.AdProvider;
import com.fm.kanya.adcore.BaseAdType;
import com.fm.kanya.reward.ActivityUtil2;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;

import java.util.List;

/**
 * Loads one Baidu feed ad and shows it as a BannerAdView for a banner listener or a NativeAdView
 * for a feed listener.
 */
public class BqtAdType<T extends AdCallback> extends BaseAdType<T> {

    public BqtAdType(Activity activity, AdProvider.AdLoadListener adLoadListener) {
        super(activity, adLoadListener);
    }

    @Override
    public boolean requestAd(QqjAdItem adItem, final QqjAdConf adConf) {
        // context, callback and activityRef come from BaseAdType; the listener reads callback when
        // the answer arrives, not when the request starts.
        new BaiduNativeManager(context, adItem.codeId).loadFeedAd(new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> ads) {
                Activity activity = activityRef.get();
                // A result that arrives with no callback, or after the activity is gone, is
                // dropped with no report.
                if (callback == null || !ActivityUtil2.isActivityValid(activity)) {
                    return;
                }
                if (ads == null || ads.isEmpty()) {
                    callback.onError(2000004, "请求到的数据为空~");
                } else if (callback instanceof BannerAdListener) {
                    ((BannerAdListener) callback).onAdLoaded(new BannerAdView(activity, ads.get(0), adConf, (BannerAdListener) callback));
                } else {
                    ((NativeAdListener) callback).onAdLoaded(new NativeAdView(activity, ads.get(0), adConf, (NativeAdListener) callback));
                }
            }

            @Override
            public void onNativeFail(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
        // Only banner and feed listeners hear onRequest; a callback of any other kind gets nothing
        // here.
        if (callback instanceof BannerAdListener) {
            ((BannerAdListener) callback).onRequest();
        } else if (callback instanceof NativeAdListener) {
            ((NativeAdListener) callback).onRequest();
        }
        // True means only that the request was sent; success or failure comes later through the
        // callback.
        return true;
    }
}
