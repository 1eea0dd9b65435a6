/*
 * Wraps a TTNativeAd in a LinearLayout and forwards its events to a NativeAdListener. The
 * constructor inflates a base layout and registers the dislike and express-ad callbacks. Rendering
 * waits until the view first becomes visible, and a successful render replaces the inflated layout
 * with the ad's express view. Click and show are each forwarded at most once per view, while
 * render failures and dislike selections are forwarded every time.
 */
package com.fm.kanya.gromore;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeExpressAdListener;
import com.fm.kanya.adcallback.NativeAdListener;
import com.fm.kanya.reward.ActivityUtil2;
import com.fm.kanya.reward.DisplayUtil;
import com.renlemex.ad.R;
import com.renlemex.base.util.SmLog;

public class NativeAdView extends LinearLayout {
    public Context context;
    public NativeAdListener listener;
    public boolean rendered = false;
    public TTNativeAd ad;
    public int adWidth;

    public NativeAdView(Context context,TTNativeAd ad,int width,NativeAdListener nativeAdListener) {
        super(context);
        this.context = context;
        this.listener = nativeAdListener;
        adWidth = width;
        this.ad = ad;
        init();
    }

    private void setAdListener(TTNativeAd ad) {
        bindDislike(ad);
        ad.setTTNativeAdListener(new TTNativeExpressAdListener() {
            @Override
            public void onAdClick() {
                SmLog.debug("onAdClick: ");
                // The gate is cleared only when a listener exists, so a click reported while
                // listener is null leaves it set and a later click can still be forwarded.
                if(listener!=null && clickEnabled){
                    clickEnabled=false;
                    listener.onClick();
                }
            }

            @Override
            public void onAdShow() {
                if( showEnabled&& listener!=null){
                    showEnabled=false;
                    listener.onShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if(listener!=null){
                    // Sent on every failure with the SDK code and message appended. rendered stays
                    // true, so no further render is attempted from onVisibilityChanged.
                    listener.onError(2000015,"广告渲染失败~code="+code+"==msg="+msg);
                }
            }

            @Override
            public void onRenderSuccess(float width, float height) {
                View adView = ad.getExpressView();
                adView.setBackgroundColor(context.getResources().getColor(R.color.ffffff));
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        DisplayUtil.dip2px(context,adWidth),
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                adView.setLayoutParams(layoutParams);
                removeAllViews();
                addView(adView);
            }
        });
    }



    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        SmLog.info("bqt_onVisibilityChanged=" + visibility);
        if (visibility == View.VISIBLE) {
            // Setting rendered before render() limits rendering to the first VISIBLE change,
            // however often visibility toggles afterwards.
            if (!rendered) {
                rendered=true;
                ad.render();
            }
        }
    }



    /**
     * Java assigns these initializers before the constructor body runs, so both gates already hold
     * true when init registers the ad listener.
     */
    public boolean clickEnabled=true;
    public boolean showEnabled=true;
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.qqj_sdk_gromore_native_layout, this);
        setAdListener(ad);

    }

    private void bindDislike(TTNativeAd ad) {
        // Expects the constructor's context to be an Activity. If isActivityValid rejects it, no
        // dislike callback is registered and onClose is never forwarded.
        Activity activity = (Activity) context;
        if(!ActivityUtil2.isActivityValid(activity)){
            return;
        }
        ad.setDislikeCallback(activity, new TTDislikeCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value) {
                // Only a picked reason is forwarded, as onClose. The other dislike events are ignored.
                if(listener!=null){
                    listener.onClose();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        });
    }
}
