/*
 * Requests one banner ad from the inner ad content service and turns the reply into a BannerView
 * for the registered banner listener. requestAd builds the request parameters from the ad item and
 * its configuration, then starts the request. It reports onRequest right away and returns true.
 * The reply later arrives in one of three callbacks, which map success, empty data, a bad status,
 * network errors and other failures onto onAdLoaded or onError with numeric codes. Before the view
 * is built, the ad's title, advertiser, plan and content ids go as a JSON string to the load
 * listener given at construction.
 */
package com.fm.kanya.adapter;

import android.app.Activity;

import com.fm.kanya.ad.config.AdConstants;
import com.fm.kanya.ad.view2.BannerView;
import com.fm.kanya.adcore.AdProvider;
import com.fm.kanya.adcore.BaseAdType;
import com.fm.kanya.adcallback.AdCallback;
import com.fm.kanya.adcallback.BannerAdListener;
import com.fm.kanya.reward.ActivityUtil2;
import com.fm.kanya.reward.AdRequestUtils;
import com.fm.kanya.reward.ParamsBuilder;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;
import com.renlemex.api.InnerAdContentApi;
import com.renlemex.base.http.HttpCallback;
import com.renlemex.base.util.SmLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner ad type that loads its content through InnerAdContentApi.
 */
public class BannerAdType extends BaseAdType<BannerAdListener> {
    /**
     * Holds the view built from the last successful reply. It stays null until then, and destroy
     * resets it to null.
     */
    public BannerView bannerView;

    public BannerAdType(Activity activity, AdProvider.AdLoadListener adLoadListener) {
        super(activity, adLoadListener);
    }

    @Override
    public void destroy() {
        // Only the reference is dropped here; no release call is made on the view.
        this.bannerView = null;
        super.destroy();
    }

    @Override
    public boolean requestAd(final QqjAdItem qqjAdItem, final QqjAdConf qqjAdConf) {
        // The request names the ad by the item's code id and marks it with
        // AdConstants.PLATFORM_MY. It also carries the configuration's position and full params
        // merged from the base params and the configuration's data map.
        InnerAdContentApi.Params params = new InnerAdContentApi.Params();
        params.ad_id = qqjAdItem.codeId;
        params.ad_platform = AdConstants.PLATFORM_MY;
        params.position = qqjAdConf.getPosition();
        params.fullParams = ParamsBuilder.getInstance().buildFullParams(AdRequestUtils.getBaseParams(this.context), null, qqjAdConf.getDataMap(), this.context);
        // The outcome reaches the listener only through these callbacks; onRequest below is
        // reported as soon as the request has been started.
        new InnerAdContentApi().request(params, this.context, new HttpCallback<InnerAdContentApi.Results>() {
            @Override
            public void onResponse(int code, String msg, InnerAdContentApi.Results results) {
                // A non-zero status is reported as 2000010 with the text "[code] msg". For example,
                // status 5 with "busy" gives "[5] busy".
                if (code == 0) {
                    if (results != null) {
                        // Both missing data and a missing listener end here. With no listener,
                        // nothing is reported and no view is built.
                        if (results.data == null || BannerAdType.this.callback == null) {
                            AdCallback listener = BannerAdType.this.callback;
                            if (listener != null) {
                                ((BannerAdListener) listener).onError(1000006, "请求到的数据为空~");
                            }
                            return;
                        }
                        InnerAdContentApi.SmAdInfoBean smAdInfoBean = results.data;
                        // The bean's ad id is overwritten with the requested code id.
                        smAdInfoBean.adId = qqjAdItem.codeId;
                        if (BannerAdType.this.adLoadListener != null) {
                            // A failing put only prints the stack trace. The load listener still
                            // receives the JSON with whatever keys were added before the failure.
                            JSONObject jSONObject = new JSONObject();
                            try {
                                jSONObject.put("ad_title", smAdInfoBean.adTitle);
                                jSONObject.put("advertiser_id", smAdInfoBean.advertiserId);
                                jSONObject.put("plan_id", smAdInfoBean.planId);
                                jSONObject.put("content_id", smAdInfoBean.contentId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            BannerAdType.this.adLoadListener.onAdLoad(jSONObject.toString());
                        }
                        // If the activity is no longer valid, the load listener has already been
                        // told, but neither onAdLoaded nor onError is called.
                        Activity activity = BannerAdType.this.activityRef.get();
                        if (ActivityUtil2.isActivityValid(activity)) {
                            // The view is given the same listener that it is then reported to.
                            BannerAdType.this.bannerView = new BannerView(activity, smAdInfoBean, qqjAdConf, (BannerAdListener) BannerAdType.this.callback);
                            ((BannerAdListener) BannerAdType.this.callback).onAdLoaded(BannerAdType.this.bannerView);
                        }
                    } else {
                        // A zero status with a null result body counts as a parse failure. It uses
                        // code 2000010, the same code as a non-zero status.
                        AdCallback listener = BannerAdType.this.callback;
                        if (listener != null) {
                            ((BannerAdListener) listener).onError(2000010, "广告数据解析失败~");
                        }
                    }
                } else {
                    AdCallback listener = BannerAdType.this.callback;
                    if (listener != null) {
                        ((BannerAdListener) listener).onError(2000010, "[" + code + "] " + msg);
                    }
                }
            }

            @Override
            public void onNetworkException(Exception exc) {
                // Network exceptions are logged and reported as code 1000005 with a fixed message.
                SmLog.error("", exc);
                AdCallback listener = BannerAdType.this.callback;
                if (listener != null) {
                    ((BannerAdListener) listener).onError(1000005, "网络异常~");
                }
            }

            @Override
            public void onFail(Exception exc) {
                // Other failures report code 1000004 with the exception's toString, for example
                // "java.io.IOException: timeout", and are logged afterwards.
                AdCallback listener = BannerAdType.this.callback;
                if (listener != null) {
                    ((BannerAdListener) listener).onError(1000004, exc.toString());
                }
                SmLog.error("", exc);
            }
        });
        // This runs right after the request is started, not after its reply.
        AdCallback listener = this.callback;
        if (listener != null) {
            ((BannerAdListener) listener).onRequest();
        }
        // Always returns true; request failures surface only through onError.
        return true;
    }
}
