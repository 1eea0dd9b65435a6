/*
 * Runs the app's ads across several ad platforms. init stores the channel and the given values,
 * fetches the ad config, saves it as JSON in SharedPreferences and initialises each listed
 * platform's provider. Each show call looks up its position's slot in the stored config and gets
 * an ad type from that platform's cached provider. It files the ad type under the position, wraps
 * the listener so show, error and close are reported, reports the request and loads the ad. A show
 * before a successful init finds no slot and answers no fill. release destroys the position's
 * filed ad types.
 */
package com.renlemex.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.fm.kanya.ad.AdInitListener;
import com.fm.kanya.ad.AdListener;
import com.fm.kanya.ad.AdManager;
import com.fm.kanya.ad.config.AdConstants;
import com.fm.kanya.ad.view.BqtAdProvider;
import com.fm.kanya.ad2.AdEventReporter;
import com.fm.kanya.ad2.AdShowCounter;
import com.fm.kanya.adapter.QqjAdProvider;
import com.fm.kanya.adcallback.AdCallback;
import com.fm.kanya.adcallback.BannerAdListener;
import com.fm.kanya.adcallback.NativeAdListener;
import com.fm.kanya.adcallback.SplashAdCallback;
import com.fm.kanya.adcore.AdProvider;
import com.fm.kanya.adcore.AdType;
import com.fm.kanya.adcore.BaseAdType;
import com.fm.kanya.csj.CsjAdProvider;
import com.fm.kanya.gromore.GroMoreAdProvider;
import com.fm.kanya.nativead.KsAdProvider;
import com.fm.kanya.reward.AdRequestUtils;
import com.fm.kanya.reward.ParamsBuilder;
import com.renlemex.ad.bean.TheData;
import com.renlemex.api.AdInitApi;
import com.renlemex.base.http.HttpCallback;
import com.renlemex.common.utils.EventHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's ad SDK. init fetches the ad config from the ad server and keeps it; each show call
 * looks up the slot of its position there (platform and code id), has that platform's provider
 * make the ad type and loads it. The ads loaded for a position live until its release.
 */
public class QqjAdSdk {
    /**
     * Name of the preferences file that holds the channel, the values given to init and the
     * fetched ad config.
     */
    private static final String PREFS = "qqj_ad_sdk";
    private static Context appContext;
    /**
     * One provider per platform key, created on first use and then shared by every position on
     * that platform.
     */
    private static final Map<String, AdProvider> providers = new HashMap<>();
    /**
     * For each position, the ad types requested since its last release, in request order.
     */
    private static final Map<String, List<AdType<?>>> shown = new HashMap<>();

    public static void init(String channel, HashMap<String, String> adConfig, Context context, final AdInitListener listener) {
        appContext = context.getApplicationContext();
        // The channel and config values are saved before the request, so they are kept even if the
        // fetch fails.
        final SharedPreferences.Editor editor = prefs(appContext).edit().putString(AdConstants.UserParams.FROM, channel);
        if (adConfig != null) {
            for (Map.Entry<String, String> e : adConfig.entrySet()) {
                editor.putString(e.getKey(), e.getValue());
            }
        }
        editor.apply();
        AdInitApi.Params params = new AdInitApi.Params();
        params.channel = channel;
        params.fullParams = ParamsBuilder.getInstance().buildFullParams(AdRequestUtils.getBaseParams(appContext), null, null, appContext);
        new AdInitApi().request(params, new HttpCallback<String>() {
            @Override
            public void onResponse(int code, String msg, String body) {
                JSONObject data = null;
                try {
                    // A body that is not JSON leaves data null and replaces msg with the exception
                    // text for the error below.
                    data = new JSONObject(body).optJSONObject("data");
                } catch (Exception e) {
                    msg = e.toString();
                }
                // Example: code 0 with no "data" object reports ERROR_GENERIC with msg; a non-zero
                // code such as 5 is passed on as 5.
                if (code != 0 || data == null) {
                    if (listener != null) listener.onError(code == 0 ? AdConstants.ErrorCodes.ERROR_GENERIC : code, msg);
                    return;
                }
                String result = data.toString();
                // Saved before providers start and listeners hear, because slot reads the config
                // back from here on every show.
                prefs(appContext).edit().putString(AdConstants.NovelEvents.AD_INIT_RESULT, result).apply();
                AdShowCounter.getInstance().setDefaultAllCount(data.optString(AdConstants.UserParams.AD_VIEW_NUM));
                JSONArray platforms = data.optJSONArray("ad_platform");
                // Entries whose "pl" has no provider are skipped; the others start with their
                // "id".
                for (int i = 0; platforms != null && i < platforms.length(); i++) {
                    JSONObject o = platforms.optJSONObject(i);
                    AdProvider provider = provider(o.optString("pl"));
                    if (provider != null) provider.init(appContext, o.optString("id"));
                }
                AdEventReporter.reportInit(new AdEventReporter.AdEventInfo(), null, appContext);
                EventBus.getDefault().post(new TheData(AdConstants.NovelEvents.AD_INIT_RESULT, result));
                if (listener != null) listener.onSuccess();
            }

            @Override
            public void onFail(Exception e) {
                if (listener != null) listener.onError(AdConstants.ErrorCodes.ERROR_GENERIC, e.toString());
            }

            @Override
            public void onNetworkException(Exception e) {
                if (listener != null) listener.onError(AdConstants.ErrorCodes.ERROR_NETWORK, e.toString());
            }
        });
    }

