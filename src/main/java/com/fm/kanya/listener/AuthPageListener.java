package com.fm.kanya.listener;

/**
 * Told why the carrier auth page closed without a login (codes 61191xx).
 */
public interface AuthPageListener {
    void onError(int code, String message);
}
