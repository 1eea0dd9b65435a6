/*
 * Describes the GET request for the latest app version and how its reply is read. getMethod,
 * getUrl and getBaseUrl supply the verb, path and host to BaseApi, which is typed by the empty
 * Params and by Results, whose data field holds one Data. Data groups version and download links,
 * pop-up throttling counters, and pop-up text.
 */
package com.renlemex.mine.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.google.gson.annotations.SerializedName;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

/**
 * 检查新版本更新接口
 */
public class AppUpdateApi extends BaseApi<AppUpdateApi.Params, AppUpdateApi.Results> {
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.upgradeInfoPath;
    }

    @Override
    public String getBaseUrl() {
        return ApiEndpoints.apiBaseUrl;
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
        /*获取最新版本信息*/
        public String version;               //版本
        @SerializedName("download_url")
        public String downloadUrl;           //下载链接
        /**
         * Only values 1 and 2 are described, so any other value has no defined pop-up mode.
         */
        public int way;                      //弹窗方式，1正常，2强制
        @SerializedName("app_version")
        public String appVersion;            //应用市场版本
        @SerializedName("app_store_url")
        public String appStoreUrl;           //应用市场下载地址
        /*弹窗控制*/
        @SerializedName("trigger_r")
        public String triggerR;               //r为触发弹窗事件
        @SerializedName("trigger_num")
        public int triggerNum;                //trigger_r触发累计，trigger_num 弹窗
        @SerializedName("trigger_time")
        public int triggerTime;               //疲劳度控制,trigger_time天内弹窗dialog_num次
        @SerializedName("dialog_num")
        public int dialogNum;                 //弹窗累计
        @SerializedName("dialog_interval")
        public int dialogInterval;            //弹出一次后间隔dialog_interval天内不会再弹
        /*弹窗文案*/
        @SerializedName("dialog_title")
        public String dialogTitle;             //提示语
        @SerializedName("dialog_desc")
        public String dialogDesc;              //提示内容
    }

}
