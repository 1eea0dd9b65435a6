/*
 * Sends a GET to the unread-notice path on the API host with no request fields; the reply's data
 * carries a single count.
 */
package com.renlemex.mine.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

/**
 * 未读通知查询
 */
public class QqjNoticeInfoApi extends BaseApi<QqjNoticeInfoApi.Params, QqjNoticeInfoApi.Results> {
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.unreadNotifyPath;
    }

    @Override
    public String getBaseUrl() {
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
        /**
         * An int defaults to 0, so a missing count and zero unread notices look the same.
         */
        public int cnt;              //未读数量
    }

}
