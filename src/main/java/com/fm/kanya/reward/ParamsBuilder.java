package com.fm.kanya.reward;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the fullParams JSON sent with every ad-platform request: the base params, the request's
 * own map and, under "extend", its extend object.
 */
public class ParamsBuilder {
    private static final ParamsBuilder INSTANCE = new ParamsBuilder();

    public static ParamsBuilder getInstance() {
        return INSTANCE;
    }

    public String buildFullParams(String baseParams, JSONObject extend, Map<String, String> map, Context context) {
        JSONObject json;
        try {
            json = baseParams == null || baseParams.isEmpty() ? new JSONObject() : new JSONObject(baseParams);
            if (map != null) {
                for (Map.Entry<String, String> e : map.entrySet()) {
                    json.put(e.getKey(), e.getValue());
                }
            }
            if (extend != null) {
                json.put("extend", extend.toString());
            }
        } catch (JSONException e) {
            AppLogger.logError(e);
            json = new JSONObject();
        }
        return json.toString();
    }
}
