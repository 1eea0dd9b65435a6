/*
 * Describes the login request: a raw POST to the user service's alternate login path carrying
 * identity fields. It returns a Data record describing the signed-in user. The presenter sends
 * Params and, on success, hands results.data straight to the view. Only Data maps a reply key onto
 * a differently spelled field.
 */
package com.renlemex.login.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.google.gson.annotations.SerializedName;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

public class QqjLoginApi extends BaseApi<QqjLoginApi.Params, QqjLoginApi.Results> {

    @Override
    public String getBaseUrl() {
        return ApiEndpoints.userBaseUrl;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST_RAW;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.loginAltPath;
    }

    @Keep
    public static class Results extends BaseResults {
        public Data data;
    }

    @Keep
    public static class Params {
        public String uid;
        public String unionid;
        public String oauth_id;
        public String credential;
        public String type;
        public String dev;
    }

    @Keep
    public static class Data {
        public String token;
        public String reg_time;
        public String login_time;
        public String avatar;
        public String nick_name;
        public String bind;
        public String phone;
        public String uid;
        /**
         * Starts at 0 and keeps that value when the reply has no type.
         */
        public int type = 0;
        public int sex;
        public String tags;
        public String money;
        public String country;
        public String prov;
        public String city;
        public int score;
        public String dev;
        public int attribution;
        /**
         * Maps the reply key gtoken onto this camel-case field.
         */
        @SerializedName("gtoken")
        public String gToken;
    }
}
