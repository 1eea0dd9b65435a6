package com.pelsavo.novel.api.listen;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

/** Adds free listening time for the user (audio/addFreeAudioTime). */
public class ListenAddTimeApi extends BaseApi<Object, ListenAddTimeApi.Results> {
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.addFreeAudioTimePath;
    }

    @Override
    public String getBaseUrl() {
        return ApiEndpoints.apiBaseUrl;
    }

    @Keep
    public static class Data {
        /** Seconds added now. */
        public int add_time;
        /** Free listening seconds in all, with what was added. */
        public int listen_time;
    }

    @Keep
    public static class Results extends BaseApi.BaseResults {
        public Data data;
    }
}
