/*
 * Sends a GET to the avatar list path on the user host; the reply's data is a plain list of
 * strings rather than objects. Params declares sex, avatar and nick_name, the same three fields as
 * the user-info update.
 */
package com.renlemex.mine.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import java.util.ArrayList;

public class QqjHeadListApi extends BaseApi<QqjHeadListApi.Params, QqjHeadListApi.Results> {
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.headUrlListPath;
    }

    @Override
    public String getBaseUrl() {
        return ApiEndpoints.userBaseUrl;
    }

    @Keep
    public static class Params {
        public String sex;
        public String avatar;
        public String nick_name;
    }

    @Keep
    public static class Results extends BaseApi.BaseResults {
        public ArrayList<String> data;
    }

}
