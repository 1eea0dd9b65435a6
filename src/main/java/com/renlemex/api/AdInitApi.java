package com.renlemex.api;

import com.fm.kanya.ad.config.AdConstants;
import com.renlemex.base.http.HttpCallback;

/**
 * Fetches the ad config of the app: the platforms with their app ids and, per slot, the platform
 * and code id. The raw reply is handed on, as the SDK keeps it.
 */
public class AdInitApi {

    public void request(Params params, HttpCallback<String> callback) {
        AdHttp.post(AdConstants.ApiPaths.AD_HOST, AdConstants.ApiPaths.AD_INIT, params, String.class, callback);
    }

    public static class Params {
        public String channel;
        public String fullParams;
    }
}
