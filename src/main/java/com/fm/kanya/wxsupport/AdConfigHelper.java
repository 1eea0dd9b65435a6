/*
 * Reads ad settings and builds shared request parameters for ad pages. Each lookup re-parses the
 * JSON that QqjAdSdk stores under novel_ad_init_result. getAdField scans its ad_ids array, with
 * getAdValue and getAdPlatform reading the val and pl fields, while getPlatformId scans
 * ad_platform. addCommonParams fills a string map with login and layout values, and
 * buildCommonParamsJson serializes that map with Gson.
 */
package com.fm.kanya.wxsupport;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renlemex.ad.QqjAdSdk;
import com.renlemex.base.util.BaseUiUtils;
import com.renlemex.base.util.SmLog;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.UserInfoHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告相关配置
 */

public class AdConfigHelper {

    /**
     * Produces a flat JSON object of strings such as showType, ck_sw, token and uid; the context
     * must be an Activity, since addCommonParams casts it.
     */
    public static String buildCommonParamsJson(Context mContext) {
        Gson gson = new Gson();
        HashMap<String, String> map = new HashMap<>();
        map.put("showType", "2");

        map.put("ck_sw", QqjInitInfoHelper.getInstance().getCkSw(mContext) + "");

        map = addCommonParams(mContext, map);

        return gson.toJson(map);
    }

    public static String getAdValue(Context context, String postion) {

        return getAdField(context, postion, "val");
    }

    public static String getAdPlatform(Context context, String postion) {
        return getAdField(context, postion, "pl");
    }

    /**
     * Fills the given map, or a new one when null, and returns it, overwriting existing keys. Only
     * one of token and gtoken is put, preferring a non-empty token; uid is skipped when empty.
     */
    public static HashMap<String, String> addCommonParams(Context mContext, HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }

        if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getToken(mContext))) {
            map.put("token", UserInfoHelper.getInstance().getToken(mContext));
        } else if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getGToken(mContext))) {
            map.put("gtoken", UserInfoHelper.getInstance().getGToken(mContext));
        }
        if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getUid(mContext))) {
            map.put("uid", UserInfoHelper.getInstance().getUid(mContext));
        }
        // The cast makes a non-Activity context throw ClassCastException; the bar height is
        // converted from px to dp and stored as text.
        map.put("barheight", BaseUiUtils.pxToDp(mContext, BaseUiUtils.getBarHeight((Activity) mContext)) + "");

        return map;
    }

    /**
     * 获取平台id string
     */
    public static String getPlatformId(Context context, String pl) {
        // Returns the id of the first ad_platform entry whose pl equals the argument, or an empty
        // string when pl is null, data is missing, nothing matches or parsing fails.
        if (pl == null) {
            return "";
        }

        String novelAdInitResult = QqjAdSdk.getTheData(
                "novel_ad_init_result", context);
        if (novelAdInitResult != null) {
            try {
                JSONObject json = new JSONObject(novelAdInitResult);
                JSONArray adPlatforms = json.optJSONArray("ad_platform");
                if (adPlatforms != null) {
                    int n = adPlatforms.length();
                    for (int i = 0; i < n; i++) {
                        JSONObject o = adPlatforms.optJSONObject(i);
                        if (pl.equals(o.optString("pl"))) {
                            String id = o.optString("id");
                            if (id != null){
                                return id;
                            }
                        }
                    }
                }
            } catch (JSONException jex) {
                jex.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Returns fieldName from the first ad_ids entry matching postion, or null when postion or the
     * stored data is null, nothing matches or parsing fails.
     */
    public static String getAdField(Context context, String postion, String fieldName) {
        if (postion == null) {
            return null;
        }

        String novelAdInitResult = QqjAdSdk.getTheData(
                "novel_ad_init_result", context);
        SmLog.debug("getAdCodeId novelAdInitResult: "
                + novelAdInitResult);
        if (novelAdInitResult != null) {
            try {
                JSONObject json = new JSONObject(novelAdInitResult);
                JSONArray adCodes = json.optJSONArray("ad_ids");
                if (adCodes != null) {
                    int n = adCodes.length();
                    for (int i = 0; i < n; i++) {
                        JSONObject o = adCodes.optJSONObject(i);
                        // ad_index is read with optInt and compared as text, so postion "3"
                        // matches 3 or "3"; a missing ad_index reads as 0, so postion "0" matches
                        // such entries.
                        if (postion.equals(String.valueOf(o.optInt("ad_index")))) {
                            String val = o.optString(fieldName);
                            SmLog.debug("getOriginalAdValue() position[" + postion + "] " + fieldName +" = " + val);

                            return val;
                        }
                    }
                }
            } catch (JSONException jex) {
                jex.printStackTrace();
            }
        }
        return null;
    }

}
