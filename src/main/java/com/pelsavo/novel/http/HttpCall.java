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
 * parsed into the TypeToken's envelope type. On the main thread: success for code 0, errorMsg with
 * the server's message otherwise (or a fixed message when the request or the parsing fails), then
 * complete.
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
                    if (bean == null) {
                        linster.errorMsg(NET_ERROR);
                    } else if (bean.getCode() == 0) {
                        linster.success(bean);
                    } else {
                        linster.errorMsg(bean.getMsg());
                    }
                    linster.complete();
                }, e -> {
                    linster.errorMsg(NET_ERROR);
                    linster.complete();
                });
    }
}
