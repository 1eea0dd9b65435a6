/*
 * Describes the GET request that asks the user service to send a code to a phone number. Success
 * carries the base result fields plus a data list whose items declare no fields.
 */
package com.renlemex.login.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import java.util.ArrayList;

public class QqjLoginPhoneCodeApi extends BaseApi<QqjLoginPhoneCodeApi.Params, QqjLoginPhoneCodeApi.Results> {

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
        return ApiEndpoints.phoneCodePath;
    }

    @Keep
    public static class Params {
        /**
         * This is the only parameter the request sends.
         */
        public String phone;
    }

    @Keep
    public static class Results extends BaseResults {
        public ArrayList<Data> data;
    }

    @Keep
    public static class Data {

    }
}
