package com.renlemex.base.http.retrofit;

/**
 * How BaseApi sends a request: GET and POST carry the params (query string / form), POST_RAW sends
 * them as a JSON body, EVENT_GET is a GET whose answer nobody reads.
 */
public enum HttpMethod {
    GET,
    POST,
    POST_RAW,
    EVENT_GET
}
