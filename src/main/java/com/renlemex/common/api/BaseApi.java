/*
 * Sends a typed HTTP request and turns the reply into a callback for the API classes in this
 * package. A subclass supplies the base URL, path and method. request() builds the headers and
 * parameters, runs the call through RestClient on the io scheduler, and hands the JSON text to
 * RequestObserver on the main thread. The observer passes the text to pareJsonData, which checks
 * the code field, reacts to two session codes, and uses response() to parse the body into the
 * subclass's R type, found by reflection. Failures reach the callback as negative codes; EVENT_GET
 * calls have no callback at all.
 */
package com.renlemex.common.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import com.fm.kanya.callback.ResultCallback;
import io.reactivex.rxjava3.disposables.Disposable;
import com.fm.kanya.net.ErrorReporter;
import io.reactivex.rxjava3.core.Observer;
import com.fm.kanya.request.Requester;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.fm.kanya.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.base.http.retrofit.RestClient;
import com.renlemex.base.util.SmLog;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.http.BaseRequestParams;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

@Keep
public abstract class BaseApi<P, R> implements Requester<P,R> {

    public abstract HttpMethod getMethod();

    public abstract String getUrl();

    public abstract String getBaseUrl();

    /**
     * 创建参数
     *
     * @return 参数
     */
    private HashMap createMap(P params) {
        // A null params object yields no map, whereas an object with no non-null fields yields an
        // empty map.
        if (params == null) {
            return null;
        }
        try {
            Gson gson = new GsonBuilder().create();
            // Round-trips through JSON so each non-null public field becomes a map key; Gson
            // leaves null fields out and, for a raw HashMap target, reads numbers as Double, so an
            // int field of 5 arrives as 5.0.
            HashMap hashMap = gson.fromJson(gson.toJson(params), new HashMap().getClass());
            SmLog.info("createMap=====" + gson.toJson(hashMap));
            return hashMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a conversion exception, returning an empty map rather than null.
        return new HashMap();
    }

    /**
     * Gives the JSON text of params for the POST_RAW body; a null params object serializes to the
     * text null.
     */
    private String createBody(P params) {
        String objStr = "";
        try {
            Gson gson = new GsonBuilder().create();
            objStr = gson.toJson(params);
            LogUtils.log("===createBody==" + objStr);
        } catch (Exception e) {
            e.toString();
        }
        return objStr;
    }

    @Override
    public void request(final Context context, P params, ResultCallback<R> callback) {
        // Only one session header is sent: the token when stored, otherwise the gtoken, and none
        // when both are empty.
        HashMap< String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getToken(context))) {
            map.put("token", UserInfoHelper.getInstance().getToken(context));
        } else if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getGToken(context))) {
            map.put("gtoken", UserInfoHelper.getInstance().getGToken(context));
        }

        // Builds the parameter map a second time just for the debug log; each request branch below
        // builds its own.
        if (SmLog.isDebug()) {
            Gson gson = new Gson();
            LogUtils.log("paramObj==" + this.getUrl()+""+gson.toJson(BaseRequestParams.getParams(context, createMap(params))));
        }

        // A method other than the four handled below sends nothing and never calls the callback.
        if (getMethod() == HttpMethod.GET) {
            // subscribeOn moves the network call to the io scheduler and observeOn delivers the
            // reply on the main thread, so callback methods run on the main thread.
            RestClient.create()
                    .url(getBaseUrl(), getUrl())
                    .params((HashMap) BaseRequestParams.getParams(context, createMap(params)))
                    .headers(map)
                    .build()
                    .get()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestObserver(context, callback));

        } else if (getMethod() == HttpMethod.POST) {
            RestClient.create()
                    .url(getBaseUrl(), getUrl())
                    .params((HashMap) BaseRequestParams.getParams(context, createMap(params)))
                    .headers(map)
                    .build()
                    .post()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestObserver(context, callback));

        } else if (getMethod() == HttpMethod.POST_RAW) {
            // Only the common parameters, built from a null map, go into the URL through
            // getUrlString, while params travels as the raw JSON body from createBody.
            RestClient.create()
                    .url(getBaseUrl(), BaseRequestParams.getUrlString(BaseRequestParams.getParams(context, null), getUrl()))
                    .params(new HashMap<>())
                    .raw(createBody(params))
                    .headers(map)
                    .build()
                    .postRaw()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( new RequestObserver(context, callback) );
        } else if (getMethod() == HttpMethod.EVENT_GET) {
            // The reply and any error are dropped by the empty observer, so callback is never
            // called for this method.
            RestClient.create()
                    .url(getBaseUrl(), getUrl())
                    .params((HashMap) BaseRequestParams.getParams(context, createMap(params)))
                    .headers(map)
                    .build()
                    .get()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( new Observer<String>() {
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                        }
                    } );
            if (SmLog.isDebug()) {
                try {
                        Gson gson = new Gson();
                    SmLog.info("event===new===" + gson.toJson(createMap(params)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解析数据
     */
    private R response(String json) {
        if (json == null) {
            return null;
        }
        // Reads R from the declared superclass, so the concrete class must extend BaseApi directly
        // with a plain class as the second type argument, as each subclass in this package does;
        // for GetGTokenApi that argument is GetGTokenApi.Results.
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        if (parameterizedType == null) {
            return null;
        }
        Type type = parameterizedType.getActualTypeArguments()[1];
        Class<?> cls = (Class<?>) type;
        // A String result type skips Gson and returns the reply text unchanged.
        if(type.toString().endsWith("java.lang.String")) {
            return (R)(cls.cast(json));
        }
        try {
            return (R) new Gson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null here makes pareJsonData report -315 to the callback.
        return null;
    }




    /**
     * Inner rather than static so it can call getUrl and pareJsonData of the enclosing request.
     */
    public class RequestObserver implements Observer<String> {
        public Context context;
        public ResultCallback<R> callback;

        public RequestObserver(Context context, ResultCallback<R> callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
        }

        @Override
        public void onNext(@NonNull String json) {
            SmLog.info("BaseApi===" + getUrl() + "==" + json);
            pareJsonData(context, getUrl(), json, callback);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            SmLog.error("BaseApi", e);
            if (callback != null) {
                // Socket, unknown-host and timeout exceptions give -314; any other error gives
                // -313, both with an empty message.
                if (e instanceof SocketException || e instanceof UnknownHostException
                        || e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
                    if (context != null) {
                        // network failure
                        callback.onError(-314, "");
                    }
                } else {
                    if (context != null) {
                        callback.onError(-313, "");
                    }
                }
                // Reported whenever a callback exists, even when context is null and no callback
                // method was called; with a null callback the error is only logged.
                ErrorReporter.reportError(context, getUrl() + "" + e.toString());
            }
        }

        @Override
        public void onComplete() {
        }
    };


    @Keep
    public static class BaseResults {
        /**
         * Mirrors the code and msg keys that pareJsonData reads directly from the JSON before
         * parsing R.
         */
        public int code;
        public String msg;
    }
    private void pareJsonData(Context context, String url,  String json, ResultCallback<R> callback) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            int code = jsonObj.optInt("code");
            String msg = jsonObj.optString("msg");
            // Only code 0 counts as success; a reply with code 0 that fails to parse into R still
            // reaches onError with -315.
            if (code == 0) {
                R result = response(json);
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(-315, "");
                }
            } else {
                // For -101 and -212 the side effect runs first, and the server's code and msg are
                // still passed to onError afterwards.
                if (code == -101) {
                    // log in again if a token is stored
                    if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getToken(context))) {
                        QqjApiHelper.getInstance().startUserLogin(context, null);
                    }
                } else if (code == -212) {
                    // clear the stored user and initialize the app again
                    UserInfoHelper.getInstance().clearAll(context);
                    QqjApiHelper.getInstance().initApp(context, null);
                }
                LogUtils.log(msg);
                // onSuccess above is called regardless of context, but every error path here is
                // skipped when context is null.
                if (context != null) {
                    callback.onError(code, msg);
                }
            }
        } catch (Exception e) {
            // Invalid JSON, or an exception thrown from a callback method, ends up here and is
            // reported as -315.
            e.printStackTrace();
            ErrorReporter.reportError(context, url + "" + e.toString());
            LogUtils.log(e.toString());
            if (context != null) {
                callback.onError(-315, "");
            }
        }
    }
}
