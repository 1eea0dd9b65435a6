package com.pelsavo.novel.api.listen;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import java.util.ArrayList;

/** The listen activity's rewards (audio/getActiveList) for the time listened today. */
public class ListenActivityTaskApi extends BaseApi<ListenActivityTaskApi.Params, ListenActivityTaskApi.Results> {
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.inActivePath;
    }

    @Override
    public String getBaseUrl() {
        return ApiEndpoints.apiBaseUrl;
    }

    @Keep
    public static class Params {
        /** Seconds listened in the activity. */
        public int listen_time;
    }

    @Keep
    public static class Item {
        public String id;
        public String taskId;
        public int gold;
        /** Minutes to listen. */
        public int time;
        /** 0 not yet, 1 can be claimed, 2 claimed. */
        public int status;
    }

    @Keep
    public static class Results extends BaseApi.BaseResults {
        public ArrayList<Item> data;
    }
}
