/*
 * Process-wide singleton that holds the results of a verification flow: the token, the pre-verify
 * result, the access code and a state value. Callers store each result through its setter and read
 * it back later from any thread through getInstance(). isReady() reports true only when the state
 * has been set to 1.
 */
package com.fm.kanya.verify;

import com.mob.secverify.datatype.AccessCode;
import com.mob.secverify.pure.entity.PreVerifyResult;

public class VerifySession {
    /**
     * Volatile so that the double-checked locking in getInstance() never hands another thread a
     * partly constructed object.
     */
    public static volatile VerifySession instance;

    public String token;
    public PreVerifyResult preVerifyResult;

    public AccessCode accessCode;

    /**
     * Starts at 0, so isReady() stays false until setState(1) is called; any other value also
     * counts as not ready.
     */
    public int state;

    public static VerifySession getInstance() {
        // The unsynchronized check skips the lock once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (VerifySession.class) {
                if (instance == null) {
                    instance = new VerifySession();
                }
            }
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public PreVerifyResult getPreVerifyResult() {
        return preVerifyResult;
    }

    public boolean isReady() {
        return state == 1;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPreVerifyResult(PreVerifyResult preVerifyResult) {
        this.preVerifyResult = preVerifyResult;
    }

    public void setAccessCode(AccessCode accessCode) {
        this.accessCode = accessCode;
    }
    public void setState(int state) {
        this.state = state;
    }
}
