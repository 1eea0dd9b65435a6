/*
 * Loads and shows one template interstitial per request through the ad SDK. createAdLoader must
 * run first to set adLoader. requestAd then loads a 300 by 450 dp express ad, keeps the first
 * result, binds the interaction listener and renders it. onRenderSuccess shows the ad on the
 * current activity straight away. Outcomes reach the InterstitialAdCallback: onRequest after the
 * load is issued, onError for load or render failures, and onShow, onClick and onClose from the
 * displayed ad.
 */
package com.fm.kanya.csj;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fm.kanya.adcore.AdProvider;
import com.fm.kanya.adcore.BaseAdType;
import com.fm.kanya.adcallback.InterstitialAdCallback;
import com.fm.kanya.reward.ActivityUtil2;
import com.fm.kanya.reward.DisplayUtil;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;

import java.util.List;

public class CsjInterstitialAdType extends BaseAdType<InterstitialAdCallback> {
    /**
     * The ad from the latest load; the render callback shows it and destroy releases it.
     */
    public TTNativeExpressAd expressAd;
    public TTAdNative adLoader;
    // 点击回调只触发一次
    public boolean clickPending = true;
    // 展示回调只触发一次
    public boolean showPending = true;

    public CsjInterstitialAdType(Activity activity,AdProvider.AdLoadListener adLoadListener){
        super(activity,adLoadListener);
    }

    /**
     * Creates the loader only when a manager exists and the activity is still valid; otherwise
     * adLoader keeps its previous value.
     */
    public void createAdLoader(TTAdManager adManager){
        if(adManager != null){
            Activity curActivity = activityRef.get();
            if (ActivityUtil2.isActivityValid(curActivity)) {
                adLoader = adManager.createAdNative(curActivity);
            }
        }
    }

    @Override
    public boolean requestAd(QqjAdItem adItem, QqjAdConf adConf) {
        // With no valid activity nothing is requested and false is returned.
        if(ActivityUtil2.isActivityValid(activityRef.get())) {
            int width = DisplayUtil.dip2px(context, adConf.getWidth());
            int height = DisplayUtil.dip2px(context,adConf.getHeight());
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adItem.codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(300, 450) //期望模板广告view的size,单位dp
                    .setDownloadType(1)//设置下载类型
                    .build();
            adLoader.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    if(callback != null){
                        ((InterstitialAdCallback)callback).onError(code,message);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list returns without calling the callback, so after
                    // onRequest no further outcome is reported for that request.
                    if (ads == null || ads.size() <= 0) {
                        return;
                    }
                    expressAd = ads.get(0);
                    bindInteractionListener();
                    //调用render后，只有渲染成功才能展示插屏广告
                    expressAd.render();
                }
            });
        } else {
            return false;
        }
        // Reached only on the valid-activity path, so onRequest and a true result always go
        // together.
        if(callback != null){
            ((InterstitialAdCallback)callback).onRequest();
        }
        return true;
    }

    private void bindInteractionListener(){
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                // Unlike the banner, clicks pass no request_id to the load listener. clickPending
                // and showPending are never reset, so onClick and onShow fire at most once per
                // instance.
                if(clickPending){
                    if(callback != null){
                        clickPending = false;
                        ((InterstitialAdCallback)callback).onClick();
                    }
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if(showPending){
                    if(callback != null){
                        showPending = false;
                        ((InterstitialAdCallback)callback).onShow();
                    }
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if(callback != null){
                    ((InterstitialAdCallback)callback).onError(2000015, "广告渲染失败~"+"code="+code+"=="+"msg="+msg);
                }
            }

            // onClose is reported on every dismiss; it has no one-time flag.
            @Override
            public void onAdDismiss() {
                if (callback != null){
                    ((InterstitialAdCallback)callback).onClose();
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // activityRef is checked for null before get. If the activity is no longer valid
                // when rendering finishes, the ad is rendered but never shown, and no callback
                // reports it.
                Activity activity = activityRef != null ? activityRef.get() : null;
                if(ActivityUtil2.isActivityValid(activity)){
                    expressAd.showInteractionExpressAd(activity);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Releases the SDK ad from the latest load, if there is one.
        if(expressAd != null) {
            expressAd.destroy();
        }
    }

}
