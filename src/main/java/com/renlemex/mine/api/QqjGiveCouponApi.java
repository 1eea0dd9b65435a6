/*
 * Sends a GET with uid and token to the receive-coupon path on the pay host. The reply returns the
 * text and pricing used to show a gift coupon pop-up.
 */
package com.renlemex.mine.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

/**
 * 赠送优惠
 */
public class QqjGiveCouponApi extends BaseApi<QqjGiveCouponApi.Params, QqjGiveCouponApi.Results> {
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.receiveCouponPath;
    }

    @Override
    public String getBaseUrl() {
        return ApiEndpoints.payBaseUrl;
    }

    @Keep
    public static class Params {
        public String uid;          //uid
        public String token;        //登录token
    }

    @Keep
    public static class Results extends BaseResults {
        public Data data;
    }

    @Keep
    public static class Data {
        public String title;            //弹窗标题
        public String tip;              //标题下方加粗文案

        public String good_num;         //具体描述
        public String good_name;        //优惠券名称
        public String good_tip;         //名称下面描述
        public String time_tip;         //时间分割文字描述

        public String btn;              //按钮文字
        public String use_tip;          //底部标签描述

        public String start;            //开始时间
        public String expire;           //结束时间

        public int num;
        public int minute;

        /**
         * These pack fields carry the same data as MyCouponBean in the check-coupon reply, but
         * under snake_case names.
         */
        public int pack_id;             //打包id
        public String pack_name;        //钻石包名称
        public int pack_price;          //原价
        public int discount_p;          //折扣价
        public int discount_r;          //折扣率

        public int good_type;           //类型
    }

}
