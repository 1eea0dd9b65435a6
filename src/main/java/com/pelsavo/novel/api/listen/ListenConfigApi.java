package com.pelsavo.novel.api.listen;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

/** The user's listen config (audio/getAudioConfig): free time and the listen/speed task targets. */
public class ListenConfigApi extends BaseApi<Object, ListenConfigApi.Results> {
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.audioConfigPath;
    }

    @Override
    public String getBaseUrl() {
        return ApiEndpoints.apiBaseUrl;
    }

    @Keep
    public static class Data {
        /** Free listening seconds in all; 0 = no limit. */
        public int listen_time;
        /** Listen task target in seconds; 0 = no task. */
        public int task_time;
        /** Speed task target in seconds; 0 = no task. */
        public int speed_time;
    }

    @Keep
    public static class Results extends BaseApi.BaseResults {
        public Data data;
    }
}
