package com.fm.kanya.strategy;

import android.content.Context;

import com.fm.kanya.callback.VerifyCallback;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.AccessCode;
import com.mob.secverify.datatype.VerifyResult;

/**
 * The server's access-code cache strategy (cacheType -1..4) and cache server address. The cache
 * server's protocol is not known here, so every cache lookup fails and callers fall back to the
 * carrier as their strategy says.
 */
public class CarrierStrategy {

    private static final CarrierStrategy instance = new CarrierStrategy();
    private volatile int cacheType = -1;
    private volatile String cacheUrl;
    private boolean autoFinish = true;
    private boolean otherLoginAutoFinish = true;

    public static CarrierStrategy getInstance() {
        return instance;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public void setCacheUrl(String cacheUrl) {
        this.cacheUrl = cacheUrl;
    }

    public int getStrategy() {
        return cacheType;
    }

    /** The phone number the cache knows for this device; none without a cache answer. */
    public String getPhone() {
        return "";
    }

    public String getOperatorToken() {
        return null;
    }

    public String getCustomUrl() {
        return null;
    }

    public void preVerifyFromCache(String phone, VerifyCallback<AccessCode> callback) {
        callback.onFailure(new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_CODE_ERR,
                new Throwable("no access code cached for this device at " + cacheUrl)));
    }

    public void openFkPage(Context context, VerifyCallback<VerifyResult> callback) {
        callback.onFailure(new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR,
                new Throwable("no cached login page at " + cacheUrl)));
    }

    public void finishOAuthPage() {
    }

    public void refreshOAuthPage() {
    }

    public void autoFinishOAuthPage(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void otherLoginAutoFinishOAuthPage(boolean autoFinish) {
        this.otherLoginAutoFinish = autoFinish;
    }
}
