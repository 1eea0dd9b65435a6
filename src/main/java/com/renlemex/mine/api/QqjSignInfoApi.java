/*
 * Sends a GET with uid and token to the check-sign path on the API host and reads one int status
 * from data.
 */
package com.renlemex.mine.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

public class QqjSignInfoApi extends BaseApi<QqjSignInfoApi.Params, QqjSignInfoApi.Results> {
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.checkSignPath;
    }

    @Override
    public String getBaseUrl() {
        return ApiEndpoints.apiBaseUrl;
    }

    @Keep
    public static class Params {
        public String uid;
        public String token;
    }

    @Keep
    public static class Results extends BaseApi.BaseResults {
        public Data data;
    }

    @Keep
    public static class Data {
        /**
         * Its values are not spelled out here, and like any int field it reads 0 if never set.
         */
        public int status;
    }

}
