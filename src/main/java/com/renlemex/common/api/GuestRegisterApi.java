/*
 * Registers a guest: a GET to the user base URL at the guest register path with no fields of its
 * own, mapping the reply's data into Data. Unlike the guest login reply, Data here has no
 * nickNameStatus field, so that key is ignored if the server sends it.
 */
package com.renlemex.common.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.google.gson.annotations.SerializedName;
import com.renlemex.base.http.retrofit.HttpMethod;

public class GuestRegisterApi extends BaseApi<GuestRegisterApi.Params, GuestRegisterApi.Results> {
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
        return ApiEndpoints.guestRegPath;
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
        public String uid; //用户id

        public String avatar;//头像

        public String nick_name; //昵称

        public String dev; //设备号

        public String token;//token

        public String phone;//手机号

        public String bind;

        /**
         * Mapped from the gtoken key; the other fields use their own names, such as nick_name and
         * login_time.
         */
        @SerializedName("gtoken")
        public String gToken;//gtoken

        public String tags; //用户标签

        public int score;//积分

        public String money;//余额

        public int sex;//性别

        public String login_time;//最后一次登陆时间

        public String reg_time;//注册时间

        public String country;

        public String prov;

        public String city;

        public int attribution;//渠道类型
        public int type = 0;
    }

}
