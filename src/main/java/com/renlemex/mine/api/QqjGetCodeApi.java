/*
 * Requests a verification code with a GET to the phone-code path on the user host, sending phone
 * and event_key. The reply's data list holds empty Data objects, so only the BaseResults fields
 * carry information.
 */
package com.renlemex.mine.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import java.util.ArrayList;

public class QqjGetCodeApi extends BaseApi<QqjGetCodeApi.Params, QqjGetCodeApi.Results> {
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.phoneCodePath;
    }

    @Override
    public String getBaseUrl() {
        return ApiEndpoints.userBaseUrl;
    }

    @Keep
    public static class Params {
        public String phone;
        public String event_key;
    }

    @Keep
    public static class Results extends BaseApi.BaseResults {
        public ArrayList<Data> data;
    }

    @Keep
    public static class Data {
    }

}
