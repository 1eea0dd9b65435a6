/*
 * Sends the network requests for initialization, token creation, page-view reporting, log upload
 * and used-mobile lookup, and each one first requires PolicyUtils.checkPrivacyStatus to return 0.
 * Request bodies come from the RequestParams singleton and URLs from ApiHost plus a fixed path.
 * Requests are posted through HttpClient, and results are passed on to a VerifyCallback. The
 * static pvReported flag deduplicates page-view reporting across the process, and initSdk and
 * getAccessToken trigger that report after they start their own work. uploadLog is synchronous: it
 * posts and then waits on lock until one of its callbacks sets uploaded.
 */
package com.fm.kanya.verify4;

import android.text.TextUtils;

import com.fm.kanya.callback.VerifyCallback;
import com.fm.kanya.strategy.CarrierStrategy;
import com.fm.kanya.verify2.CryptoUtils;
import com.fm.kanya.verify2.NetworkUtils2;
import com.fm.kanya.verify2.PolicyUtils;
import com.fm.kanya.core.VerifyCache;
import com.fm.kanya.handler.JsonParser;
import com.fm.kanya.log.Logger;
import com.fm.kanya.net3.HttpClient;
import com.fm.kanya.stats.LogPayload;
import com.mob.commons.dialog.PolicyThrowable;
import com.mob.secverify.common.exception.VerifyException;

import java.util.HashMap;

public class VerifyCore {
    /**
     * Shared by every instance and set under the class monitor in reportPvIfNeeded; volatile so
     * that the reset done on a failed report's callback thread is seen by later callers.
     */
    public static volatile boolean pvReported = false;
    /**
     * Monitor and flag pair that lets uploadLog block until its HTTP callback finishes; uploaded
     * is only read or written while holding lock.
     */
    public final Object lock = new Object();
    public boolean uploaded = false;
    /**
     * Used both to serialize the log list for the offline cache and to turn a used-mobile response
     * map back into JSON.
     */
    public JsonParser parser = new JsonParser();

    public void initSdk(final VerifyCallback<HashMap> callback) {
        final int i = PolicyUtils.checkPrivacyStatus();
        // Any non-zero status fails at once with a policy error, and no request is sent.
        if (i != 0) {
            callback.onFailure(new VerifyException(new PolicyThrowable()));
            return;
        }
        final HashMap<String, Object> params = RequestParams.getInstance().buildInitParams();
        final String url = ApiHost.getHost(1) + "api/initSec";
        // Both outcomes trigger a page-view report after the caller has been notified, so a failed
        // init still leads to one report attempt.
        HttpClient.getInstance(false).post(params, url, new HttpClient.JsonCallback<HashMap>() {

            @Override
            public void onSuccess(HashMap res) {
                Logger.getInstance().log("[SecVerify] ==>%s", "INIT SUCCESS");
                callback.onSuccess(res);
                reportPvIfNeeded();
            }

            @Override
            public void onError(VerifyException e) {
                Logger.getInstance().logWithCause(e,"[SecVerify][%s][%s] ==>%s", "VerifyCore", "init", "Init failed: " + NetworkUtils2.getErrorMessage(e));
                callback.onFailure(e);
                reportPvIfNeeded();
            }
        });
        // Runs right after the post is issued, not when the response arrives.
        RequestParams.getInstance().setInitPending(false);
    }

