/*
 * Builds two kinds of event record, an error report and a share-invite report, and sends each
 * through a new EventLogApi request on the calling thread with no result callback.
 */
package com.renlemex.common.utils;

import android.content.Context;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.renlemex.common.api.EventLogApi;

public class EventApiUtils {

    public static void reportError(Context context, String err_msg) {
        EventError param = new EventError();
        param.event_key = "app_err";
        param.err_msg = err_msg;
        String url = ApiEndpoints.eventErrPath;
        EventLogApi api = new EventLogApi<>();
        api.setUrl(url);
        // No callback is passed, so the caller never learns the outcome.
        api.request(context, param, null);
    }

    public static void reportShareInvite(Context context, String no, int type, String position) {
        EventShare param = new EventShare();
        param.event_key = "share_inva_friend";
        param.no = no;
        param.position = position;
        // The int is sent as text; for example, 2 becomes "2".
        param.type = type + "";
        String url = ApiEndpoints.eventLogPath;
        EventLogApi api = new EventLogApi<>();
        api.setUrl(url);
        api.request(context, param, null);
    }

    @Keep
    public static class EventError {
        public String event_key;
        public String err_msg;
    }

    @Keep
    public static class EventShare {
        public String event_key;
        public String no;
        public String position;
        public String type;
    }
}
