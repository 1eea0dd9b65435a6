/*
 * Posts phone and verify_code as a raw body to the log-off path on the user host, the same fields
 * as the check-phone call. Its data list holds empty Data objects, so only the BaseResults fields
 * report the outcome.
 */
package com.renlemex.mine.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import java.util.ArrayList;

public class QqjLogoutApi extends BaseApi<QqjLogoutApi.Params, QqjLogoutApi.Results> {
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST_RAW;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.logOffPath;
    }

    @Override
    public String getBaseUrl() {
        return ApiEndpoints.userBaseUrl;
    }

    @Keep
    public static class Params {
        public String phone;
        public String verify_code;
    }

    @Keep
    public static class Results extends BaseApi.BaseResults {
        public ArrayList<Data> data;
    }

    @Keep
    public static class Data {
    }

}
