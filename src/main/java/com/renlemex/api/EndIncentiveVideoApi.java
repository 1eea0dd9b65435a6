/*
 * Sends the end-of-session request as a form through AdHttp to the API host. Each Params field
 * becomes a form field of the same name, and the reply is parsed into Results.
 */
package com.renlemex.api;

import android.content.Context;

import com.fm.kanya.ad.config.AdConstants;
import com.renlemex.base.http.HttpCallback;

/**
 * Closes a reward-video session; the reply carries the coins granted and the cool-down.
 */
public class EndIncentiveVideoApi {

    public void request(Params params, Context context, HttpCallback<Results> callback) {
        AdHttp.post(AdConstants.ApiPaths.API_HOST, AdConstants.ApiPaths.INCENTIVE_END, params, Results.class, callback);
    }

    public static class Params {
        public int type;
        /**
         * st is the session token taken from the start call's reply.
         */
        public String st;
        public String taskId;
        public String fullParams;
    }

    public static class Results {
        public int code;
        public Data data;
    }

    public static class Data {
        public int coin;
        public int cd;
    }
}
