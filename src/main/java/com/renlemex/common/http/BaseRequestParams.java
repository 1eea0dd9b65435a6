/*
 * Builds request parameters. getParams starts with the common fields, which are uid, dev and the
 * package version (each added only when non-empty) plus os=android. It then copies the request's
 * own non-null entries on top, so a request key with the same name replaces a common one.
 * getEntityStr turns that map into a URL-encoded query; getUrlString encodes any map and appends
 * it to a path. Pairs follow HashMap iteration order, so their order is not fixed.
 */
package com.renlemex.common.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.renlemex.common.UserInfoHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The common params every request carries (uid, dev, app version, os) merged with a request's own,
 * and the query-string helpers.
 */
public class BaseRequestParams {

    public static HashMap<String, Object> getParams(Context context, Map biz) {
        HashMap<String, Object> params = new HashMap<>();
        // With a null context only the request's own entries are returned, and there is no os
        // entry.
        if (context != null) {
            putNotEmpty(params, "uid", UserInfoHelper.getInstance().getUid(context));
            putNotEmpty(params, "dev", UserInfoHelper.getInstance().getDev(context));
            putNotEmpty(params, "version", getVersionName(context));
            params.put("os", "android");
        }
        if (biz != null) {
            for (Object key : biz.keySet()) {
                Object value = biz.get(key);
                // Null keys and values are skipped. A later put replaces a common one, for example
                // a request uid "9" overrides the saved uid.
                if (key != null && value != null) {
                    params.put(key.toString(), value);
                }
            }
        }
        return params;
    }

    /** path?k=v&... */
    public static String getUrlString(Map params, String path) {
        String query = getQuery(params);
        // An empty or null map returns the path unchanged, with no trailing "?".
        return TextUtils.isEmpty(query) ? path : path + "?" + query;
    }

    /** k=v&... of the common params and the given ones, with no leading "?". */
    public static String getEntityStr(Context context, Map params) {
        return getQuery(getParams(context, params));
    }

    private static String getQuery(Map params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                if (value == null) {
                    continue;
                }
                // '&' goes only between pairs, for example {a:1, b:"x y"} gives "a=1&b=x+y", since
                // URLEncoder encodes a space as "+".
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(encode(key.toString())).append('=').append(encode(value.toString()));
            }
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static void putNotEmpty(Map<String, Object> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    private static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // Any failure gives null, which putNotEmpty then drops.
            return null;
        }
    }
}
