/*
 * Issues a GET to the app store link path on the API host and reads back a single URL inside data.
 * Params is empty, so the call sends no request fields of its own.
 */
package com.renlemex.mine.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

/**
 * 应用市场跳转链接请求接口
 */
public class QqjAppStoreApi extends BaseApi<QqjAppStoreApi.Params, QqjAppStoreApi.Results> {
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.appStoreUrlPath;
    }

    @Override
    public String getBaseUrl() {
        // Same host as the update and unread-notice queries, unlike the phone calls, which go to
        // userBaseUrl.
        return ApiEndpoints.apiBaseUrl;
    }

    @Keep
    public static class Params {
    }

    @Keep
    public static class Results extends BaseResults {
        public Data data;
    }

    @Keep
    public static class Data {
        public String url;
    }

}
