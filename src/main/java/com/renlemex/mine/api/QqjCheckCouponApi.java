/*
 * Sends a GET with the uid to the coupon check path on the pay host. The reply holds a new-coupon
 * flag and two nested blocks: the display text of a new coupon, and the pack and discount details
 * of a coupon the user already holds.
 */
package com.renlemex.mine.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.google.gson.annotations.SerializedName;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

/**
 * 检测是否有优惠接口
 */
public class QqjCheckCouponApi extends BaseApi<QqjCheckCouponApi.Params, QqjCheckCouponApi.Results> {
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.checkCouponPath;
    }

    @Override
    public String getBaseUrl() {
        return ApiEndpoints.payBaseUrl;
    }

    @Keep
    public static class Params {
        public String uid;                 //uid
    }

    @Keep
    public static class Results extends BaseResults {
        public Data data;
    }

    @Keep
    public static class Data {
        /**
         * An int flag, not a boolean; its values are not defined in this code.
         */
        public int hasNewCoupon;
        /**
         * Gson leaves an object field null when its key is missing from the reply, so check both
         * nested objects before use.
         */
        public NewCouponBean newCoupon;           //新优惠券
        public MyCouponBean myCoupon;            //我已获取优惠券
    }

    @Keep
    public static class NewCouponBean {            //新优惠券
        public String name;                        //商品名称
        public String title;                       //弹窗标题
        public String tip;                         //副标题
    }

    @Keep
    public static class MyCouponBean {
        public String start;                       //开始时间
        public String expire;                      //结束时间
        @SerializedName("pack_id")
        public int packId;
        @SerializedName("pack_name")
        public String packName;                    //打包名称
        @SerializedName("pack_price")
        public int packPrice;                      //组合优惠
        @SerializedName("discount_p")
        public int discountP;                      //使用时的优惠价格
        @SerializedName("discount_r")
        public int discountR;                      //使用优惠率
    }

}
