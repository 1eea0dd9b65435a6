/*
 * Sends parameter maps to a URI through a MobCommunicator and turns the reply into success or
 * error callbacks. One shared instance is built by getInstance. post checks the forbidden and
 * privacy state first and logs the request. A reply map then goes through an emptiness check,
 * while a failure goes through reportError. reportError turns network errors that carry a JSON
 * body into a VerifyException with a status and message.
 */
package com.fm.kanya.net3;


import com.fm.kanya.handler.FileUtils2;
import com.fm.kanya.handler.JsonParser;
import com.fm.kanya.app.AppContext;
import com.fm.kanya.log.Logger;
import com.fm.kanya.verify2.NetworkUtils2;
import com.fm.kanya.verify2.PolicyUtils;
import com.fm.kanya.listener.Listener;
import com.mob.MobCommunicator;
import com.mob.commons.ForbThrowable;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;

import java.util.HashMap;

public class HttpClient {

    public MobCommunicator communicator;
    public JsonParser jsonParser;
    public static volatile HttpClient instance;

    public HttpClient(boolean inGlobal) {
        String appId;
        String appKey;
        if (inGlobal) {
            appId = "";
            appKey = "";
        } else {
            appId = "";
            appKey = "";
        }
        communicator = new MobCommunicator(1024, appId, appKey);
        jsonParser = new JsonParser();
    }

    /**
     * Double-checked locking on a volatile field; inGlobal only matters on the first call, and
     * later calls return the existing instance whatever they pass.
     */
    public static HttpClient getInstance(boolean inGlobal) {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient(inGlobal);
                }
            }
        }
        return instance;
    }



    public void post(HashMap<String, Object> params, String uri, final JsonCallback<HashMap> callback) {
        post(params, uri, false, callback);
    }

    /**
     * expectEmpty 为 true 时，只有响应为空才回调成功
     */
    public void post(HashMap<String, Object> params, String uri, final boolean expectEmpty, final JsonCallback<HashMap> callback) {
        // Both conditions must hold; otherwise onError is called at once on the caller's thread
        // with a VerifyException wrapping ForbThrowable, and no request is made.
        if (!AppContext.isForbidden()
                && PolicyUtils.checkPrivacyStatus() == 0) {
            Logger.getInstance().debug("[SecVerify][%s][%s] ==>%s", "HttpManager", "post",
                    "Request URL: " + uri + ", PARAMS: " + jsonParser.toJson(params));
            communicator.a(params, uri, false, new MobCommunicator.a<HashMap>() {
                @Override
                public void a(HashMap hashMap) {
                    // A null reply is treated as an empty map, so the checks below never see null.
                    if (hashMap == null) {
                        hashMap = new HashMap();
                    }
                    Logger.getInstance().debug("[SecVerify][%s][%s] ==>%s", "HttpManager", "post",
                            "onResultOk: " + getParser(HttpClient.this).toJson(hashMap));
                    // expectEmpty flips the rule: with it, an empty map succeeds and any content
                    // gives C_RESPONSE_DATA_ABNORMAL; without it, the empty map is the abnormal
                    // case.
                    if (expectEmpty) {
                        if (hashMap.isEmpty()) {
                            callback.onSuccess(hashMap);
                        } else {
                            callback.onError(new VerifyException(VerifyErr.C_RESPONSE_DATA_ABNORMAL));
                        }
                    } else {
                        if (hashMap.isEmpty()) {
                            callback.onError(new VerifyException(VerifyErr.C_RESPONSE_DATA_ABNORMAL));
                        } else {
                            callback.onSuccess(hashMap);
                        }
                    }
                }

                @Override
                public void b(Throwable e1) {
                    Logger.getInstance().debug("[SecVerify][%s][%s] ==>%s", "HttpManager", "post", "onResultError: " + e1);
                    HttpClient.this.reportError(e1, callback);
                }
            });
        } else {
            callback.onError(new VerifyException(new ForbThrowable()));
        }
    }

    private void reportError(Throwable e, JsonCallback callback) {
        VerifyException verifyException = null;
        // A NetworkError's message is parsed as JSON. The status is read through castOrDefault
        // with the C_NETWORK_ERROR code as default, and the error text with an empty string as
        // default. Both then feed NetworkUtils2.getErrorMessage.
        if (e instanceof MobCommunicator.NetworkError) {
            JsonParser jsonParser = new JsonParser();
            HashMap<String,Object> error=jsonParser.fromJson(e.getMessage());
            int status = FileUtils2.castOrDefault(error.get("status"), VerifyErr.C_NETWORK_ERROR.getCode());

            String errorText = FileUtils2.castOrDefault(error.get("error"), "");

            String message = NetworkUtils2.getErrorMessage(status, errorText);

            verifyException = new VerifyException(status, message, e);
        } else {
            verifyException = new VerifyException(e);
        }
        callback.onError(verifyException);
    }




    public static abstract class JsonCallback<T> implements Listener {

        public abstract void onSuccess(T object);

        public abstract void onError(VerifyException e);
    }

    /** 获取客户端传输-解析器*/
    public static JsonParser getParser(HttpClient httpClient) {
        return httpClient.jsonParser;
    }


    /**
     * Exposes the private reportError, so code outside this class can route a throwable through
     * the same error mapping to a callback.
     */
    public static void fail(HttpClient httpClient, Throwable e, JsonCallback callback) {
        httpClient.reportError(e, callback);
    }


}
