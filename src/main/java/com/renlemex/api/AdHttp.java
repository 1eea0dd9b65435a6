/*
 * Shared transport for the ad-platform API classes. Each class passes a host, a path, a params
 * object and a result class. post flattens the params into form fields, sends them through
 * RestClient on the io scheduler and parses the reply on the main thread. The typed result and the
 * envelope's code and msg both come from the same JSON body, so a result class need not declare
 * code or msg.
 */
package com.renlemex.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renlemex.base.http.HttpCallback;
import com.renlemex.base.http.retrofit.RestClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Posts the params of an ad-platform API as a form and hands the parsed reply to its HttpCallback
 * on the main thread: onResponse(code, msg, result), onNetworkException for I/O errors, onFail
 * for the rest.
 */
class AdHttp {
    /**
     * One Gson serves every call, both to flatten the params and to parse the replies.
     */
    private static final Gson GSON = new Gson();

    static <R> void post(String host, String path, Object params, final Class<R> resultClass, final HttpCallback<R> callback) {
        HashMap<String, String> form = new HashMap<>();
        if (params != null) {
            // Each top-level field of the params' JSON tree becomes one form field, and
            // getAsString is taken of it, so fields must be strings or primitives. For example, a
            // Params with type 2 and st "abc" gives the fields type=2 and st=abc.
            for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(params).getAsJsonObject().entrySet()) {
                // Fields whose value is JSON null are not sent, so an unset String field is absent
                // from the form.
                if (!e.getValue().isJsonNull()) {
                    form.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
        RestClient.create().url(host, path).params(form).build().post()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    // A null callback still sends the request; only the reply is dropped.
                    if (callback == null) return;
                    R result;
                    JsonObject json;
                    try {
                        // If the body is not a JSON object, or the result does not fit the class,
                        // the call goes to onFail and onResponse is not called.
                        json = GSON.fromJson(body, JsonObject.class);
                        // When String is asked for, the raw text is passed through unchanged
                        // instead of being parsed a second time.
                        result = resultClass == String.class ? resultClass.cast(body) : GSON.fromJson(json, resultClass);
                    } catch (Exception e) {
                        callback.onFail(e);
                        return;
                    }
                    // A missing code becomes -1, and a missing or null msg becomes an empty
                    // string.
                    int code = json.has("code") ? json.get("code").getAsInt() : -1;
                    String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
                    callback.onResponse(code, msg, result);
                }, e -> {
                    if (callback == null) return;
                    // I/O failures, such as timeouts, go to onNetworkException. Anything else,
                    // including a non-2xx answer, goes to onFail, and a Throwable that is not an
                    // Exception is wrapped in one first.
                    if (e instanceof IOException) {
                        callback.onNetworkException((Exception) e);
                    } else {
                        callback.onFail(e instanceof Exception ? (Exception) e : new Exception(e));
                    }
                });
    }
}
