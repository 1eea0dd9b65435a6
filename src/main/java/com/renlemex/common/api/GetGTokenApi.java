/*
 * Requests a gtoken: a GET to the user base URL at the gtoken path with no fields of its own,
 * whose reply carries the value in data.gtoken.
 */
package com.renlemex.common.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.google.gson.annotations.SerializedName;
import com.renlemex.base.http.retrofit.HttpMethod;

public class GetGTokenApi extends BaseApi<GetGTokenApi.Params, GetGTokenApi.Results> {
    @Override
    public String getBaseUrl() {
        return ApiEndpoints.userBaseUrl;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.gTokenPath;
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
         * BaseApi.request sends a stored gtoken as a header only when no token is stored.
         */
        @SerializedName("gtoken")
        public String gToken;
    }
}
