/*
 * Posts one content id, together with fullParams, to the ad host through AdHttp as form fields.
 * Only the reply's code is parsed into Results.
 */
package com.renlemex.api;

import android.content.Context;

import com.fm.kanya.ad.config.AdConstants;
import com.renlemex.base.http.HttpCallback;

/**
 * Reports the valid impressions of an ad content.
 */
public class ViewAdNumApi {

    public void postViewAdNum(Params params, Context context, HttpCallback<Results> callback) {
        AdHttp.post(AdConstants.ApiPaths.AD_HOST, AdConstants.ApiPaths.AD_VIEW_NUM, params, Results.class, callback);
    }

    public static class Params {
        public String contentId;
        public String fullParams;
    }

    public static class Results {
        public int code;
    }
}
