/*
 * Sends sex, avatar and nick_name with a GET, not a POST, to the update-user-info path on the user
 * host. The reply's data is a list of empty Data objects, so only the BaseResults fields show
 * whether the update took effect.
 */
package com.renlemex.mine.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import java.util.ArrayList;

public class QqjUpdateUserInfoApi extends BaseApi<QqjUpdateUserInfoApi.Params, QqjUpdateUserInfoApi.Results> {
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.updateUserInfoPath;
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
        public ArrayList<Data> data;
    }

    @Keep
    public static class Data {
    }

}
