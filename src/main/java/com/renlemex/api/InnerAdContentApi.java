/*
 * Posts a slot's ad id, platform and position to the ad host through AdHttp. The reply's data
 * object is parsed into SmAdInfoBean, which feeds the own-platform views such as the caption band.
 */
package com.renlemex.api;

import android.content.Context;

import com.fm.kanya.ad.config.AdConstants;
import com.renlemex.base.http.HttpCallback;

/**
 * Fetches the content of an ad of the app's own ("my") platform for one slot.
 */
public class InnerAdContentApi {

    public void request(Params params, Context context, HttpCallback<Results> callback) {
        AdHttp.post(AdConstants.ApiPaths.AD_HOST, AdConstants.ApiPaths.AD_CONTENT, params, Results.class, callback);
    }

    /**
     * These field names, snake_case included, are the form field names sent, because AdHttp takes
     * them straight from this object's JSON.
     */
    public static class Params {
        public String ad_id;
        public String ad_platform;
        public String position;
        public String fullParams;
    }

    public static class Results {
        public int code;
        public String msg;
        public SmAdInfoBean data;
    }

    /**
     * Field names must match the reply's JSON keys exactly, because Gson maps by name. A key the
     * reply lacks leaves a String field null and an int field 0.
     */
    public static class SmAdInfoBean {
        public String id;
        public String adId;
        public String contentId;
        public String planId;
        public String advertiserId;
        public int template;
        public String adTitle;
        public String app_name;
        public String app_icon;
        public String ad_img;
        public String ad_desc;
        public String ad_btn_name;
        public int close_time;
        public String jump_type;
        public String jump_url;
        public String packageName;
    }
}
