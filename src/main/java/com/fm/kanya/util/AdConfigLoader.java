package com.fm.kanya.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renlemex.ad.QqjAdSdk;
import com.renlemex.common.UserInfoHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The app's view of the ad config: what it hands QqjAdSdk.init (the user's uid and device id),
 * and per position, read from the config the SDK keeps, whether a slot is open and its platform,
 * code id and app id.
 */
public class AdConfigLoader {

    public static HashMap<String, String> getAdConfig(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserInfoHelper.getInstance().getUid(context));
        map.put("dev", UserInfoHelper.getInstance().getDev(context));
        return map;
    }

    /**
     * Whether the kept config has a slot with a code id for the position.
     */
    public static boolean isAdOpen(Context context, String position) {
        return !TextUtils.isEmpty(getAdId(context, position));
    }

    public static boolean isCloseDialogEnabled(Context context, String position) {
        JSONObject slot = slot(context, position);
        return slot != null && slot.optInt("close_dialog") == 1;
    }

    public static HashMap<String, String> getAdParams(String bookId, String chapterNum) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(bookId)) {
            map.put("book_id", bookId);
        }
        if (!TextUtils.isEmpty(chapterNum)) {
            map.put("chapter_num", chapterNum);
        }
        return map;
    }

    /**
     * The book and reading progress a reader slot's request carries; the position's events take
     * them from BookProgressCache.
     */
    public static HashMap<String, String> buildDataMap(String bookId, String chapterNum, String chapterProgress, String position) {
        HashMap<String, String> map = getAdParams(bookId, chapterNum);
        map.put("chapter_progress", chapterProgress);
        return map;
    }

    public static String adPos2Str(String adPos) {
        return adPos == null ? "" : adPos.trim();
    }

    public static String getAdId(Context context, String position) {
        JSONObject slot = slot(context, position);
        return slot == null ? "" : slot.optString("val");
    }

    public static String getPlatform(Context context, String position) {
        JSONObject slot = slot(context, position);
        return slot == null ? "" : slot.optString("pl");
    }

    public static String getAppId(Context context, String platform) {
        try {
            JSONArray platforms = new JSONObject(QqjAdSdk.getTheData("novel_ad_init_result", context)).optJSONArray("ad_platform");
            for (int i = 0; platforms != null && i < platforms.length(); i++) {
                if (platforms.optJSONObject(i).optString("pl").equals(platform)) {
                    return platforms.optJSONObject(i).optString("id");
                }
            }
        } catch (Exception e) {
            Log.w("AdConfigLoader", e);
        }
        return "";
    }

    private static JSONObject slot(Context context, String position) {
        try {
            JSONArray ids = new JSONObject(QqjAdSdk.getTheData("novel_ad_init_result", context)).optJSONArray("ad_ids");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                if (String.valueOf(ids.optJSONObject(i).optInt("ad_index")).equals(adPos2Str(position))) {
                    return ids.optJSONObject(i);
                }
            }
        } catch (Exception e) {
            Log.w("AdConfigLoader", e);
        }
        return null;
    }
}
