/*
 * Sends an event as an EVENT_GET to the data base URL at whatever path setUrl last stored; BaseApi
 * ignores the reply, so Results is never parsed and no callback fires.
 */
package com.renlemex.common.api;

import androidx.annotation.Keep;

import com.fm.kanya.net.ApiEndpoints;
import com.renlemex.base.http.retrofit.HttpMethod;

public class EventLogApi<P> extends BaseApi <P,EventLogApi.Results> {
    public String url;
    @Override
    public String getBaseUrl() {
        return ApiEndpoints.dataBaseUrl;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.EVENT_GET;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Must be called before request, since getUrl returns this field as the path.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Keep
    public static class P {

    }

    @Keep
    public static class Results extends BaseResults {

    }

    @Keep
    public static class Data {
    }
}
