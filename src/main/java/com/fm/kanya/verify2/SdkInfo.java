package com.fm.kanya.verify2;

import android.text.TextUtils;

import com.fm.kanya.app.AppContext;
import com.fm.kanya.handler.JsonParser;
import com.fm.kanya.handler.PrefsStore;

import java.util.HashMap;

/**
 * What the one-key login keeps across runs: the last server config, the no-UI switch, the OAID,
 * the privacy-grant flag and the last pre-verify outcome.
 */
public class SdkInfo {

    private static PrefsStore store() {
        return new PrefsStore(AppContext.getContext());
    }

    public static HashMap getLocalConfig() {
        String json = store().getString("config", null);
        return TextUtils.isEmpty(json) ? null : new JsonParser().fromJson(json);
    }

    public static void saveConfig(HashMap config) {
        if (config == null) {
            store().remove("config");
        } else {
            store().putString("config", new JsonParser().mapToJson(config));
        }
    }

    public static void setAllowNoUi(int allowNoUi) {
        store().putString("allowNoUI", String.valueOf(allowNoUi));
    }

    public static boolean isNoUiSwitchOn() {
        return "1".equals(store().getString("allowNoUI", "0"));
    }

    public static String getSavedOaid() {
        return store().getString("oaid", null);
    }

    public static void saveOaid(String oaid) {
        store().putString("oaid", oaid);
    }

    public static void setCachedResult(String result) {
        if (result == null) {
            store().remove("cachedResult");
        } else {
            store().putString("cachedResult", result);
        }
    }

    public static boolean isGrantPending() {
        return "1".equals(store().getString("grantPending", "0"));
    }

    public static void setGrantPending(boolean pending) {
        store().putString("grantPending", pending ? "1" : "0");
    }

    /** Whether a pre-verify has succeeded on this install (written by VerifyCache). */
    public static boolean getPreResult() {
        return "1".equals(store().getString("preResult", "0"));
    }
}
