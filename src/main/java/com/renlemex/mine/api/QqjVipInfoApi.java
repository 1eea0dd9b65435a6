/*
 * Sends a GET to the my-VIP path on the pay host with no request fields and returns membership
 * state, validity times and a pop-up tip.
 */
package com.renlemex.mine.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.google.gson.annotations.SerializedName;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

/**
 * vip信息
 */
public class QqjVipInfoApi extends BaseApi<QqjVipInfoApi.Params, QqjVipInfoApi.Results> {
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.myVipPath;
    }

    @Override
    public String getBaseUrl() {
        return ApiEndpoints.payBaseUrl;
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
        /**
         * vip and status are separate ints, so vip 1 with status 1 describes a membership that
         * exists but has expired; check both.
         */
        public int vip;                      //1,有会员，0 无
        /**
         * Both times are kept as raw strings; this class does no date parsing.
         */
        @SerializedName("effect_time")
        public String effectTime;            //生效时间
        public int status;                   //1 已过期，0 未过期
        @SerializedName("expire_time")
        public String expireTime;            //过期时间
        @SerializedName("tip_msg")
        public String tipMsg;                //提示描述
        @SerializedName("tip_price")
        public String tipPrice;              //最终折合每月价格
    }

}
