/*
 * Supplies the splash, native, video and banner ad types for this platform. Each type gets a load
 * listener that copies the loaded ad's title, advertiser, plan and content ids from its JSON
 * string into the inherited adItem. The interstitial factory returns null, and init does nothing.
 * Every type writes to the same adItem, so it holds the ids of whichever ad reported its load
 * last.
 */
package com.fm.kanya.adapter;

import android.app.Activity;
import android.content.Context;

import com.fm.kanya.adcore.AdProvider;
import com.fm.kanya.adcore.AdType;
import com.fm.kanya.ad.AdListener;
import com.fm.kanya.adcallback.BannerAdListener;
import com.fm.kanya.adcallback.InterstitialAdCallback;
import com.fm.kanya.adcallback.NativeAdListener;
import com.fm.kanya.adcallback.SplashAdCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates the ad types of the "my" ad platform and records the info of each loaded ad.
 */
public class QqjAdProvider extends AdProvider {
    /**
     * Performs no setup; both arguments are ignored.
     */
    @Override
    public void init(Context context, String str) {
    }

    @Override
    public AdType<SplashAdCallback> createQqjSplashAdType(Activity activity) {
        // Each listener forwards the JSON string the ad type builds on load into parseAdInfo.
        return new SplashAdType(activity, new AdLoadListener() {
            @Override
            public void onAdLoad(String str) {
                QqjAdProvider.this.parseAdInfo(str);
            }
        });
    }

    @Override
    public AdType<NativeAdListener> createQqjNativeAdType(Activity activity) {
        return new NativeAdType(activity, new AdLoadListener() {
            @Override
            public void onAdLoad(String str) {
                QqjAdProvider.this.parseAdInfo(str);
            }
        });
    }

    @Override
    public AdType<AdListener> createQqjVideoAdType(Activity activity) {
        return new VideoAdType(activity, new AdLoadListener() {
            @Override
            public void onAdLoad(String str) {
                QqjAdProvider.this.parseAdInfo(str);
            }
        });
    }

    @Override
    public AdType<InterstitialAdCallback> createQqjInterstitialAdType(Activity activity) {
        // Returns null, so callers get no interstitial type from this provider.
        return null;
    }

    @Override
    public AdType<BannerAdListener> createQqjBannerAdType(Activity activity) {
        return new BannerAdType(activity, new AdLoadListener() {
            @Override
            public void onAdLoad(String str) {
                QqjAdProvider.this.parseAdInfo(str);
            }
        });
    }

    /**
     * The ad title is stored in adItem.flag. Missing keys do not throw, because optString is used.
     * A string that is not valid JSON only prints the stack trace; keys set before the failure
     * stay set.
     */
    private void parseAdInfo(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            this.adItem.flag = jSONObject.optString("ad_title");
            this.adItem.advertiserId = jSONObject.optString("advertiser_id");
            this.adItem.planId = jSONObject.optString("plan_id");
            this.adItem.contentId = jSONObject.optString("content_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
