/*
 * Uses the same loader lifecycle: createAdLoader must succeed before requestAd, which otherwise
 * reports the not-initialized error and returns false. requestAd asks for one reward video with no
 * size, calls onRequest after starting the load, and on load attaches the interaction listener and
 * shows the video at once in the held activity. Show, click, close and completion pass straight to
 * the AdListener. A reward passes only when the SDK verifies it, tagged with the ad item's type.
 */
package com.fm.kanya.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fm.kanya.ad.AdListener;
import com.fm.kanya.adcore.AdProvider;
import com.fm.kanya.adcore.BaseAdType;
import com.fm.kanya.reward.ActivityUtil2;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;

/**
 * Pangle reward video, shown as soon as it is loaded; a verified reward is passed on as onReward.
 */
public class CsjVideoAdType extends BaseAdType<AdListener> {
    public TTAdNative adLoader;

    public CsjVideoAdType(Activity activity, AdProvider.AdLoadListener adLoadListener) {
        super(activity, adLoadListener);
    }

    /**
     * Leaves adLoader null if there is no manager or the activity is invalid, so requestAd then
     * fails fast.
     */
    public void createAdLoader(TTAdManager adManager) {
        Activity curActivity = activityRef.get();
        if (adManager != null && ActivityUtil2.isActivityValid(curActivity)) {
            adLoader = adManager.createAdNative(curActivity);
        }
    }

    @Override
    public void destroy() {
        // Only drops the loader; the reward ad is not kept, because it is shown as soon as it
        // loads.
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
        // No express size is set here, unlike the feed and splash types.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();
        adLoader.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Activity activity = activityRef.get();
                // If the activity is gone when the ad arrives, the ad is dropped with no callback,
                // so onRequest may be the last event the caller sees.
                if (ad == null || !ActivityUtil2.isActivityValid(activity)) {
                    return;
                }
                // The listener is set before showRewardVideoAd so the first onAdShow is caught.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (callback != null) {
                            ((AdListener) callback).onShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (callback != null) {
                            ((AdListener) callback).onClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (callback != null) {
                            ((AdListener) callback).onClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (callback != null) {
                            ((AdListener) callback).onVideoComplete();
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean verify, int amount, String name) {
                        // Unverified rewards are ignored. The SDK's amount and name are not passed
                        // on; only adItem.adType is, read through the final parameter.
                        if (verify && callback != null) {
                            ((AdListener) callback).onReward(adItem.adType);
                        }
                    }
                });
                // Shown straight away in the activity checked just above.
                ad.showRewardVideoAd(activity);
            }
        });
        if (callback != null) {
            ((AdListener) callback).onRequest();
        }
        return true;
    }
}
