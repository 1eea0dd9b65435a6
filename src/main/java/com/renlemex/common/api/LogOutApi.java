/*
 * Sends a GET to the user base URL at the logout path with no fields of its own; the reply is only
 * checked for code 0, since Data has no fields.
 */
package com.renlemex.common.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.renlemex.base.http.retrofit.HttpMethod;

/**
 * 用户注销
 */

public class LogOutApi extends BaseApi<LogOutApi.Params, LogOutApi.Results> {

    @Override
    public String getBaseUrl() {
        return ApiEndpoints.userBaseUrl;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return    ApiEndpoints.logoutPath;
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

    }
}
