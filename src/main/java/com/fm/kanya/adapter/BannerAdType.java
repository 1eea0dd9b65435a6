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
     * Set only when a load succeeds while the activity is still valid; destroy clears it.
     */
    public BannerView bannerView;

    public BannerAdType(Activity activity, AdProvider.AdLoadListener adLoadListener) {
        super(activity, adLoadListener);
    }

    @Override
    public void destroy() {
        this.bannerView = null;
        super.destroy();
    }

    /**
     * Always returns true, so the caller learns of every failure only through the listener's
     * onError.
     */
    @Override
    public boolean requestAd(final QqjAdItem qqjAdItem, final QqjAdConf qqjAdConf) {
        InnerAdContentApi.Params params = new InnerAdContentApi.Params();
        params.ad_id = qqjAdItem.codeId;
        params.ad_platform = AdConstants.PLATFORM_MY;
        params.position = qqjAdConf.getPosition();
        params.fullParams = ParamsBuilder.getInstance().buildFullParams(AdRequestUtils.getBaseParams(this.context), null, qqjAdConf.getDataMap(), this.context);
        new InnerAdContentApi().request(params, this.context, new HttpCallback<InnerAdContentApi.Results>() {
            @Override
            public void onResponse(int i, String str, InnerAdContentApi.Results results) {
                // A non-zero status is reported as 2000010 with the text "[i] str". For example,
                // status 5 with "busy" gives "[5] busy".
                if (i == 0) {
                    String str2 = "请求到的数据为空~";
                    String str3 = "广告数据解析失败~";
                    if (results != null) {
                        // With no listener the load is dropped: no view is built and
                        // adLoadListener is not told.
                        if (results.data == null || BannerAdType.this.callback == null) {
                            AdCallback p = BannerAdType.this.callback;
                            if (p != null) {
                                ((BannerAdListener) p).onError(1000006, str2);
                            }
                            return;
                        }
                        InnerAdContentApi.SmAdInfoBean smAdInfoBean = results.data;
                        // The response does not carry the ad id, so it is copied from the
                        // requested item.
                        smAdInfoBean.adId = qqjAdItem.codeId;
                        if (BannerAdType.this.adLoadListener != null) {
                            JSONObject jSONObject = new JSONObject();
                            try {
                                // org.json drops a key put with a null value, and parseAdInfo then
                                // reads that field as "".
                                jSONObject.put("ad_title", smAdInfoBean.adTitle);
                                jSONObject.put("advertiser_id", smAdInfoBean.advertiserId);
                                jSONObject.put("plan_id", smAdInfoBean.planId);
                                jSONObject.put("content_id", smAdInfoBean.contentId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This runs before the activity check, so the ad info is recorded even
                            // when no view is shown.
                            BannerAdType.this.adLoadListener.onAdLoad(jSONObject.toString());
                        }
                        Activity activity = BannerAdType.this.activityRef.get();
                        // If the activity is no longer valid, the listener gets neither onAdLoaded
                        // nor onError.
                        if (ActivityUtil2.isActivityValid(activity)) {
                            BannerAdType.this.bannerView = new BannerView(activity, smAdInfoBean, qqjAdConf, (BannerAdListener) BannerAdType.this.callback);
                            ((BannerAdListener) BannerAdType.this.callback).onAdLoaded(BannerAdType.this.bannerView);
                        }
                    } else {
                        AdCallback p2 = BannerAdType.this.callback;
                        if (p2 != null) {
                            ((BannerAdListener) p2).onError(2000010, str3);
                        }
                    }
                } else {
                    AdCallback p3 = BannerAdType.this.callback;
                    if (p3 != null) {
                        ((BannerAdListener) p3).onError(2000010, "[" + i + "] " + str);
                    }
                }
            }

            @Override
            public void onNetworkException(Exception exc) {
                // A network exception is reported as 1000005, and any other failure as 1000004
                // with the exception text.
                SmLog.error("", exc);
                AdCallback p = BannerAdType.this.callback;
                if (p != null) {
                    ((BannerAdListener) p).onError(1000005, "网络异常~");
                }
            }

            @Override
            public void onFail(Exception exc) {
                AdCallback p = BannerAdType.this.callback;
                if (p != null) {
                    ((BannerAdListener) p).onError(1000004, exc.toString());
                }
                SmLog.error("", exc);
            }
        });
        // Reported as soon as the request has been started, before the response is handled.
        AdCallback p = this.callback;
        if (p != null) {
            ((BannerAdListener) p).onRequest();
        }
        return true;
    }
}
