/*
 * Describes a POST_RAW request to the user service's WeChat binding path. Params carries oauth_id,
 * uid, openid and credential, and Results adds a data object holding is_bind_phone on top of
 * BaseResults. Params, Results and Data are marked @Keep so code shrinking keeps their field
 * names.
 */
package com.renlemex.welfare.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

public class BindWxApi extends BaseApi<BindWxApi.Params, BindWxApi.Results>{

    @Override
    public String getBaseUrl() {
        return ApiEndpoints.userBaseUrl;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST_RAW;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.bindWechatPath;
    }

    @Keep
    public static class Params {
        public String oauth_id;
        public String uid;
        public String openid;
        public String credential;
    }

    @Keep
    public static class Results extends BaseApi.BaseResults {
        public Data data;
    }

    @Keep
    public static class Data{
        public int is_bind_phone;
    }

}
