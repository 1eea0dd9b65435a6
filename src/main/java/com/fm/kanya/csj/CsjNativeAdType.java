/*
 * createAdLoader must run before requestAd; without it, requestAd reports the not-initialized
 * error and returns false. requestAd asks for one ad, then calls onRequest once the load call
 * returns. On success it keeps the first ad, binds its listeners and renders it. The rendered view
 * reaches the callback through onAdLoaded, show events pass the ad's request id to the load
 * listener, and destroy releases both the ad and the loader.
 */
package com.fm.kanya.csj;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fm.kanya.adcore.AdProvider;
import com.fm.kanya.adcore.BaseAdType;
import com.fm.kanya.adcallback.NativeAdListener;
import com.fm.kanya.reward.ActivityUtil2;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;

import java.util.List;

/**
 * Feed ad backed by a Pangle express template, sized to the slot (dp).
 */
public class CsjNativeAdType extends BaseAdType<NativeAdListener> {
    /**
     * Set from the load result and cleared by destroy. bindListener assumes it is non-null.
     */
    public TTNativeExpressAd expressAd;
    public TTAdNative adLoader;
    /**
     * Lets the callback hear onShow once per instance even if the SDK reports several shows;
     * nothing in this class sets it back to true.
     */
    public boolean showPending = true;

    public CsjNativeAdType(Activity activity, AdProvider.AdLoadListener adLoadListener) {
        super(activity, adLoadListener);
    }

    /**
     * Leaves adLoader null if the manager is missing or the activity is no longer valid. A later
     * requestAd then fails at once.
     */
    public void createAdLoader(TTAdManager adManager) {
        Activity curActivity = activityRef.get();
        if (adManager != null && ActivityUtil2.isActivityValid(curActivity)) {
            adLoader = adManager.createAdNative(curActivity);
        }
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        adLoader = null;
        super.destroy();
    }

    @Override
    public boolean requestAd(QqjAdItem adItem, QqjAdConf adConf) {
        // Without a loader, the failure is reported synchronously, and false tells the caller that
        // no request was started.
        if (adLoader == null) {
            if (callback != null) {
                callback.onError(2000001, "广告 SDK 未初始化~");
            }
            return false;
        }
        // The accepted express size comes from the slot config. Because setAdCount(1) asks for a
        // single ad, only the first list element is used below.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adConf.getWidth(), adConf.getHeight())
                .setDownloadType(1)
                .build();
        adLoader.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is reported as an error instead of being rendered, and
                // expressAd keeps its earlier value.
                if (ads == null || ads.size() == 0) {
                    if (callback != null) {
                        callback.onError(2000004, "请求到的数据为空~");
                    }
                    return;
                }
                // Listeners are bound before render() so the render success or failure callbacks
                // have a receiver.
                expressAd = ads.get(0);
                bindListener();
                expressAd.render();
            }
        });
        // This fires after the load call returns, whatever the load's outcome later turns out to
        // be.
        if (callback != null) {
            ((NativeAdListener) callback).onRequest();
        }
        return true;
    }

    /**
     * Wires the ad's interaction events to the callback and load listener, and adds a dislike
     * handler when the activity is still valid.
     */
    private void bindListener() {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (callback != null) {
                    ((NativeAdListener) callback).onClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (adLoadListener != null && expressAd != null) {
                    // The request id is read from the ad's media extra map and cast to String; a
                    // missing key gives null.
                    adLoadListener.onAdLoad((String) expressAd.getMediaExtraInfo().get("request_id"));
                }
                if (showPending && callback != null) {
                    showPending = false;
                    ((NativeAdListener) callback).onShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (callback != null) {
                    // The message joins code and msg, e.g. code 40 and msg "x" give the base text
                    // followed by code=40==msg=x.
                    callback.onError(2000015, "广告渲染失败~" + "code=" + code + "==" + "msg=" + msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // This is the only place the caller gets the view to attach. The width and height
                // reported by the SDK are ignored.
                if (callback != null) {
                    ((NativeAdListener) callback).onAdLoaded(view);
                }
            }
        });
        // The dislike handler needs a live activity. If the activity is gone, no handler is set,
        // and onClose never comes from this path.
        Activity curActivity = activityRef.get();
        if (ActivityUtil2.isActivityValid(curActivity)) {
            expressAd.setDislikeCallback(curActivity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Any choice in the dislike menu counts as a close, whatever position or value
                    // was picked.
                    if (callback != null) {
                        ((NativeAdListener) callback).onClose();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }
}
