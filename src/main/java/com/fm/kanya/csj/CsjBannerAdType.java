/*
 * Loads, renders and delivers one template banner per request through the ad SDK. createAdLoader
 * must run first so that nativeAdLoader exists. requestAd then loads with sizes from QqjAdConf,
 * keeps the first ad returned, binds the interaction and dislike listeners and renders it.
 * Outcomes reach the BannerAdListener callback: onRequest right after the load is issued, and
 * onError for load, empty-result or render failures. The user then sees onAdLoaded with the sized
 * view after rendering, and onShow, onClick and onClose from interaction. destroy releases the SDK
 * ad and the loader.
 */
package com.fm.kanya.csj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fm.kanya.adcore.AdProvider;
import com.fm.kanya.adcore.BaseAdType;
import com.fm.kanya.adcallback.BannerAdListener;
import com.fm.kanya.reward.ActivityUtil2;
import com.fm.kanya.reward.DisplayUtil;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;
import com.renlemex.ad.R;
import com.renlemex.base.util.SmLog;

import java.util.List;

public class CsjBannerAdType extends BaseAdType<BannerAdListener> {
    /**
     * The ad from the latest load; the listeners read it, and destroy releases and clears it.
     */
    public TTNativeExpressAd expressAd;
    public TTAdNative nativeAdLoader;
    // 点击回调只触发一次
    public boolean clickPending = true;
    // 展示回调只触发一次
    public boolean showPending = true;

    public CsjBannerAdType(Activity activity,AdProvider.AdLoadListener adLoadListener){
        super(activity,adLoadListener);
    }

    @Override
    public void destroy() {
        // The SDK ad is destroyed and both references are cleared before the base class's destroy
        // runs.
        if(expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        if(nativeAdLoader != null){
            nativeAdLoader = null;
        }
        super.destroy();
    }

    /**
     * Creates the loader only when a manager exists and the activity held by activityRef is still
     * valid; otherwise nativeAdLoader keeps its previous value.
     */
    public void createAdLoader(TTAdManager adManager) {
        if(adManager != null){
            Activity curActivity = activityRef.get();
            if (ActivityUtil2.isActivityValid(curActivity)) {
                nativeAdLoader = adManager.createAdNative(curActivity);
            }
        }
    }

    @Override
    public boolean requestAd(QqjAdItem adItem, QqjAdConf adConf) {
        //创建广告请求参数AdSlot
        int width = DisplayUtil.dip2px(context, adConf.getWidth());
        // The same pixel sizes are sent as the accepted express size and reused in onRenderSuccess
        // as the view's layout size.
        int height = DisplayUtil.dip2px(context,adConf.getHeight());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setDownloadType(1)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        nativeAdLoader.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if(callback != null){
                    ((BannerAdListener)callback).onError(code,message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is reported as error 2000004. Otherwise only the first ad
                // is used, which matches setAdCount(1).
                if (ads == null || ads.size() == 0) {
                    if(callback != null){
                        ((BannerAdListener)callback).onError(2000004, "请求到的数据为空~");
                    }
                    return;
                }
                expressAd = ads.get(0);
                //渲染模板广告
                bindExpressListener(width, height);
                // The listener is bound before render, so onRenderSuccess or onRenderFail for this
                // ad reaches it.
                expressAd.render();
            }
        });
        // onRequest fires as soon as the load is issued, before any result arrives; requestAd
        // returns true whenever it gets this far.
        if(callback != null){
            ((BannerAdListener)callback).onRequest();
        }
        return true;
    }

    private void bindExpressListener(final int expressWidth, final int expressHeight) {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                // Every click, not just the first, passes the ad's request_id from
                // getMediaExtraInfo to the load listener before the one-time onClick check.
                if(adLoadListener != null && expressAd != null){
                    adLoadListener.onAdLoad((String) expressAd.getMediaExtraInfo().get("request_id"));
                }
                // The pending flags are only cleared, never set back to true in this class. So
                // onClick and onShow each fire at most once per instance, even across several
                // requestAd calls. A null callback leaves the flag set for a later event.
                if(clickPending){
                    if(callback != null && expressAd != null){
                        clickPending = false;
                        ((BannerAdListener)callback).onClick();
                    }
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if(adLoadListener != null && expressAd != null){
                    adLoadListener.onAdLoad((String) expressAd.getMediaExtraInfo().get("request_id"));
                }
                if(showPending){
                    if(callback != null){
                        showPending = false;
                        ((BannerAdListener)callback).onShow();
                    }
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                SmLog.debug("onRenderFail: " + msg +" code:"+code);
                if(callback != null){
                    ((BannerAdListener)callback).onError(2000015, "广告渲染失败~"+"code="+code+"=="+"msg="+msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The requested pixel sizes override the width and height the SDK reports, and the
                // view gets the R.color.ffffff background. When the callback, ad or view is
                // missing, the rendered view is not delivered.
                if(callback != null && expressAd != null && view != null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.width = expressWidth;
                    params.height = expressHeight;
                    view.setLayoutParams(params);
                    view.setBackgroundColor(context.getResources().getColor(R.color.ffffff));
                    ((BannerAdListener)callback).onAdLoaded(view);
                }
            }
        });
        bindDislikeListener(false);
    }

    /**
     * The dislike dialog is attached only if the activity is valid at this moment. Picking a reason
     * in it is reported to the caller as a close; cancelling it keeps the banner.
     */
    private void bindDislikeListener(boolean customStyle) {
        Activity curActivity = activityRef.get();
        if(ActivityUtil2.isActivityValid(curActivity)){
            expressAd.setDislikeCallback(curActivity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value,boolean enforce) {
                    if(callback != null){
                        ((BannerAdListener)callback).onClose();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }
}
