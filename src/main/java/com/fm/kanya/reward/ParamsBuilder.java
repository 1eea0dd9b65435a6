package com.fm.kanya.reward;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the fullParams JSON sent with every ad-platform request: the base params, the request's
 * own map and, under "extend", its extend object. A base that is no JSON object (the reward flow
 * passes the ref alone) is replaced by the SDK's base params, which hold the ref.
 */
public class ParamsBuilder {
    private static final ParamsBuilder INSTANCE = new ParamsBuilder();

    public static ParamsBuilder getInstance() {
        return INSTANCE;
    }

    public String buildFullParams(String baseParams, JSONObject extend, Map<String, String> map, Context context) {
        JSONObject json;
        try {
            json = new JSONObject(baseParams != null && baseParams.startsWith("{") ? baseParams : AdRequestUtils.getBaseParams(context));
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
