/*
 * Sends phone, verify_code and type as a raw POST body to the bind-phone path on the user host.
 * The reply's data is a list of Data objects that have no fields, so only the fields inherited
 * from BaseResults carry any information.
 */
package com.renlemex.mine.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import java.util.ArrayList;

public class QqjBindPhoneApi extends BaseApi<QqjBindPhoneApi.Params, QqjBindPhoneApi.Results> {
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST_RAW;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.bindPhonePath;
    }

    @Override
    public String getBaseUrl() {
        return ApiEndpoints.userBaseUrl;
    }

    @Keep
    public static class Params {
        public String phone;
        public String verify_code;
        public String type;
    }

    @Keep
    public static class Results extends BaseApi.BaseResults {
        public ArrayList<Data> data;
    }

    @Keep
    public static class Data {
    }

}
