/*
 * Sends an event as a form to the data host through AdHttp. Each non-null Params field becomes a
 * form field of the same name, so unset fields are left out rather than sent empty.
 */
package com.renlemex.api;

import com.fm.kanya.ad.config.AdConstants;
import com.renlemex.base.http.HttpCallback;

/**
 * Sends one ad event (init, request, show, click, error, download) to the ad platform's event log.
 */
public class EventLogApi {

    public void postEvent(Params params, HttpCallback<Results> callback) {
        AdHttp.post(AdConstants.ApiPaths.DATA_HOST, AdConstants.ApiPaths.EVENT_LOG, params, Results.class, callback);
    }

    public static class Params {
        public String eventKey;
        public String position;
        public String adAppid;
        public String adPlatform;
        public String adId;
        public String advertiserId;
        public String planId;
        public String contentId;
        public String adTitle;
        public String reqId;
        public String errCode;
        public String errMsg;
        public String adLevel;
        public String fullParams;
    }

    /**
     * Only the reply's code is parsed here; the msg reaches the caller through onResponse.
     */
    public static class Results {
        public int code;
    }
}
