/*
 * Describes one GET request for reading-task details. BaseApi takes the method, path and base URL
 * from the three overrides, and pairs the request with Params as input and Results as the parsed
 * reply. The reply's payload sits in Results.data, whose fields Gson fills from the snake_case
 * keys named in each annotation.
 */
package com.pelsavo.novel.api.read;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.google.gson.annotations.SerializedName;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

/**
 * 获取阅读任务详情
 */
public class ChapterDetailsTaskApi extends BaseApi<ChapterDetailsTaskApi.Params, ChapterDetailsTaskApi.Results> {
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.chapterDetailPath;
    }

    @Override
    public String getBaseUrl() {
        return ApiEndpoints.apiBaseUrl;
    }

    @Keep
    public static class Params {
        //用户id
        public String uid;
    }

    /**
     * Payload of the reply. A key missing from the reply leaves its int field at 0 and its String
     * field null, which is Gson's default behaviour.
     */
    @Keep
    public static class Data {
        @SerializedName("cd_time")
        public int cdTime;
        @SerializedName("task_now_num")
        public int taskNowNum;
        @SerializedName("task_id")
        public int taskId;
        @SerializedName("jump_type")
        public int jumpType;
        @SerializedName("jump_link")
        public String jumpLink;
        @SerializedName("jump_id")
        public String jumpId;
        @SerializedName("award_type")
        public int awardType;

    }

    @Keep
    public static class Results extends BaseApi.BaseResults {
        public Data data;
    }
}
