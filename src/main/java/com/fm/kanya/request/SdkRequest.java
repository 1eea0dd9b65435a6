package com.fm.kanya.request;

/**
 * A request made through a carrier SDK adapter, answering with a T.
 */
public interface SdkRequest<T> {
}
