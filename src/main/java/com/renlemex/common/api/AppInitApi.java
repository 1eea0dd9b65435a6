/*
 * Describes the request the app makes at start-up: BaseApi sends a GET to the API base URL at the
 * app load path, and Gson maps the reply into Results, with the settings payload under data.
 * Params has no fields, so only the common parameters and the token or gtoken header go out.
 */
package com.renlemex.common.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.google.gson.annotations.SerializedName;
import com.renlemex.base.http.retrofit.HttpMethod;

import java.util.ArrayList;

public class AppInitApi extends BaseApi<AppInitApi.Params, AppInitApi.Results> {
    @Override
    public String getBaseUrl() {
        return ApiEndpoints.apiBaseUrl;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.appLoadPath;
    }

    @Keep
    public static class Params {

    }

    @Keep
    public static class Results extends BaseResults {
        /**
         * Null when the reply has no data key; BaseApi still treats that reply as a success, since
         * it only checks that Results itself parsed.
         */
        public Data data;
    }

    @Keep
    public static class Data {
        public String dev;// 设备标示

        @SerializedName("share_url")
        public String shareUrl;// 分享内容页地址

        @SerializedName("xy_sw")
        public int xySw;

        /**
         * The explicit 0 defaults here and below match what a missing key leaves anyway, because
         * Gson builds Data through its no-argument constructor and only overwrites keys present in
         * the reply.
         */
        public int home = 0;
        public int rash = 0;

        @SerializedName("yhxy_url")
        public String yhxyUrl;//用户协议url

        @SerializedName("yszc_url")
        public String yszcUrl;//隐私政策url

        @SerializedName("log_level")
        public int logLevel = 0;//日志级别

        public int backstage = 0;
        public String kfqq;// kfqq 客服QQ
        public String kfqqq;//Kfqqq 客服QQ号
        @SerializedName("pay_sw")
        public int paySw;//支付开关

        @SerializedName("h5_base_url")
        public String h5BaseUrl;//H5业务路径

        @SerializedName("game_sw")
        public int gameSw = 0;//游戏入口开关

        @SerializedName("guess_up")
        public int guessUp;

        @SerializedName("ad_read_down")
        public int adReadDown = 0;

        @SerializedName("reg_coin")
        public int regCoin;//注册奖励

        @SerializedName("favor_coin")
        public int favorCoin;//收藏奖励

        @SerializedName("ad_start_t")
        public int adStartT;//广告限制时间

        @SerializedName("ad_view_num")
        public int adViewNum;//广告限制次数

        @SerializedName("favor_sw")
        public int favorSw;//收藏开关

        @SerializedName("read_sw")
        public int readSw;//阅读开关

        @SerializedName("welf_sw")
        public int welSw;//福利开关

        @SerializedName("file_sw")
        public int fileSw;

        @SerializedName("dev_sw")
        public int devSw;//设备开关

        @SerializedName("ck_sw")
        public int ckSw;

        @SerializedName("gps_sw")
        public int gpsSw = 0;//gps开关

        @SerializedName("ad_sw")
        public int adSw;//广告开关
        @SerializedName("favor_tag")
        public int favorTag;//是否有收藏标签

        /**
         * Gson fills this from a JSON array using the declared element type Integer; it stays null
         * when the key is absent.
         */
        @SerializedName("tab_hide_sw")
        public ArrayList<Integer> tabHideSw;

        public int getFavorCoin() {
            return favorCoin;
        }

        public String getKfqq() {
            return kfqq;
        }
    }

}
