/*
 * Keeps start-time settings and the app/load answer as strings in the private SharedPreferences
 * file "qqj_init_info", through one shared instance. The answer is saved as Gson JSON under a
 * single key and also cached in a field. getInitInfoBean parses the JSON only while that cache is
 * empty, so later reads come from memory, and saveInitInfo updates both the cache and the file.
 * Every switch getter goes through getInitInfoBean, so before any answer they return the field
 * defaults of a new AppInitApi.Data. The agreement-url getters prefer the answer's url and fall
 * back to the one saved at start.
 */
package com.renlemex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renlemex.common.api.AppInitApi;
import com.renlemex.common.utils.AppReadFiled;

/**
 * Keeps what the app sets at start (channel, share ids, agreement urls, app icon) and the app/load
 * answer (switches, urls, limits) in SharedPreferences, for the screens to read back.
 */
public class QqjInitInfoHelper {
    private static final String FILE = "qqj_init_info";
    private static final String KEY_INIT = "init_info";
    private static final QqjInitInfoHelper INSTANCE = new QqjInitInfoHelper();
    /**
     * In-memory copy of the answer. It is null until the first getInitInfoBean or saveInitInfo;
     * saveInitInfo(null) sets it back to null, and the next read then finds "" in the file and
     * builds an empty Data.
     */
    private AppInitApi.Data initInfo;

    public static QqjInitInfoHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Going through the application context means an activity or any other context reaches the
     * same file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private void save(Context context, String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk later, so a read
        // right after a save already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    private String read(Context context, String key) {
        // A missing key reads as "", never null.
        return prefs(context).getString(key, "");
    }

    /** True until the first start has been marked done ("first" = 2 in AppReadFiled). */
    public static boolean isFirstStartApp(Context context) {
        // Only the exact value 2 counts as done; an unset key reads 0, and any other number still
        // means first start.
        return AppReadFiled.getInstance().getInt(context, "first") != 2;
    }

    // ---- the app/load answer ----

    public void saveInitInfo(Context context, AppInitApi.Data data) {
        initInfo = data;
        // A null answer is stored as "", which getInitInfoBean treats as no answer and does not
        // parse.
        save(context, KEY_INIT, data == null ? "" : new Gson().toJson(data));
    }

    /** The last app/load answer; an empty one (all defaults) before the first. */
    public AppInitApi.Data getInitInfoBean(Context context) {
        // Preferences are read only when there is no cached copy: on the first call, or after
        // saveInitInfo(null).
        if (initInfo == null) {
            String json = read(context, KEY_INIT);
            // "" skips parsing. A parse that yields null falls through to the empty Data below, so
            // callers never get null.
            AppInitApi.Data data = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, AppInitApi.Data.class);
            initInfo = data == null ? new AppInitApi.Data() : data;
        }
        return initInfo;
    }

    public int getHome(Context context) {
        return getInitInfoBean(context).home;
    }

    public int getWelfareSw(Context context) {
        return getInitInfoBean(context).welSw;
    }

    public int getFavorSw(Context context) {
        return getInitInfoBean(context).favorSw;
    }

    public boolean isGuessUp(Context context) {
        return getInitInfoBean(context).guessUp == 1;
    }

    public int getLogLevel(Context context) {
        return getInitInfoBean(context).logLevel;
    }

    public int getAdStartT(Context context) {
        return getInitInfoBean(context).adStartT;
    }

    public int getCkSw(Context context) {
        return getInitInfoBean(context).ckSw;
    }

    public int getGameSw(Context context) {
        return getInitInfoBean(context).gameSw;
    }

    public String getShareUrl(Context context) {
        return getInitInfoBean(context).shareUrl;
    }

    public String getH5BaseUrl(Context context) {
        // A null h5BaseUrl is turned into "", so callers can concatenate it; getShareUrl does no
        // such mapping and may return null.
        String url = getInitInfoBean(context).h5BaseUrl;
        return url == null ? "" : url;
    }

    /** The user's reading preference: 0 none, 1 male, 2 female. */
    public int getPreference(Context context) {
        // The key is the uid followed by "yukepianhao", for example uid "123" gives
        // "123yukepianhao", so each user has a separate value; an unset value reads 0.
        return AppReadFiled.getInstance().getInt(context, UserInfoHelper.getInstance().getUid(context) + "yukepianhao");
    }

    // ---- set by the app at start ----

    public void saveR(Context context, String r) {
        save(context, "r", r);
    }

    public void saveDefaultChannel(Context context, String channel) {
        save(context, "default_channel", channel);
    }

    public void saveWxAppInfo(Context context, String appId, String appSecret) {
        // These are two separate apply() edits, not one transaction.
        save(context, "wx_app_id", appId);
        save(context, "wx_app_secret", appSecret);
    }

    public String getWxAppId(Context context) {
        return read(context, "wx_app_id");
    }

    public String getWxAppSecret(Context context) {
        return read(context, "wx_app_secret");
    }

    public void saveQQInfo(Context context, String appId) {
        save(context, "qq_app_id", appId);
    }

    public void saveMicroBlogInfo(Context context, String appKey) {
        save(context, "micro_blog_key", appKey);
    }

    public void saveFlavorsTag(Context context, String tag) {
        save(context, "flavors_tag", tag);
    }

    /**
     * Held only in memory and never persisted; it stays 0 until setAppIcon is called.
     */
    private int appIcon;

    public void setAppIcon(int resId) {
        appIcon = resId;
    }

    /** The url app/load names, or the saved one before app/load has answered. */
    public String getUserAgreementUrl(Context context) {
        String url = getInitInfoBean(context).yhxyUrl;
        // A null or empty url from the answer falls back to the saved one, which is "" if nothing
        // was saved.
        return TextUtils.isEmpty(url) ? read(context, "user_agreement_url") : url;
    }

    public void saveUserAgreementUrl(Context context, String url) {
        save(context, "user_agreement_url", url);
    }

    public String getPrivacyAgreementUrl(Context context) {
        String url = getInitInfoBean(context).yszcUrl;
        return TextUtils.isEmpty(url) ? read(context, "privacy_agreement_url") : url;
    }

    public void savePrivacyAgreementUrl(Context context, String url) {
        save(context, "privacy_agreement_url", url);
    }
}
