/*
 * Posts phone and verify_code as a raw body to the check-phone path on the user host. It has the
 * same shape as the bind call minus type; data is a list of field-less Data, so a result shows
 * only through the BaseResults fields.
 */
package com.renlemex.mine.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import java.util.ArrayList;

public class QqjCheckPhoneApi extends BaseApi<QqjCheckPhoneApi.Params, QqjCheckPhoneApi.Results> {
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST_RAW;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.checkPhonePath;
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
