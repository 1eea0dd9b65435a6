/*
 * Runs one carrier's one-key login on top of AbstractOneKey. preVerify asks CarrierGateway for an
 * access code on a new thread and reports it, with an absolute expiry, through the callback.
 * verify reuses the access code stored in VerifyConfig while it stays valid. Otherwise it runs
 * preVerify first, stores the result and then opens the auth page. clientId comes from
 * initOperatorSdk and is passed to preLogin as it stands, so it is null until that call.
 */
package com.fm.kanya.wo;

import com.fm.kanya.callback.VerifyCallback;
import com.fm.kanya.onekey.AbstractOneKey;
import com.fm.kanya.ui.AuthPageManager;
import com.fm.kanya.verify4.VerifyConfig;
import com.mob.commons.CarrierGateway;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.AccessCode;
import com.mob.secverify.datatype.VerifyResult;

import java.util.HashMap;

/**
 * One carrier's one-key login (operator type 1 CM, 2 CU, 3 CT) over that carrier's SDK:
 * pre-verify fetches an access code with the SIM's masked number, verify opens the auth page on it.
 */
public abstract class CarrierController extends AbstractOneKey {

    private final int operatorType;
    /**
     * The error kind reported, wrapping the cause, when preLogin throws.
     */
    private final VerifyErr accessCodeError;
    /**
     * Volatile because initOperatorSdk writes it on the caller's thread and preVerify's worker
     * thread reads it.
     */
    private volatile String clientId;

    CarrierController(int operatorType, VerifyErr accessCodeError) {
        this.operatorType = operatorType;
        this.accessCodeError = accessCodeError;
    }

    public CarrierController initOperatorSdk(HashMap config) {
        clientId = (String) config.get("clientId");
        return this;
    }

    @Override
    public void preVerify(final VerifyCallback<AccessCode> callback) {
        // Both callbacks run on this worker thread, not on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] answer;
                try {
                    answer = CarrierGateway.preLogin(operatorType, clientId);
                } catch (Exception e) {
                    callback.onFailure(new VerifyException(accessCodeError, e));
                    return;
                }
                // answer[2] holds the code's lifetime in seconds and becomes an absolute time
                // here; for example, "600" gives now + 600,000 ms.
                long expireAt = System.currentTimeMillis() + Long.parseLong(answer[2]) * 1000;
                callback.onSuccess(new AccessCode(answer[0], expireAt, answer[1], false, null));
            }
        }).start();
    }

    @Override
    public void verify(final VerifyCallback<VerifyResult> callback) {
        AccessCode code = VerifyConfig.getInstance().getAccessCode();
        // The stored code is reused only while more than 30 s of it remain; one expiring in 20 s
        // forces a fresh preVerify.
        if (code != null && code.getExpireAt() - 30 * 1000 > System.currentTimeMillis()) {
            AuthPageManager.getInstance().openAuthPage(context, operatorType, autoFinish, otherLoginAutoFinish, callback);
            return;
        }
        preVerify(new VerifyCallback<AccessCode>() {
            @Override
            public void onSuccess(AccessCode result) {
                // Stored so that a later verify within the code's lifetime skips pre-login.
                VerifyConfig.getInstance().setAccessCode(result);
                AuthPageManager.getInstance().openAuthPage(context, operatorType, autoFinish, otherLoginAutoFinish, callback);
            }

            @Override
            public void onFailure(VerifyException e) {
                callback.onFailure(e);
            }
        });
    }

    @Override
    public void finishOAuthPage() {
        AuthPageManager.getInstance().finishAuthPage();
    }

    @Override
    public void refreshOAuthPage() {
        AuthPageManager.getInstance().refreshAuthPage();
    }
}
