/*
 * Sends app errors as "app_err" events that carry the message text, through EventLogApi to
 * ApiEndpoints.eventErrPath. checkUid sends one when the uid is missing.
 */
package com.fm.kanya.net;

import android.content.Context;
import android.text.TextUtils;

import com.fm.kanya.util.LogUtils;
import com.renlemex.common.api.EventLogApi;

import java.util.HashMap;

public class ErrorReporter {
    public static void sendEvent(Context context, HashMap<String, String> params, String url, String tag) {
        // EventLogApi sends to its base url (url, ApiEndpoints.dataBaseUrl) + tag
        EventLogApi api = new EventLogApi<>();
        api.setUrl(tag);
        api.request(context, params, null);
    }

    public static void reportError(Context context, String errorMessage) {
        try {
            LogUtils.log("event==" + errorMessage);
            // The keys event_key and err_msg form the request parameters that sendEvent passes to
            // the api.
            HashMap<String, String> kwParams = new HashMap<>();
            kwParams.put("event_key", "app_err");
            kwParams.put("err_msg", errorMessage);
            sendEvent(context, kwParams, ApiEndpoints.dataBaseUrl, ApiEndpoints.eventErrPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkUid(Context context, String uid) {
        // TextUtils.isEmpty is true for both null and "", so either sends the report.
        if (TextUtils.isEmpty(uid)) {
            reportError(context, "");
            LogUtils.log("uid==================null");
        }
    }
}
