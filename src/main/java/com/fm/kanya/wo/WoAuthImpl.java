/*
 * Runs a one-key login through UniAccountHelper. verify reuses a cached AccessCode or gets a new
 * one through preVerify, then opens the auth page and passes the page's result to the caller's
 * callback. preVerify calls the helper's login with a timeout and turns its JSON reply into an
 * AccessCodeWO or a VerifyException. The cached code lives in VerifyConfig and is cleared when the
 * data SIM's ICCID no longer matches the serial kept by SimSerialCache. When AuthSession's login
 * timer is active, both preVerify and launchAuthPage return early without calling back.
 */
package com.fm.kanya.wo;

import android.text.TextUtils;

import com.fm.kanya.callback.VerifyCallback;
import com.fm.kanya.core.SimSerialCache;
import com.fm.kanya.log.Logger;
import com.fm.kanya.onekey.AbstractOneKey;
import com.fm.kanya.handler.JsonParser;
import com.fm.kanya.verify2.PolicyUtils;
import com.fm.kanya.verify2.SimUtils;
import com.fm.kanya.verify2.VerifyTimer;
import com.fm.kanya.verify2.VerifyTimings;
import com.fm.kanya.verify4.AuthSession;
import com.fm.kanya.verify4.VerifyConfig;
import com.unicom.xiaowo.account.shield.ResultListener;
import com.fm.kanya.ui.AuthPageManager;
import com.unicom.xiaowo.account.shield.UniAccountHelper;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.AccessCode;
import com.mob.secverify.datatype.AccessCodeWO;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.log.b;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WoAuthImpl extends AbstractOneKey {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile WoAuthImpl instance;
    /**
     * Login timeout in milliseconds passed to the helper. preVerify overwrites it from config, so
     * a value set by an earlier call stays when both config timeouts are zero or negative.
     */
    public int timeoutMillis = 10000;
    /**
     * Holds the helper's init result from initOperatorSdk and stays false until that method runs.
     */
    public boolean sdkInitialized = false;
    public static WoAuthImpl getInstance() {
        if (instance == null) {
            synchronized (WoAuthImpl.class) {
                if (instance == null) {
                    instance = new WoAuthImpl();
                }
            }
        }
        return instance;
    }
    public WoAuthImpl() {
        Logger.getInstance().log("[SecVerify] ==>%s",
                "WoOneKeyImpl",
                "WoOneKeyImpl",
                "Initialize WoOneKeyImpl.");
    }
    @Override
    public void verify(final VerifyCallback<VerifyResult> callback) {
        Logger.getInstance().log("[SecVerify] ==>%s",
                "WoOneKeyImpl",
                "getAccessToken",
                "Start getting operator token from wo");
        // Drop the cached access code when the SIM serial has changed
        if (PolicyUtils.checkPrivacyStatus() < 1 && !VerifyConfig.getInstance().getNotUpload().contains("simserial")) {
            // With nothing saved yet, the current ICCID is stored and the cached code is kept.
            if (TextUtils.isEmpty(SimSerialCache.getSavedSerial())) {
                SimSerialCache.saveSerial(SimUtils.getDataSimIccid());
            } else if (!TextUtils.isEmpty(SimSerialCache.getSavedSerial())
                    && !SimSerialCache.getSavedSerial().equals(SimUtils.getDataSimIccid())) {
                // A different ICCID discards the cached code before the expiry check below, which
                // forces a fresh preVerify.
                VerifyConfig.getInstance().setAccessCode((AccessCode) null);
                SimSerialCache.saveSerial(SimUtils.getDataSimIccid());
            }
        }
        AccessCode code = VerifyConfig.getInstance().getAccessCode();
        // Reuse the cached code unless it expires within 30 seconds
        if (code != null && code.getExpireAt() - 30 * 1000 > System.currentTimeMillis()) {
            Logger.getInstance().log("[SecVerify] ==>%s",
                    "WoOneKeyImpl",
                    "getAccessToken",
                    "Use cached access token.");
            launchAuthPage(callback);
        } else {
            // Example: with expireAt 20 s ahead, now + 20000 - 30000 is below now, so this branch
            // fetches a new code. With expireAt 60 s ahead, the cache would have been used.
            Logger.getInstance().log("[SecVerify] ==>%s",
                    "WoOneKeyImpl",
                    "getAccessToken",
                    "No cache, invoke preGetAccessToken firstly.");
            VerifyTimings.getInstance().markPreVerifyStage(b.AUTHPAGE);
            // If preVerify returns early because the login timer is active, neither method here
            // runs and callback receives nothing.
            preVerify(new VerifyCallback<AccessCode>() {
                @Override
                public void onSuccess(AccessCode code) {
                    VerifyTimings.getInstance().finishStage(b.AUTHPAGE, null);
                    // Caching the code lets a later verify within the expiry window skip login.
                    VerifyConfig.getInstance().setAccessCode(code);
                    WoAuthImpl.this.launchAuthPage(callback);
                }
                @Override
                public void onFailure(VerifyException verifyException) {
                    // The caller is notified before the timing stage is closed with the exception
                    // recorded.
                    callback.onFailure(verifyException);
                    VerifyTimings.getInstance().finishStage(b.AUTHPAGE, verifyException);
                }
            });
        }
    }
    @Override
    public void setDebugMode(boolean debug) {
        // Catching Throwable rather than Exception means errors thrown by the helper are logged
        // instead of propagating.
        try {
            UniAccountHelper manager = UniAccountHelper.getInstance();
            manager.setDebug(debug);
        } catch (Throwable t) {
            Logger.getInstance().log("[SecVerify] ==>%s",
                    new Object[]{"Wo debug mode  error: " + t.getMessage()});
        }
    }
    public WoAuthImpl initOperatorSdk(HashMap params) {
        Logger.getInstance().log("[SecVerify] ==>%s",
                "WoOneKeyImpl",
                "initOperatorSDK",
                "Initialize operator sdk. params: " + (params == null ? null : new JsonParser().mapToJson(params)));
        // params must hold String values under clientId and clientSecret, or the casts throw
        // ClassCastException. context is inherited from AbstractOneKey.
        sdkInitialized = UniAccountHelper.getInstance().init(context, (String) params.get("clientId"), (String) params.get(
                "clientSecret"));
        // Returns the static singleton field rather than this.
        return instance;
    }
    private void launchAuthPage(final VerifyCallback<VerifyResult> callback) {
        // Timing is marked before the early-return check, so it is recorded even when no page
        // opens.
        VerifyTimings.getInstance().markAuthPageClose();
        VerifyTimer future = AuthSession.getInstance().getLoginTimer();
        if (future != null) {
            // While the session's login timer is active, no page is opened and callback is never
            // called.
            if (future.isActive()) {
                return;
            } else {
                Object type = future.getCallback();
                // An inactive timer still holding a VerifyCallback is released before the new page
                // opens.
                if (type != null && type instanceof VerifyCallback) {
                    future.release();
                }
            }
        }
        // autoFinish and otherLoginAutoFinish are inherited fields. The wrapper forwards each
        // result to the caller unchanged.
        AuthPageManager.getInstance().openAuthPage(context, 2, autoFinish, otherLoginAutoFinish, new VerifyCallback<VerifyResult>() {
            @Override
            public void onSuccess(VerifyResult result) {
                callback.onSuccess(result);
            }
            @Override
            public void onFailure(VerifyException verifyException) {
                callback.onFailure(verifyException);
            }
        });
    }
    @Override
    public void preVerify(final VerifyCallback<AccessCode> callback) {
        VerifyTimer future = AuthSession.getInstance().getLoginTimer();
        if (future != null && future.isActive()) {
            return;
        }
        int timeout = VerifyConfig.getInstance().getTimeOut();
        int preTimeout = VerifyConfig.getInstance().getPreTimeOut();
        // timeout takes priority over preTimeout. For example, timeout 0 with preTimeout 5000
        // gives 5000 ms, while timeout 8000 gives 8000 ms whatever preTimeout is.
        if (timeout > 0) {
            timeoutMillis = timeout;
        } else if (preTimeout > 0) {
            timeoutMillis = preTimeout;
        }
        UniAccountHelper.getInstance().login(timeoutMillis, new ResultListener() {
            @Override
            public void onResult(String successressInfo) {
                Logger.getInstance()
                        .log("[SecVerify][%s][%s] ==>%s",
                                "WoOneKeyImpl",
                                "WO login response",
                                successressInfo);
                try {
                    // A reply that is not valid JSON throws JSONException, which the catch below
                    // reports as a failure.
                    JSONObject resultJson = new JSONObject(successressInfo);
                    String resultCode = resultJson.optString("resultCode");
                    String resultMsg = resultJson.optString("resultMsg");
                    String resultData = resultJson.optString("resultData");
                    // Only the code "0" counts as success; a missing resultCode does not match and
                    // goes to the failure branch.
                    if ("0".equals(resultCode)) {
                        // If resultData is absent or not a JSON object, this constructor throws
                        // JSONException, handled by the catch below.
                        JSONObject resultDataJson = new JSONObject(resultData);
                        String accessCode = resultDataJson.optString("accessCode");
                        // optLong gives 0 when expires is missing, and that value goes into the
                        // AccessCodeWO as is.
                        long expires = resultDataJson.optLong("expires");
                        String mobile = resultDataJson.optString("mobile");
                        AccessCodeWO accessCodeWO = new AccessCodeWO(accessCode, expires, mobile);
                        callback.onSuccess(accessCodeWO);
                    } else {
                        VerifyException exception = new VerifyException(Integer.valueOf(
                                resultCode), resultMsg);
                        callback.onFailure(exception);
                    }
                } catch (JSONException e) {
                    VerifyException exception = new VerifyException(e);
                    callback.onFailure(exception);
                }
            }
        });
    }
    /**
     * Closing and refreshing the auth page are both handed to the AuthPageManager singleton.
     */
    @Override
    public void finishOAuthPage() {
        AuthPageManager.getInstance().finishAuthPage();
    }
    @Override
    public void refreshOAuthPage() {
        AuthPageManager.getInstance().refreshAuthPage();
    }
}
