package com.fm.kanya.verify4;

import com.fm.kanya.callback.VerifyCallback;
import com.mob.secverify.common.exception.VerifyException;

/**
 * Keeps the app token that VerifyCore.getAccessToken makes, and makes a new one when asked to
 * force it or when none is kept yet.
 */
public class PreVerifier {

    private static volatile String token;

    public void requestToken(boolean force, final VerifyCallback<String> callback) {
        String kept = token;
        if (!force && kept != null) {
            if (callback != null) {
                callback.onSuccess(kept);
            }
            return;
        }
        new VerifyCore().getAccessToken(new VerifyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                token = result;
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(VerifyException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }
}
