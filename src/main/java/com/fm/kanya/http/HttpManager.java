/*
 * Sends request parameters through one shared communicator and turns each reply into a success or
 * error callback. The single instance is created lazily, and the debug flag only takes effect on
 * the first call to getInstance. Each post first checks the forbidden flag and the privacy status.
 * It then judges a response by whether it is empty, against the caller's respIsEmpty expectation.
 * Transport failures become a VerifyException whose status and message are read from the failure's
 * JSON message.
 */
package com.fm.kanya.http;

import android.text.TextUtils;

import com.fm.kanya.verify2.NetworkUtils2;
import com.fm.kanya.verify2.PolicyUtils;
import com.fm.kanya.handler.FileUtils2;
import com.fm.kanya.handler.JsonParser;
import com.fm.kanya.log.Logger;
import com.fm.kanya.app.AppContext;
import com.fm.kanya.listener.Listener;
import com.mob.MobCommunicator;
import com.mob.commons.ForbThrowable;
import com.mob.mobverify.exception.VerifyErr;
import com.mob.mobverify.exception.VerifyException;

import java.util.HashMap;

public class HttpManager {

    /**
     * Created once in the constructor with the chosen key pair, and shared by every request sent
     * by this instance.
     */
    public MobCommunicator communicator;
    public JsonParser json;
    public static volatile HttpManager instance;

    public abstract static class ResultCallback<T> implements Listener {
        public abstract void onSuccess(T data);

        public abstract void onError(VerifyException throwable);
    }

    /**
     * Each branch only picks the key and secret; the rest of the setup is the same whatever the
     * flag.
     */
    public HttpManager(boolean isDebug) {
        String appKey, appSecret;
        if (isDebug) {
            appKey = "";
            appSecret = "";
        } else {
            appKey = "";
            appSecret = "";
        }
        communicator = new MobCommunicator(1024, appKey, appSecret);
        json = new JsonParser();
    }

    /**
     * Double-checked locking on the volatile field builds the instance once; later calls return it
     * unchanged, whatever isDebug they pass.
     */
    public static HttpManager getInstance(boolean isDebug) {
        if (null == instance) {
            synchronized (HttpManager.class) {
                if (null == instance) {
                    instance = new HttpManager(isDebug);
                }
            }
        }

        return instance;
    }

    /**
     * Passes respIsEmpty as false, so an empty response is reported as an error.
     */
    public void post(HashMap<String, Object> postParams, String method, ResultCallback<HashMap> callback) {
        post(postParams, method,false, callback);
    }

    public void post(HashMap<String, Object> postParams, String method,final boolean respIsEmpty, final ResultCallback<HashMap> callback) {
        // Nothing is sent unless the app is not forbidden and the privacy status is exactly 0;
        // otherwise the callback fails at once with a ForbThrowable.
        if (!AppContext.isForbidden() && PolicyUtils.checkPrivacyStatus() == 0) {
            Logger.getInstance().log("[MobVerify][%s][%s] ==>%s", "HttpManager", "post",
                    "Request URL: " + method + ", PARAMS: " + json.toJson(postParams));
            communicator.a(postParams, method,false, new MobCommunicator.a<HashMap>() {
                @Override
                public void a(HashMap hashMapString) {
                    // A null response becomes an empty map, so both branches can test isEmpty;
                    // with respIsEmpty true, a null reply then counts as success.
                    HashMap res = null == hashMapString ? new HashMap() : hashMapString;
                    Logger.getInstance().log("[MobVerify][%s][%s] ==>%s", "HttpManager", "post",
                            "Response: " + json.toJson(res));
                    // When respIsEmpty is set, an empty response is the expected result.
                    if (respIsEmpty){
                        if (res.isEmpty()){
                            callback.onSuccess(res);
                        } else {
                            callback.onError(new VerifyException(VerifyErr.C_RESPONSE_DATA_ABNORMAL));
                        }
                    } else {
                        if (!res.isEmpty()){
                            callback.onSuccess(res);
                        } else {
                            callback.onError(new VerifyException(VerifyErr.C_RESPONSE_DATA_ABNORMAL));
                        }
                    }

                }

                @Override
                public void b(Throwable throwable) {
                    Logger.getInstance().log("[MobVerify][%s][%s] ==>%s", "HttpManager", "post",
                            "Response: " + throwable);
                    // The failure is converted before it reaches the caller, so onError always
                    // receives a VerifyException.
                    dispatchError(throwable, callback);
                }
            });
        } else {
            callback.onError(new VerifyException(new ForbThrowable()));
        }
    }

    private void dispatchError(Throwable throwable, ResultCallback<HashMap> callback) {
        callback.onError(toVerifyException(throwable));
    }

    /**
     * Only a NetworkError has its message parsed as JSON; any other throwable is simply wrapped.
     */
    private VerifyException toVerifyException(Throwable throwable) {
        VerifyException e;
        if (throwable instanceof MobCommunicator.NetworkError) {
            JsonParser json = new JsonParser();
            HashMap error = json.fromJson(throwable.getMessage());
            FileUtils2.castOrDefault(error.get("httpStatus"), Integer.valueOf(-99)).intValue();
            // A missing status falls back to the code of C_NETWORK_ERROR, so a reply without one
            // still reports a network error.
            int plaStatus = FileUtils2.castOrDefault(error.get("status"),
                    Integer.valueOf(VerifyErr.C_NETWORK_ERROR.getCode()));
            String errorDetail = FileUtils2.castOrDefault(error.get("error"), "");
            String msg = NetworkUtils2.getErrorMessage(plaStatus,
                    TextUtils.isEmpty(errorDetail) ? FileUtils2.castOrDefault(error.get("error"), "") : errorDetail);
            // The original throwable is kept as the cause, so the transport failure can still be
            // seen.
            e = new VerifyException(plaStatus, msg, throwable);
        } else {
            e = new VerifyException(throwable);
        }
        return e;
    }

}
