/*
 * A request is built with Builder, then get, post or postRaw hands its fields to a single Retrofit
 * RestService. That service is made lazily on first use and shared by every RestClient. The
 * Observable returned is cold: nothing is sent until it is subscribed, and the subscriber chooses
 * the threads, as AdHttp does with io and main. The scalars converter passes the body through as a
 * String and leaves parsing to the caller.
 */
package com.renlemex.base.http.retrofit;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * One HTTP request: url (base + path), params, headers and an optional raw JSON body. get, post
 * (form) and postRaw (JSON body) each give the answer's text as an Observable; a non-2xx answer
 * ends it with an error.
 */
public class RestClient {
    /**
     * Content type given to the postRaw body.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Built once by service() under the class lock; every later request reuses it and its OkHttp
     * client.
     */
    private static RestService service;

    private final String url;
    private final Map<String, Object> params;
    private final Map<String, String> headers;
    private final String raw;

    private RestClient(Builder builder) {
        this.url = builder.url;
        // Null params or headers become empty maps, so the service methods always receive a map.
        this.params = builder.params == null ? new HashMap<>() : builder.params;
        this.headers = builder.headers == null ? new HashMap<>() : builder.headers;
        this.raw = builder.raw;
    }

    public static Builder create() {
        return new Builder();
    }

    /**
     * synchronized so that two first requests on different threads cannot each build a service.
     */
    private static synchronized RestService service() {
        if (service == null) {
            // A connection must open within 15 seconds and each read must wait no more than 20. A
            // timeout reaches the subscriber as an I/O error.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
            // Every request names its full URL (@Url), so this base URL is never used.
            service = new Retrofit.Builder()
                    .baseUrl("http://127.0.0.1/")
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build()
                    .create(RestService.class);
        }
        return service;
    }

    public Observable<String> get() {
        return service().get(url, params, headers);
    }

    public Observable<String> post() {
        return service().post(url, params, headers);
    }

    public Observable<String> postRaw() {
        // A null raw body is sent as an empty JSON-typed body.
        return service().postRaw(url, RequestBody.create(JSON, raw == null ? "" : raw), headers);
    }

    public static class Builder {
        private String url;
        private Map<String, Object> params;
        private Map<String, String> headers;
        private String raw;

        public Builder url(String baseUrl, String path) {
            this.url = baseUrl + path;
            return this;
        }

        /**
         * A raw HashMap is accepted, so values of any type can be passed; they are sent as text.
         */
        public Builder params(HashMap params) {
            this.params = params;
            return this;
        }

        public Builder headers(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder raw(String raw) {
            this.raw = raw;
            return this;
        }

        public RestClient build() {
            return new RestClient(this);
        }
    }
}
