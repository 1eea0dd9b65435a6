/*
 * Turns a China Telecom access code into a LoginToken on a new thread. The carrier login gives the
 * operator token; PreVerifier then gives the app token, and both go into one result. The callback
 * gets exactly one outcome from that thread or from PreVerifier's callback.
 */
package com.fm.kanya.token;

import com.fm.kanya.callback.VerifyCallback;
import com.fm.kanya.verify4.PreVerifier;
import com.mob.commons.CarrierGateway;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.AccessCode;
import com.mob.secverify.datatype.LoginToken;

/**
 * Trades a China Telecom access code for the carrier's login token, with the app token beside it.
 */
public class TokenManager {

    private static final TokenManager instance = new TokenManager();

    /** Told when a login page goes away. */
    public interface CloseListener {
        void onClose();
    }

    public static TokenManager getInstance() {
        return instance;
    }

    public void requestLoginToken(final AccessCode accessCode, final VerifyCallback<LoginToken> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String opToken;
                try {
                    // If the carrier call throws, the failure carries the CT access-token error
                    // and the app token is never requested.
                    opToken = CarrierGateway.login(accessCode.getAccessCode());
                } catch (Exception e) {
                    callback.onFailure(new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_CT_OPERATOR_ACCESS_TOKEN_ERR, e));
                    return;
                }
                new PreVerifier().requestToken(false, new VerifyCallback<String>() {
                    @Override
                    public void onSuccess(String token) {
                        // The operator is always reported as CTCC, whatever carrier issued the
                        // code.
                        callback.onSuccess(new LoginToken(opToken, token, "CTCC"));
                    }

                    @Override
                    public void onFailure(VerifyException e) {
                        callback.onFailure(e);
                    }
                });
            }
        }).start();
    }
}
