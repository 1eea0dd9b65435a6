package com.pelsavo.novel.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.renlemex.base.http.retrofit.RestClient;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.http.BaseRequestParams;
import com.renlemex.common.http.ServerSetting;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * GET baseUrl + path with the common params and the token/gtoken header (as BaseApi sends them),
 * parsed into the TypeToken's envelope type. On the main thread: success for code 0, then complete;
 * otherwise complete, then errorMsg with the server's message (or a fixed message when the request or
 * the parsing fails), so that an error view it shows is not hidden by complete's content view.
 */
public class HttpCall {
    private static final String NET_ERROR = "网络异常，请稍后重试";

    public static HttpCall create() {
        return new HttpCall();
    }

    public <T extends ComBaseBean> void get(Map<String, ?> params, String baseUrl, String path,
                                            final TypeToken<? extends T> typeToken, final HttpCallLinster<T> linster) {
        Context context = ServerSetting.getContext();
        HashMap<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getToken(context))) {
            headers.put("token", UserInfoHelper.getInstance().getToken(context));
        } else if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getGToken(context))) {
            headers.put("gtoken", UserInfoHelper.getInstance().getGToken(context));
        }
        RestClient.create()
                .url(baseUrl, path)
                .params(BaseRequestParams.getParams(context, params))
                .headers(headers)
                .build()
                .get()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    T bean = null;
                    try {
                        bean = new Gson().fromJson(json, typeToken.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bean != null && bean.getCode() == 0) {
                        linster.success(bean);
                        linster.complete();
                    } else {
                        linster.complete();
                        linster.errorMsg(bean == null ? NET_ERROR : bean.getMsg());
                    }
                }, e -> {
                    linster.complete();
                    linster.errorMsg(NET_ERROR);
                });
    }
}
