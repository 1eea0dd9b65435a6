/*
 * Describes a GET request to the user service's cancel path, sending type, oauth_id and unionid
 * taken from a login attempt. The reply carries a data list whose items declare no fields.
 */
package com.renlemex.login.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import java.util.ArrayList;

public class QqjCancelApi extends BaseApi<QqjCancelApi.Params, QqjCancelApi.Results> {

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
        return ApiEndpoints.cancelLogoutPath;
    }

    @Keep
    public static class Params {
        /**
         * The presenter copies these three values from QqjLoginApi.Params.
         */
        public String type;
        public String oauth_id;
        public String unionid;
    }

    @Keep
    public static class Results extends BaseResults {
        public ArrayList<Data> data;
    }

    @Keep
    public static class Data {

    }
}
