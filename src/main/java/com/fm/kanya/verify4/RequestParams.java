package com.fm.kanya.verify4;

import android.content.Context;

import com.fm.kanya.app.AppContext;
import com.fm.kanya.handler.PrefsStore;
import com.fm.kanya.stats.LogPayload;
import com.fm.kanya.verify2.NetworkUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Builds the parameters of the sign-in service's requests around this install's device id.
 */
public class RequestParams {

    private static final RequestParams instance = new RequestParams();
    private volatile boolean initPending = true;

    public static RequestParams getInstance() {
        return instance;
    }

    /** The install's device id, made once and kept. */
    public synchronized String getDuid() {
        PrefsStore store = new PrefsStore(AppContext.getContext());
        String duid = store.getString("duid", null);
        if (duid == null) {
            duid = UUID.randomUUID().toString();
            store.putString("duid", duid);
        }
        return duid;
    }

    public HashMap<String, Object> build() {
        Context context = AppContext.getContext();
        HashMap<String, Object> params = new HashMap<>();
        params.put("duid", getDuid());
        params.put("pkg", context.getPackageName());
        params.put("operator", NetworkUtils2.getDefaultOperator());
        return params;
    }

    public HashMap<String, Object> buildInitParams() {
        HashMap<String, Object> params = build();
        params.put("appId", VerifyConfig.getInstance().getAppId());
        return params;
    }

    public HashMap<String, Object> buildPvParams() {
        HashMap<String, Object> params = build();
        params.put("initPending", initPending);
        return params;
    }

    public HashMap<String, Object> buildLogParams(LogPayload payload) {
        HashMap<String, Object> params = build();
        HashMap<String, Object> record = new HashMap<>();
        record.put("tag", payload.tag);
        record.put("step", payload.step);
        record.put("innerStep", payload.innerStep);
        record.put("startTime", payload.startTime);
        record.put("endTime", payload.endTime);
        record.put("duration", payload.duration);
        record.put("innerDuration", payload.innerDuration);
        record.put("error", payload.error);
        record.put("code", payload.code);
        record.put("innerCode", payload.innerCode);
        record.put("message", payload.message);
        record.put("innerMessage", payload.innerMessage);
        record.put("cacheHit", payload.cacheHit);
        record.put("timestamp", payload.timestamp);
        ArrayList<Object> list = new ArrayList<>();
        list.add(record);
        params.put("list", list);
        return params;
    }

    public HashMap<String, Object> buildTokenParams(String token) {
        HashMap<String, Object> params = build();
        params.put("token", token);
        return params;
    }

    public void setInitPending(boolean initPending) {
        this.initPending = initPending;
    }

    public boolean isPvSkipped() {
        return false;
    }
}