    public void getAccessToken(final VerifyCallback<String> callback) {
        final int i = PolicyUtils.checkPrivacyStatus();
        if (i != 0) {
            callback.onFailure(new VerifyException(new PolicyThrowable()));
            return;
        }
        // The duid lookup and encryption run on a new thread, so the callback fires from that
        // thread rather than the caller's.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String duid = RequestParams.getInstance().getDuid();
                    // A null or empty duid is reported as a timeout failure instead of producing a
                    // token.
                    if(TextUtils.isEmpty(duid)) {
                        Logger.getInstance().warn("[SecVerify][%s][%s] ==>%s", "VerifyCore", "getAccessToken", "Get token failed: get duid cost more than 10 seconds ");
                        callback.onFailure(new VerifyException(new Throwable("Get token overtime")));
                        return;
                    }else{
                        Logger.getInstance().log("[SecVerify][%s][%s] ==>%s", "VerifyCore", "getAccessToken", "Get token success: " + duid);
                        // The token is the literal prefix "0:" followed by the output of
                        // encryptWithRandomKey on the duid.
                        String token = "0:" + CryptoUtils.encryptWithRandomKey(duid);
                        Logger.getInstance().log("[SecVerify][%s][%s] ==>%s", "VerifyCore", "getAccessToken", "Get token success");
                        callback.onSuccess(token);
                    }

                } catch (Throwable t) {
                    Logger.getInstance().warnWithCause(t, "[SecVerify][%s][%s] ==>%s", "VerifyCore", "getAccessToken", "Get token failed: " + t.getMessage());
                    callback.onFailure(new VerifyException(t));
                }

            }
        }).start();
        // Called as soon as the thread is started, so the page-view report does not wait for the
        // token result.
        reportPvIfNeeded();
    }

    /**
     * Sends at most one page-view report until a report fails. The check-and-set runs under the
     * class monitor so that two concurrent callers cannot both pass, and the network call happens
     * outside the lock. It also returns early when RequestParams says the page view is skipped.
     */
    private void reportPvIfNeeded() {
        synchronized (VerifyCore.class) {
            if(pvReported || RequestParams.getInstance().isPvSkipped()){
                return;
            }
            pvReported = true;
        }
        reportPv();
    }

    /**
     * Posts the page-view params on a new thread whenever privacy is granted; callers that need
     * deduplication go through reportPvIfNeeded.
     */
    public void reportPv() {
        final int check = PolicyUtils.checkPrivacyStatus();
        if (check != 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, Object> params = RequestParams.getInstance().buildPvParams();
                String url = ApiHost.getHost(1) + "api/pv";
                HttpClient.getInstance(false).post(params, url, true, new HttpClient.JsonCallback<HashMap>() {

                    @Override
                    public void onSuccess(HashMap res) {
                        Logger.getInstance().log("[SecVerify][%s][%s] ==>%s", "VerifyCore", "pv", "pv success: ");
                    }

                    @Override
                    public void onError(VerifyException e) {
                        Logger.getInstance().logWithCause(e,"[SecVerify][%s][%s] ==>%s", "VerifyCore", "pv", "pv failed: " + NetworkUtils2.getErrorMessage(e));
                        // Clearing the flag lets the next initSdk or getAccessToken call try the
                        // report again.
                        pvReported = false;
                    }
                });
            }
        }).start();
    }

    public void uploadLog(LogPayload param) {
        final int check = PolicyUtils.checkPrivacyStatus();
        if (check != 0) {
            return;
        }
        final HashMap<String, Object> params = RequestParams.getInstance().buildLogParams(param);
        String url = ApiHost.getHost(1) + "api/log";
        // Resetting the flag before posting stops the wait below from ending on a value left over
        // from an earlier upload.
        synchronized (lock) {
            uploaded = false;
        }
        HttpClient.getInstance(false).post(params, url, true, new HttpClient.JsonCallback<HashMap>() {
            @Override
            public void onSuccess(HashMap res) {
                Logger.getInstance().log("[SecVerify][%s][%s] ==>%s", "VerifyCore", "log", "log success");
                // Saving null here replaces whatever list an earlier failed upload cached.
                VerifyCache.saveLogList(null);
                synchronized (lock) {
                    uploaded = true;
                    lock.notifyAll();
                }
            }

            @Override
            public void onError(VerifyException e) {
                Logger.getInstance().logWithCause(e,"[SecVerify][%s][%s] ==>%s", "VerifyCore", "log", "log failed: " + NetworkUtils2.getErrorMessage(e));
                try {

                    // On failure, the list sent in this request is serialized, encrypted with
                    // encryptWithSecret and cached; an empty serialization caches nothing.
                    String list = parser.objectToJson(params.get("list"));
                    if (!TextUtils.isEmpty(list)) {
                        list = CryptoUtils.encryptWithSecret(list);
                        VerifyCache.saveLogList(list);
                    }
                } catch (Throwable t) {
                    // If serialization or encryption throws, the cache is cleared rather than left
                    // holding an older list.
                    VerifyCache.saveLogList(null);
                    Logger.getInstance().logWithCause(t,"[SecVerify][%s][%s] ==>%s", "VerifyCore", "log", "get log list fail ");
                } finally {
                    // Placed in finally so the waiting caller is released even when caching
                    // throws.
                    synchronized (lock) {
                        uploaded = true;
                        lock.notifyAll();
                    }
                }
            }
        });
        // Block the caller until the upload callback has finished
        synchronized (lock) {
            try {
                // The loop re-checks uploaded so a spurious wakeup cannot end the wait early; an
                // interrupt is caught and the method returns without the flag being set.
                while (!uploaded) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void checkUsedMobile(String token, final VerifyCallback<com.mob.secverify.datatype.a> callback) {
        final int check = PolicyUtils.checkPrivacyStatus();
        if (check != 0) {
            callback.onFailure(new VerifyException(new PolicyThrowable()));
            return;
        }
        final HashMap<String, Object> params = RequestParams.getInstance().buildTokenParams(token);
        // A custom URL from CarrierStrategy takes precedence; the default endpoint on host 3 is
        // used only when that URL is null or empty.
        String url = CarrierStrategy.getInstance().getCustomUrl();
        if (TextUtils.isEmpty(url)) {
            url = ApiHost.getHost(3) + "api/usedMobile";
        }
        HttpClient.getInstance(false).post(params, url, new HttpClient.JsonCallback<HashMap>() {
            @Override
            public void onSuccess(HashMap res) {
                // The response map is serialized back to JSON and passed to a new record instance,
                // and that record is what the caller receives.
                com.mob.secverify.datatype.a record = new com.mob.secverify.datatype.a().a(parser.mapToJson(res));
                callback.onSuccess(record);
            }

            @Override
            public void onError(VerifyException e) {
                callback.onFailure(e);
            }
        });
    }
}
