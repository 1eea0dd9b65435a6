/*
 * requestAd builds InnerAdContentApi parameters from the item's code id and the slot
 * configuration, starts the request, signals onRequest and returns true. When the response arrives
 * it is validated together with the activity and the container. The ad's metadata goes to
 * adLoadListener as JSON, and a SplashAdView wired to the callback replaces the container's
 * contents before onShow is called. Network exceptions and failures become onError calls with
 * their own codes, and destroy drops the view reference before the base cleanup.
 */
package com.fm.kanya.adapter;

import android.app.Activity;

import com.fm.kanya.ad.config.AdConstants;
import com.fm.kanya.ad.view2.SplashAdView;
import com.fm.kanya.adcore.AdProvider;
import com.fm.kanya.adcore.BaseAdType;
import com.fm.kanya.adcallback.SplashAdCallback;
import com.fm.kanya.reward.ActivityUtil2;
import com.fm.kanya.reward.AdRequestUtils;
import com.fm.kanya.reward.ParamsBuilder;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;
import com.renlemex.api.InnerAdContentApi;
import com.renlemex.base.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash of the app's own platform: loads the content through InnerAdContentApi and shows it as a
 * SplashAdView in the slot's container.
 */
public class SplashAdType extends BaseAdType<SplashAdCallback> {
    /**
     * Set only after a successful response and cleared by destroy.
     */
    public SplashAdView splashView;

    public SplashAdType(Activity activity, AdProvider.AdLoadListener adLoadListener) {
        super(activity, adLoadListener);
    }

    @Override
    public void destroy() {
        // Only the reference is cleared; the view is not removed from the container here.
        this.splashView = null;
        super.destroy();
    }

    @Override
    public boolean requestAd(final QqjAdItem qqjAdItem, final QqjAdConf qqjAdConf) {
        InnerAdContentApi.Params params = new InnerAdContentApi.Params();
        params.ad_id = qqjAdItem.codeId;
        params.ad_platform = AdConstants.PLATFORM_MY;
        params.position = qqjAdConf.getPosition();
        // Combines the base request parameters with the slot configuration's data map.
        params.fullParams = ParamsBuilder.getInstance().buildFullParams(AdRequestUtils.getBaseParams(this.context), null, qqjAdConf.getDataMap(), this.context);
        new InnerAdContentApi().request(params, this.context, new HttpCallback<InnerAdContentApi.Results>() {
            @Override
            public void onResponse(int i, String str, InnerAdContentApi.Results results) {
                // The callback is read when the response arrives; if none is set, the result is
                // dropped and no view is added.
                SplashAdCallback listener = (SplashAdCallback) callback;
                if (listener == null) {
                    return;
                }
                // A nonzero code, missing results or missing data all report error 2000010. The
                // message puts the code in brackets before the text: code 5 with "x" gives "[5]
                // x".
                if (i != 0 || results == null || results.data == null) {
                    listener.onError(2000010, "[" + i + "] " + str);
                    return;
                }
                Activity activity = activityRef.get();
                // When the activity is no longer valid or there is no container, the response is
                // dropped without any callback.
                if (!ActivityUtil2.isActivityValid(activity) || container == null) {
                    return;
                }
                InnerAdContentApi.SmAdInfoBean info = results.data;
                // The item's code id is stored in the content before it goes to the load listener
                // or the view.
                info.adId = qqjAdItem.codeId;
                if (adLoadListener != null) {
                    JSONObject json = new JSONObject();
                    // A failing put is only logged; the JSON string is still sent with whatever
                    // fields were added.
                    try {
                        json.put("ad_title", info.adTitle);
                        json.put("advertiser_id", info.advertiserId);
                        json.put("plan_id", info.planId);
                        json.put("content_id", info.contentId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adLoadListener.onAdLoad(json.toString());
                }
                splashView = new SplashAdView(activity, info);
                splashView.setAdCallBack(listener);
                // Clears anything already in the slot so only this splash is shown.
                container.removeAllViews();
                container.addView(splashView);
                // onShow is called as soon as the view is added, not when it is first drawn.
                listener.onShow();
            }

            @Override
            public void onNetworkException(Exception exc) {
                if (callback != null) {
                    callback.onError(1000005, "网络异常~");
                }
            }

            @Override
            public void onFail(Exception exc) {
                if (callback != null) {
                    callback.onError(1000004, exc.toString());
                }
            }
        });
        // Called right after request() returns, so listeners hear onRequest before any response
        // that arrives later.
        if (callback != null) {
            ((SplashAdCallback) callback).onRequest();
        }
        // Always returns true; every failure is reported only through the callback.
        return true;
    }
}
