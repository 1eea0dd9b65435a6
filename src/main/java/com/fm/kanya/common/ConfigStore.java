package com.fm.kanya.common;

import android.text.TextUtils;

import com.fm.kanya.app.AppContext;
import com.fm.kanya.handler.JsonParser;
import com.fm.kanya.handler.PrefsStore;
import com.fm.kanya.verify5.ConfigInitializer;

import java.util.HashMap;

/**
 * What the MobVerify part keeps across runs: its last server config and the pre-verify and verify
 * timeouts. Its keys are apart from the SecVerify ones (verify2.SdkInfo) in the same preferences.
 */
public class ConfigStore {

    private static PrefsStore store() {
        return new PrefsStore(AppContext.getContext());
    }

    /** 4 s while no config is known; 2 s once one is in memory or cached. */
    public static long getInitTimeOut() {
        if (ConfigInitializer.getInstance().getServerConfig() == null && getCachedConfig() == null) {
            return 4000;
        }
        return 2000;
    }

    public static HashMap<String, Object> getCachedConfig() {
        String json = store().getString("mv_config", null);
        return TextUtils.isEmpty(json) ? null : new JsonParser().fromJson(json);
    }

    public static void saveConfig(HashMap config) {
        if (config == null) {
            store().remove("mv_config");
        } else {
            store().putString("mv_config", new JsonParser().mapToJson(config));
        }
    }

    public static void setPreTimeOut(long preTimeOut) {
        store().putString("mv_preTimeOut", String.valueOf(preTimeOut));
    }

    public static void setVerifyTimeOut(long verifyTimeOut) {
        store().putString("mv_verifyTimeOut", String.valueOf(verifyTimeOut));
    }
}
