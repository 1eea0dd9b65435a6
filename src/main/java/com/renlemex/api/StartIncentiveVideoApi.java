package com.renlemex.api;

import android.content.Context;

import com.fm.kanya.ad.config.AdConstants;
import com.renlemex.base.http.HttpCallback;

/**
 * Opens a reward-video session; the reply's st is the session token the end call gives back.
 */
public class StartIncentiveVideoApi {

    public void request(Params params, Context context, HttpCallback<Results> callback) {
        AdHttp.post(AdConstants.ApiPaths.API_HOST, AdConstants.ApiPaths.INCENTIVE_START, params, Results.class, callback);
    }

    public static class Params {
        public int type;
        public String fullParams;
    }

    public static class Results {
        public int code;
        public Data data;
    }

    public static class Data {
        public String st;
    }
}
