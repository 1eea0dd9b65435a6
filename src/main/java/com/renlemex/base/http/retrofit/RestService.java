/*
 * Declares the Retrofit calls that RestClient uses. Each call takes its full address through @Url,
 * so the Retrofit base URL plays no part, and its header map is added to the request.
 */
package com.renlemex.base.http.retrofit;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The three request forms RestClient sends, each to a full URL, answering the body as text.
 */
public interface RestService {
    @GET
    Observable<String> get(@Url String url, @QueryMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

    /**
     * Form-encoded: each params entry becomes a field of the request body, not of the query
     * string.
     */
    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String url, @FieldMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

    /**
     * The body is sent as given, with its own content type; this call takes no params map.
     */
    @POST
    Observable<String> postRaw(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);
}