    /**
     * The application context given at init, or null before it.
     */
    public static Context context() {
        return appContext;
    }

    /**
     * A value the SDK keeps: the ad config ("novel_ad_init_result") or a value given at init.
     */
    public static String getTheData(String key, Context context) {
        // A missing key gives "".
        return prefs(context).getString(key, "");
    }

    public static void showSplashAd(QqjAdConf conf, ViewGroup container, Activity activity, SplashAdCallback callback) {
        QqjAdItem item = slot(activity, conf.getPosition());
        // No slot means no ad type, and show turns that into a no-fill error.
        AdType<SplashAdCallback> type = item == null ? null : provider(item.platform).createQqjSplashAdType(activity);
        // Only a BaseAdType takes the container, which it is given before the load starts.
        if (type instanceof BaseAdType) {
            ((BaseAdType<?>) type).container = container;
        }
        show(activity, item, conf, type, callback);
    }

    public static void showBannerAd(QqjAdConf conf, Activity activity, BannerAdListener listener) {
        QqjAdItem item = slot(activity, conf.getPosition());
        show(activity, item, conf, item == null ? null : provider(item.platform).createQqjBannerAdType(activity), listener);
    }

    public static void showNativeAd(QqjAdConf conf, Activity activity, NativeAdListener listener) {
        QqjAdItem item = slot(activity, conf.getPosition());
        show(activity, item, conf, item == null ? null : provider(item.platform).createQqjNativeAdType(activity), listener);
    }

    public static void showVideoAd(QqjAdConf conf, Activity activity, AdListener listener) {
        QqjAdItem item = slot(activity, conf.getPosition());
        show(activity, item, conf, item == null ? null : provider(item.platform).createQqjVideoAdType(activity), listener);
    }

    /**
     * Destroys the ads loaded for the position.
     */
    public static void release(String position) {
        // Removed first, so a second release of the same position finds nothing; the ad types are
        // destroyed in the order they were requested.
        List<AdType<?>> types = shown.remove(position);
        for (int i = 0; types != null && i < types.size(); i++) {
            types.get(i).destroy();
        }
    }

    private static <T extends AdCallback> void show(Activity activity, QqjAdItem item, QqjAdConf conf, AdType<T> type, T callback) {
        // A missing slot or ad type ends here with ERROR_NO_FILL naming the position; with no
        // callback nothing happens.
        if (item == null || type == null) {
            if (callback != null) {
                callback.onError(AdConstants.ErrorCodes.ERROR_NO_FILL, "no ad for position " + conf.getPosition());
            }
            return;
        }
        if (!shown.containsKey(conf.getPosition())) {
            shown.put(conf.getPosition(), new ArrayList<AdType<?>>());
        }
        // Each show adds to the position's list, so repeated shows stay filed until that position
        // is released.
        shown.get(conf.getPosition()).add(type);
        // The provider is shared per platform, so adItem always holds the slot of its latest show.
        provider(item.platform).adItem = item;
        type.setCallback(reporting(activity, item, conf, callback));
        // The request is reported before requestAd, so it is counted even when the load fails at
        // once.
        AdEventReporter.reportRequest(info(activity, item), conf.getDataMap(), activity);
        type.requestAd(item, conf);
    }

