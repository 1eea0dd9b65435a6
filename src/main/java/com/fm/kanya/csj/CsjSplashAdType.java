/*
 * Uses the same loader lifecycle as the other Pangle types: createAdLoader sets the loader from a
 * valid activity, and requestAd returns false without it. requestAd asks for one splash with a
 * 3000 ms timeout and then calls onRequest. When the ad loads, it wires the interaction listener
 * and puts the splash view in the inherited container. Clicks, shows, skips and the end of the
 * countdown are forwarded to the SplashAdCallback.
 */
package com.fm.kanya.csj;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.fm.kanya.adcore.AdProvider;
import com.fm.kanya.adcore.BaseAdType;
import com.fm.kanya.adcallback.SplashAdCallback;
import com.fm.kanya.reward.ActivityUtil2;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;

/**
 * Pangle splash put into the slot's container; a skip or the end of its time ends the splash.
 */
public class CsjSplashAdType extends BaseAdType<SplashAdCallback> {
    public TTAdNative adLoader;

    public CsjSplashAdType(Activity activity, AdProvider.AdLoadListener adLoadListener) {
        super(activity, adLoadListener);
    }

    /**
     * Leaves adLoader null if there is no manager or the activity is invalid, so requestAd then
     * reports the not-initialized error.
     */
    public void createAdLoader(TTAdManager adManager) {
        Activity curActivity = activityRef.get();
        if (adManager != null && ActivityUtil2.isActivityValid(curActivity)) {
            adLoader = adManager.createAdNative(curActivity);
        }
    }

    @Override
    public void destroy() {
        // Only drops the loader reference; this class does not hold the loaded splash ad.
        adLoader = null;
        super.destroy();
    }

    @Override
    public boolean requestAd(final QqjAdItem adItem, QqjAdConf adConf) {
        if (adLoader == null) {
            if (callback != null) {
                callback.onError(2000001, "广告 SDK 未初始化~");
            }
            return false;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adConf.getWidth(), adConf.getHeight())
                .build();
        adLoader.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onTimeout() {
                // An SDK timeout goes through the same onError path as other failures, with its
                // own code.
                if (callback != null) {
                    callback.onError(2000003, "广告请求超时~");
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad, a missing container or a finished activity drops the result silently.
                // No callback fires, so the caller sees onRequest with nothing after it.
                if (ad == null || container == null || !ActivityUtil2.isActivityValid(activityRef.get())) {
                    return;
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (callback != null) {
                            ((SplashAdCallback) callback).onClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (callback != null) {
                            ((SplashAdCallback) callback).onShow();
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        if (callback != null) {
                            ((SplashAdCallback) callback).onSkip();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (callback != null) {
                            ((SplashAdCallback) callback).onSkip();
                        }
                    }
                });
                // Clears earlier views so the splash view is the container's only child.
                container.removeAllViews();
                container.addView(ad.getSplashView());
            }
        }, 3000);
        // onRequest fires once the load has been started, whatever happens to it later.
        if (callback != null) {
            ((SplashAdCallback) callback).onRequest();
        }
        return true;
    }
}
