/*
 * Reads every value with QqjAdSdk.getTheData by key. getBaseParams gathers uid, device, ref,
 * source, app type and the SDK version into one JSON string for requests.
 */
package com.fm.kanya.reward;

import android.content.Context;
import android.text.TextUtils;

import com.fm.kanya.ad.config.AdConstants;
import com.renlemex.ad.QqjAdSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user and app values every ad-platform request carries, from what the app gave QqjAdSdk.init
 * and from the kept ad config.
 */
public class AdRequestUtils {

    public static String getBaseParams(Context context) {
        JSONObject json = new JSONObject();
        // JSONObject.put drops a key whose value is null, so a value that was never stored is left
        // out. If a put fails, the error is logged and the fields added so far are still returned.
        try {
            json.put(AdConstants.UserParams.UID, getUid(context));
            json.put(AdConstants.UserParams.DEV, getDeviceId(context));
            json.put("r", getRef(context));
            json.put(AdConstants.UserParams.FROM, QqjAdSdk.getTheData(AdConstants.UserParams.FROM, context));
            json.put("app_type", getAppType(context));
            json.put(AdConstants.StorageKeys.SDK_VERSION, AdConstants.SDK_VERSION);
        } catch (JSONException e) {
            AppLogger.logError(e);
        }
        return json.toString();
    }

    public static String getAppType(Context context) {
        String type = QqjAdSdk.getTheData("app_type", context);
        // An empty or missing stored type falls back to TYPE_NOVEL.
        return TextUtils.isEmpty(type) ? AdConstants.TYPE_NOVEL : type;
    }

    public static int getIsPopup(Context context) {
        try {
            // Reads is_popup from the stored init result JSON: a missing key gives 0 through
            // optInt, and text that does not parse gives 0.
            return new JSONObject(QqjAdSdk.getTheData(AdConstants.NovelEvents.AD_INIT_RESULT, context)).optInt("is_popup");
        } catch (JSONException e) {
            return 0;
        }
    }

    public static String getRef(Context context) {
        return QqjAdSdk.getTheData("r", context);
    }

    public static String getDeviceId(Context context) {
        return QqjAdSdk.getTheData(AdConstants.UserParams.DEV, context);
    }

    public static String getUid(Context context) {
        return QqjAdSdk.getTheData(AdConstants.UserParams.UID, context);
    }
}