    /** The slot's event info, with what the provider filled in from the loaded ad. */
    private static AdEventReporter.AdEventInfo info(Activity activity, QqjAdItem item) {
        // Built fresh on each call, so a report made after the load carries the advertiser, plan,
        // content and flag values the provider wrote into the item.
        AdEventReporter.AdEventInfo info = new AdEventReporter.AdEventInfo();
        info.position = item.position;
        info.adPlatform = item.platform;
        info.adId = item.codeId;
        info.adAppid = AdEventReporter.getAppId(activity, item.platform);
        info.adLevel = String.valueOf(item.adLevel);
        info.advertiserId = item.advertiserId;
        info.planId = item.planId;
        info.contentId = item.contentId;
        // flag goes to adTitle for the "my" platform and to reqId for every other platform.
        if (AdConstants.PLATFORM_MY.equals(item.platform)) {
            info.adTitle = item.flag;
        } else {
            info.reqId = item.flag;
        }
        return info;
    }

    /**
     * The listener as the ad type sees it: a shown ad (ad_show), a failed load (ad_err) and a
     * closed ad (ad_close) are reported before the listener hears of them.
     */
    @SuppressWarnings("unchecked")
    private static <T extends AdCallback> T reporting(Activity activity, QqjAdItem item, QqjAdConf conf, T callback) {
        // A null callback stays null, so the ad type gets no listener and no show, error or close
        // report is made.
        if (callback == null) return null;
        List<Class<?>> interfaces = new ArrayList<>();
        // The proxy takes the interfaces of the callback's class and all its superclasses, so it
        // can still be cast to the listener type the ad type expects.
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            interfaces.addAll(Arrays.asList(c.getInterfaces()));
        }
        return (T) Proxy.newProxyInstance(callback.getClass().getClassLoader(), interfaces.toArray(new Class<?>[0]), (proxy, method, args) -> {
            // Methods are matched by name only; for onError the first two arguments are reported
            // as code and message.
            if ("onShow".equals(method.getName())) {
                AdEventReporter.reportShow(info(activity, item), conf.getDataMap(), activity);
            } else if ("onError".equals(method.getName())) {
                AdManager.getInstance().reportError(activity, item, String.valueOf(args[0]), String.valueOf(args[1]));
            } else if ("onClose".equals(method.getName())) {
                EventHelper.eventAdClose(activity, item.position, "");
            }
            // The real listener always runs after the report; unwrapping InvocationTargetException
            // hands the listener's own exception back to the caller unchanged.
            try {
                return method.invoke(callback, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    /**
     * The slot the kept ad config names for a position, or null.
     */
    private static QqjAdItem slot(Context context, String position) {
        try {
            // Before init the stored value is "", which fails to parse; the catch reports that
            // error with a placeholder item and null is returned.
            JSONArray ids = new JSONObject(getTheData(AdConstants.NovelEvents.AD_INIT_RESULT, context)).optJSONArray("ad_ids");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject o = ids.optJSONObject(i);
                // ad_index is compared as text: an entry with ad_index 3 matches position "3". The
                // first match whose platform has a provider wins, and ad_level defaults to 1.
                if (String.valueOf(o.optInt("ad_index")).equals(position) && provider(o.optString("pl")) != null) {
                    return new QqjAdItem(o.optString("pl"), o.optString("val"), o.optInt("ad_level", 1), position, o.optInt("ad_type"));
                }
            }
        } catch (Exception e) {
            AdManager.getInstance().reportError(null, new QqjAdItem("", "", -1, position, -1), "" + AdConstants.ErrorCodes.ERROR_GENERIC, e.toString());
        }
        return null;
    }

    private static AdProvider provider(String platform) {
        AdProvider provider = providers.get(platform);
        if (provider == null) {
            if (AdConstants.PLATFORM_MY.equals(platform)) {
                provider = new QqjAdProvider();
            } else if (AdConstants.PLATFORM_CSJ.equals(platform)) {
                provider = new CsjAdProvider();
            } else if (AdConstants.PLATFORM_BQT.equals(platform)) {
                provider = new BqtAdProvider();
            } else if (AdConstants.PLATFORM_KS.equals(platform)) {
                provider = new KsAdProvider();
            } else if (AdConstants.PLATFORM_GRM.equals(platform)) {
                provider = new GroMoreAdProvider();
            } else {
                // An unknown platform gives null and is not cached.
                return null;
            }
            providers.put(platform, provider);
        }
        return provider;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
