/*
 * Each call starts its own thread and answers through the callback on that thread. preVerify keeps
 * the access code and masked phone in volatile fields, and fetchToken uses that stored code once:
 * it clears the code, runs a fresh pre-login when none is stored, then exchanges the code for the
 * operator token. So preVerify followed by fetchToken reuses the code, and a second fetchToken
 * gets a new one.
 */
package com.fm.kanya.operator;

import com.fm.kanya.callback.VerifyCallback;
import com.fm.kanya.verify.VerifySession;
import com.mob.commons.CarrierGateway;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;

import java.util.HashMap;

/**
 * One carrier's no-UI login (operator type 1 CM, 2 CU, 3 CT) over that carrier's SDK: pre-verify
 * fetches an access code with the masked number, fetchToken trades it (or a fresh one) for the
 * operator token without an auth page.
 */
public abstract class CarrierAuth {

    private final int operatorType;
    private final VerifyErr accessCodeError;
    private final String clientId;
    private volatile String accessCode;
    private volatile String securityPhone;

    protected CarrierAuth(int operatorType, VerifyErr accessCodeError, HashMap config) {
        this.operatorType = operatorType;
        this.accessCodeError = accessCodeError;
        // The config must map "clientId" to a String or a ClassCastException follows; a missing
        // key leaves clientId null.
        this.clientId = (String) config.get("clientId");
    }

    public void preVerify(final VerifyCallback<PreVerifyResult> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] answer;
                try {
                    // The pre-login answer holds the access code at [0], the masked phone at [1]
                    // and the code's lifetime in seconds at [2].
                    answer = CarrierGateway.preLogin(operatorType, clientId);
                } catch (Exception e) {
                    callback.onFailure(new VerifyException(accessCodeError, e));
                    return;
                }
                accessCode = answer[0];
                securityPhone = answer[1];
                // The lifetime is turned into an absolute time in milliseconds: "600" gives now
                // plus 600,000 ms.
                long expireAt = System.currentTimeMillis() + Long.parseLong(answer[2]) * 1000;
                callback.onSuccess(new PreVerifyResult(answer[1], VerifySession.getInstance().getToken(), expireAt));
            }
        }).start();
    }

    public void fetchToken(final VerifyCallback<VerifyResult> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Taking the code and clearing it sends each stored code to login at most
                    // once.
                    String code = accessCode;
                    accessCode = null;
                    if (code == null) {
                        String[] answer = CarrierGateway.preLogin(operatorType, clientId);
                        code = answer[0];
                        // The phone is updated too, so the result names the number that belongs to
                        // the fresh code.
                        securityPhone = answer[1];
                    }
                    String opToken = CarrierGateway.login(code);
                    callback.onSuccess(new VerifyResult(securityPhone, opToken, VerifySession.getInstance().getToken()));
                } catch (Exception e) {
                    // Any failure in pre-login or login is reported as the obtain-operator-token
                    // error, unlike preVerify, which uses this carrier's access-code error.
                    callback.onFailure(new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR, e));
                }
            }
        }).start();
    }
}
