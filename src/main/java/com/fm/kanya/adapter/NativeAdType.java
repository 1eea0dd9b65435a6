/*
 * Requests one native ad from the inner ad content service. Depending on the template number in
 * the reply, it wraps the ad in a NativeWaterAdView or a NativeTemplateView for the native
 * listener. requestAd builds the parameters, starts the request, reports onRequest and returns
 * true. The callbacks then map the reply onto onAdLoaded or onError codes. On success the activity
 * is checked first, then the load listener gets a JSON string of the ad's ids, and then a view is
 * chosen by template. An unknown template is reported as error 2000007. The chosen view is kept in
 * adView until destroy releases it.
 */
package com.fm.kanya.adapter;

import android.app.Activity;

import com.fm.kanya.ad.config.AdConstants;
import com.fm.kanya.ad.view2.NativeTemplateView;
import com.fm.kanya.ad.view2.NativeWaterAdView;
import com.fm.kanya.adcore.AdProvider;
import com.fm.kanya.adcore.BaseAdType;
import com.fm.kanya.adcallback.AdCallback;
import com.fm.kanya.adcallback.NativeAdListener;
import com.fm.kanya.reward.ActivityUtil2;
import com.fm.kanya.reward.AdRequestUtils;
import com.fm.kanya.reward.ParamsBuilder;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;
import com.renlemex.ad.sm.view.BaseSmNativeView;
import com.renlemex.api.InnerAdContentApi;
import com.renlemex.base.http.HttpCallback;
import com.renlemex.base.util.SmLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdType extends BaseAdType<NativeAdListener> {
    /**
     * Holds the view from the last successful reply. It is cleared at the start of each view
     * choice and released in destroy.
     */
    public BaseSmNativeView adView = null;

    public NativeAdType(Activity activity, AdProvider.AdLoadListener adLoadListener) {
        super(activity, adLoadListener);
    }

    @Override
    public void destroy() {
        // release is called only when a view exists, and before the reference is dropped.
        BaseSmNativeView baseSmNativeView = this.adView;
        if (baseSmNativeView != null) {
            baseSmNativeView.release();
            this.adView = null;
        }
        super.destroy();
    }

    @Override
    public boolean requestAd(final QqjAdItem qqjAdItem, final QqjAdConf qqjAdConf) {
        // Same parameters as a banner request: the item's code id, the PLATFORM_MY platform, the
        // configuration's position, and full params merged from base params and the data map.
        InnerAdContentApi.Params params = new InnerAdContentApi.Params();
        params.ad_id = qqjAdItem.codeId;
        params.ad_platform = AdConstants.PLATFORM_MY;
        params.position = qqjAdConf.getPosition();
        params.fullParams = ParamsBuilder.getInstance().buildFullParams(AdRequestUtils.getBaseParams(this.context), null, qqjAdConf.getDataMap(), this.context);
        new InnerAdContentApi().request(params, this.context, new HttpCallback<InnerAdContentApi.Results>() {
            @Override
            public void onResponse(int code, String msg, InnerAdContentApi.Results results) {
                if (code == 0) {
                    if (results != null) {
                        // Both missing data and a missing listener end here. With no listener,
                        // nothing is reported.
                        if (results.data == null || NativeAdType.this.callback == null) {
                            AdCallback listener = NativeAdType.this.callback;
                            if (listener != null) {
                                ((NativeAdListener) listener).onError(1000006, "请求到的数据为空~");
                                return;
                            }
                            return;
                        }
                        // The activity is checked before the load listener is told. If the
                        // activity is invalid, no ad info is passed on and no listener callback
                        // fires.
                        Activity activity = NativeAdType.this.activityRef.get();
                        if (!ActivityUtil2.isActivityValid(activity)) {
                            return;
                        }
                        InnerAdContentApi.SmAdInfoBean smAdInfoBean = results.data;
                        // The bean's ad id is overwritten with the requested code id.
                        smAdInfoBean.adId = qqjAdItem.codeId;
                        if (NativeAdType.this.adLoadListener != null) {
                            // A failing put only prints the stack trace. The load listener still
                            // gets the keys added before the failure.
                            JSONObject jSONObject = new JSONObject();
                            try {
                                jSONObject.put("ad_title", smAdInfoBean.adTitle);
                                jSONObject.put("advertiser_id", smAdInfoBean.advertiserId);
                                jSONObject.put("plan_id", smAdInfoBean.planId);
                                jSONObject.put("content_id", smAdInfoBean.contentId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            NativeAdType.this.adLoadListener.onAdLoad(jSONObject.toString());
                        }
                        // the template id decides which view renders the ad
                        int template = smAdInfoBean.template;
                        // Cleared first, so an unknown template leaves adView null rather than
                        // holding the previous view.
                        NativeAdType.this.adView = null;
                        // Templates 1 to 5 use NativeWaterAdView and 6 to 8 use
                        // NativeTemplateView. For example, template 3 gives a water view, template
                        // 7 a template view, and 0 or 9 gives no view.
                        if (template == 1 || template == 2 || template == 3 || template == 4 || template == 5) {
                            NativeAdType.this.adView = new NativeWaterAdView(activity, smAdInfoBean, qqjAdConf, (NativeAdListener) NativeAdType.this.callback);
                        } else if (template == 6 || template == 7 || template == 8) {
                            NativeAdType.this.adView = new NativeTemplateView(activity, smAdInfoBean, qqjAdConf, (NativeAdListener) NativeAdType.this.callback);
                        }
                        // No view was chosen, so the unknown template is reported as code 2000007
                        // when a listener is set.
                        if (NativeAdType.this.adView == null) {
                            if (NativeAdType.this.callback != null) {
                                ((NativeAdListener) NativeAdType.this.callback).onError(2000007, "找不到该广告模板~");
                            }
                            return;
                        }
                        // adView is already known to be non-null here, so only the listener check
                        // can skip onAdLoaded.
                        if (NativeAdType.this.callback != null && NativeAdType.this.adView != null) {
                            ((NativeAdListener) NativeAdType.this.callback).onAdLoaded(NativeAdType.this.adView);
                        }
                    } else {
                        // A zero status with a null result body is reported as a parse failure,
                        // code 2000010.
                        AdCallback listener = NativeAdType.this.callback;
                        if (listener != null) {
                            ((NativeAdListener) listener).onError(2000010, "广告数据解析失败~");
                        }
                    }
                } else {
                    // A non-zero status is reported as 2000010 with the text "[code] msg", for
                    // example "[5] busy".
                    AdCallback listener = NativeAdType.this.callback;
                    if (listener != null) {
                        ((NativeAdListener) listener).onError(2000010, "[" + code + "] " + msg);
                    }
                }
            }

            @Override
            public void onNetworkException(Exception exc) {
                // Network exceptions are logged and reported as code 1000005 with a fixed message.
                SmLog.error("", exc);
                AdCallback listener = NativeAdType.this.callback;
                if (listener != null) {
                    ((NativeAdListener) listener).onError(1000005, "网络异常~");
                }
            }

            @Override
            public void onFail(Exception exc) {
                // Other failures report code 1000004 with the exception's toString, then log.
                AdCallback listener = NativeAdType.this.callback;
                if (listener != null) {
                    ((NativeAdListener) listener).onError(1000004, exc.toString());
                }
                SmLog.error("", exc);
            }
        });
        // This runs right after the request is started, not after its reply.
        AdCallback listener = this.callback;
        if (listener != null) {
            ((NativeAdListener) listener).onRequest();
        }
        // Always returns true; failures surface only through onError.
        return true;
    }
}
