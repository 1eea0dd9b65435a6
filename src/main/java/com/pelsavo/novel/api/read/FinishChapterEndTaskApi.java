/*
 * Describes the GET request that reports a chapter-end task, and is built the same way as the
 * details request. The overrides give the method, path and base URL, Params carries the task id,
 * and Results.data holds the parsed reward reply.
 */
package com.pelsavo.novel.api.read;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.google.gson.annotations.SerializedName;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

public class FinishChapterEndTaskApi extends BaseApi<FinishChapterEndTaskApi.Params, FinishChapterEndTaskApi.Results> {
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.chapterFinishPath;
    }

    @Override
    public String getBaseUrl() {
        return ApiEndpoints.apiBaseUrl;
    }

    @Keep
    public static class Params {

        public String task_id;
    }

    /**
     * A field without an annotation, such as message, is matched to the key of the same name;
     * every other field uses the key given in its annotation.
     */
    @Keep
    public static class Data {


        public String message;

        @SerializedName("taskNowNum")
        public int task_now_num;
        @SerializedName("cd_time")
        public int cdTime;

        @SerializedName("award_type")
        public int awardType;

        @SerializedName("award_free_ad_time")
        public int awarFreeAdTime;
        @SerializedName("award_amount")
        public String awardAmount;

        @SerializedName("awardVoin")
        public int awardCoin;
    }

    @Keep
    public static class Results extends BaseApi.BaseResults {
        public Data data;
    }
}
