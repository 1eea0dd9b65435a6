/*
 * Times the init, pre-verify, verify and auth-page stages of a flow and reports one record per
 * stage through a shared singleton. A caller tags the payloads, calls a mark method to set a
 * stage's step name and start time, and later calls the matching finish method with the stage and
 * an optional VerifyException. Each finish method writes the elapsed wall-clock time and logs it.
 * It then sorts any error into an offline code, a pass-through code or a substituted code, and
 * posts the payload, in most branches as a clone. No method here takes a lock, so the order of
 * mark and finish calls on one payload is left to the callers.
 */
package com.fm.kanya.verify2;

import android.os.SystemClock;
import android.text.TextUtils;

import com.fm.kanya.app.AppContext;
import com.fm.kanya.log.Logger;
import com.fm.kanya.stats.LogPayload;
import com.fm.kanya.verify4.MessageDispatcher;
import com.fm.kanya.verify4.VerifyConfig;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.log.b;

/**
 * Holds one LogPayload per flow stage. It stamps step names, start and end times, durations and
 * error codes onto them before posting them to MessageDispatcher. The mark methods set a stage's start
 * time and the finish methods read it back, so each finish call measures from the latest mark call
 * on the same payload.
 */
public class VerifyTimings {

    /**
     * Lazily created shared instance. It is volatile so the unsynchronized read in getInstance
     * sees a fully built object. The field is public and writable, so any code can replace it, and
     * later getInstance calls then return the replacement.
     */
    public static volatile VerifyTimings instance;
    /**
     * Baseline for reportCacheStats, which subtracts it from SystemClock.uptimeMillis, so it must
     * come from that uptime clock and not from System.currentTimeMillis. Nothing in this class
     * assigns it, so it stays at the default 0 until a caller sets it; with 0 the reported
     * duration equals the whole device uptime.
     */
    public long startTimeMillis;

    /**
     * Stage payloads are created once with the instance and reused on every run. Each mark and
     * finish call overwrites fields on the same object, so a field that a later call does not
     * touch keeps its value from the earlier run.
     */
    public LogPayload initStats = new LogPayload();
    public LogPayload preVerifyStats = new LogPayload();
    public LogPayload verifyStats = new LogPayload();
    public LogPayload authPageStats = new LogPayload();
    /**
     * Starts as null. reportCacheStats does nothing until other code assigns a payload to this
     * public field.
     */
    public LogPayload cacheStats;


    /**
     * Double-checked locking: the first check keeps later calls free of the lock, and the second
     * check inside the class lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static VerifyTimings getInstance() {
        if (instance == null) {
            synchronized (VerifyTimings.class) {
                if (instance == null) {
                    instance = new VerifyTimings();
                }
            }
        }
        return instance;
    }

    /**
     * Gives the pre-verify, verify and auth-page payloads the same tag; initStats and cacheStats
     * are not tagged. Unlike the mark methods there is no null check, so a null payload field
     * makes this call throw.
     */
    public void setTag(String tag) {
        preVerifyStats.setTag(tag);
        authPageStats.setTag(tag);
        verifyStats.setTag(tag);
    }

    /**
     * Starts the pre-verify timer by naming the step and stamping wall-clock time. A later
     * finishStage, finishInit or finishCache for PREVERIFY subtracts this value, unless another
     * mark call on the same payload has reset the start time first.
     */
    public void markPreVerifyStart() {
        if (preVerifyStats != null) {
            preVerifyStats.setStep("preVerify");
            preVerifyStats.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Only names the init step. The start time that finishInit(INIT) measures from is stamped by
     * markStageStart(INIT), so both calls are needed before the init duration means anything.
     */
    public void markInitStart() {
        if (initStats != null) {
            initStats.setStep("init");
        }
    }

    /**
     * Names the auth-page step and starts its timer; finishAuthPage and the AUTHPAGE branches of
     * the other finish methods measure from here.
     */
    public void markAuthPageOpen() {
        if (authPageStats != null) {
            authPageStats.setStep("authPageOpend");
            authPageStats.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Writes the same opened label as the inner step, not the step, and restarts the auth-page
     * timer. A following auth-page finish call therefore measures only from this call, not from
     * markAuthPageOpen.
     */
    public void markAuthPageClose() {
        if (authPageStats != null) {
            authPageStats.setInnerStep("authPageOpend");
            authPageStats.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Sets both step and inner step to verify and starts the verify timer. finishVerify and the
     * VERIFY branches of finishStage, finishInit and finishCache read this start time.
     */
    public void markVerifyStart() {
        if (verifyStats != null) {
            verifyStats.setStep("verify");
            verifyStats.setInnerStep("verify");
            verifyStats.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Reports the time since startTimeMillis on the uptime clock as both duration and inner
     * duration. A null cacheStats skips everything, including the post.
     */
    public void reportCacheStats() {
        if (cacheStats != null) {
            // Each line reads uptimeMillis on its own, so the two durations can differ by a
            // millisecond if the clock ticks between them. Example: startTimeMillis 5000 and an
            // uptime of 5420 give 420.
            cacheStats.setDuration(SystemClock.uptimeMillis() - startTimeMillis);
            cacheStats.setInnerDuration(SystemClock.uptimeMillis() - startTimeMillis);
            // Posts cacheStats through MessageDispatcher, as the finish methods do with their
            // payloads.
            MessageDispatcher.getInstance().post(cacheStats);
        }
    }

    /**
     * Restarts a stage's timer and sets its inner step to init, ahead of finishInit for the same
     * stage. There is no null check on the payloads here. A null stage throws NullPointerException
     * at the switch, and a stage value without a case leaves every payload unchanged.
     */
    public void markStageStart(b stage) {
        switch (stage) {
            case INIT:
                initStats.setInnerStep("init");
                initStats.setStartTime(System.currentTimeMillis());
                break;
            case PREVERIFY:  //预获取号码
                preVerifyStats.setInnerStep("init");
                preVerifyStats.setStartTime(System.currentTimeMillis());
                break;
            case VERIFY://取号
                verifyStats.setInnerStep("init");
                verifyStats.setStartTime(System.currentTimeMillis());
                break;
            case AUTHPAGE: //授权页
                authPageStats.setInnerStep("init");
                authPageStats.setStartTime(System.currentTimeMillis());
                break;
        }
    }

    /**
     * Names the verify step without touching the timer, so a later finish measures from whatever
     * start time verifyStats already holds.
     */
    public void markVerifyBegin() {
        if (verifyStats != null) {
            verifyStats.setStep("verify");
        }
    }

    /**
     * 命中缓存埋点
     */
    public void markCacheHit(b stage) {
        // Marks the start of a cache lookup: inner step cache and a fresh start time, read back by
        // finishCache for the same stage. INIT has no case here and is ignored.
        switch (stage) {
            case PREVERIFY:  //预获取号码
                if (preVerifyStats != null) {
                    preVerifyStats.setInnerStep("cache");
                    preVerifyStats.setStartTime(System.currentTimeMillis());
                }
                break;
            case VERIFY://取号
                if (verifyStats != null) {
                    verifyStats.setInnerStep("cache");
                    verifyStats.setStartTime(System.currentTimeMillis());
                }
                break;
            case AUTHPAGE: //授权页
                if (authPageStats != null) {
                    authPageStats.setInnerStep("cache");
                    authPageStats.setStartTime(System.currentTimeMillis());
                }
                break;
        }
    }

    /**
     * Marks the start of the pre-verify sub-step inside a stage with inner step preVerify and a
     * fresh start time, which finishStage reads back. INIT has no case and is ignored.
     */
    public void markPreVerifyStage(b stage) {
        switch (stage) {
            case PREVERIFY:  //预获取号码
                if (preVerifyStats != null) {
                    preVerifyStats.setInnerStep("preVerify");
                    preVerifyStats.setStartTime(System.currentTimeMillis());
                }
                break;
            case VERIFY://取号
                if (verifyStats != null) {
                    verifyStats.setInnerStep("preVerify");
                    verifyStats.setStartTime(System.currentTimeMillis());
                }
                break;
            case AUTHPAGE: //授权页
                if (authPageStats != null) {
                    authPageStats.setInnerStep("preVerify");
                    authPageStats.setStartTime(System.currentTimeMillis());
                }
                break;
        }
    }

    /**
     * Finishes the pre-verify sub-step of a stage using two switches. The first handles only
     * VERIFY and the second handles PREVERIFY and AUTHPAGE, so each of those stages runs exactly
     * one block and INIT runs none. Each block writes the elapsed time, classifies the error and
     * posts a clone of its payload.
     */
    public void finishStage(b stage, VerifyException error) {
        switch (stage) {
            case VERIFY:  //取号
                if (verifyStats != null) {
                    verifyStats.setInnerStep("preVerify");
                    // Example: a stored start of 1000 and an end of 1350 give 350, written to both
                    // inner and outer duration. The start is whatever the last mark call stamped
                    // on verifyStats, whichever method that was.
                    long startTime = verifyStats.getStartTime();
                    long endtime = System.currentTimeMillis();
                    verifyStats.setInnerDuration(endtime - startTime);
                    verifyStats.setDuration(endtime - startTime);
                    verifyStats.setEndTime(endtime);
                    // The log line is written before the error is examined, so it appears for
                    // successes and failures alike.
                    Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"取号步骤运营商預取号接口耗时：" + (endtime - startTime)});
                    // A success only clears the error flag. Code and message fields are not reset,
                    // so values left by an earlier failure on this payload remain.
                    if (error == null) {
                        verifyStats.setError(false);

                    } else {
                        verifyStats.setError(true);
                        // Network state is checked before the exception is read. Any failure while
                        // offline is recorded as 6119102 with the network_unexist text, whatever
                        // code the exception carries.
                        if (!NetworkUtils2.isNetworkAvailable(AppContext.getContext())) {//没网
                            verifyStats.setCode(6119102);
                            verifyStats.setInnerCode(6119102);
                            verifyStats.setMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                            verifyStats.setInnerMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                        } else {
                            // desc prefers the cause's message and falls back to the exception's
                            // message when there is no cause or its message is null or empty.
                            // Example: with no cause, desc starts as an empty string, so
                            // TextUtils.isEmpty replaces it with the top-level message.
                            Throwable cause = error.getCause();
                            String message = error.getMessage();
                            String desc = (cause != null) ? cause.getMessage() : "";
                            if (TextUtils.isEmpty(desc)) {
                                desc = message;
                            }
                            int code = error.getCode();
                            // Codes of 6119000 and above pass through unchanged to both outer and
                            // inner fields. In this block both messages are the top-level message,
                            // so desc goes unused. Example: 6119105 is recorded as 6119105 twice.
                            if (code >= 6119000) {
                                verifyStats.setInnerCode(code);
                                verifyStats.setInnerMessage(message);
                                verifyStats.setCode(code);
                                verifyStats.setMessage(message);
                            } else {
                                // Below 6119000 the outer code depends on the operator from
                                // VerifyConfig: 6119127 for CMCC, 6119128 for CUCC, 6119129 for
                                // CTCC. Any other operator, null included, leaves the outer code
                                // and message as they were. The exception's own code and desc
                                // always go to the inner fields. Example: CUCC with code 1001
                                // gives outer 6119128 and inner 1001.
                                if ("CMCC".equals(VerifyConfig.getInstance().getOperator())) {
                                    verifyStats.setCode(6119127);
                                    verifyStats.setMessage(NetworkUtils2.getString("cmcc_get_token_err", "cmcc get token err"));
                                } else if ("CUCC".equals(VerifyConfig.getInstance().getOperator())) {

                                    verifyStats.setCode(6119128);
                                    verifyStats.setMessage(NetworkUtils2.getString("cucc_get_token_err", "cucc_get token err"));
                                } else if ("CTCC".equals(VerifyConfig.getInstance().getOperator())) {
                                    verifyStats.setCode(6119129);
                                    verifyStats.setMessage(NetworkUtils2.getString("ctcc_get_token_err", "ctcc get token err"));
                                }
                                verifyStats.setInnerCode(code);
                                verifyStats.setInnerMessage(desc);
                            }
                        }
                    }
                }
                try {
                    // Posts a clone, not the payload itself. A CloneNotSupportedException is
                    // dropped, and nothing is posted for the stage.
                    MessageDispatcher.getInstance().post((LogPayload) verifyStats.clone());
                } catch (CloneNotSupportedException e) {
                }
                break;

        }
        switch (stage) {
            case PREVERIFY:  //预获取号码
                if (preVerifyStats != null) {
                    // The inner step is preVerify here too, matching the label markPreVerifyStage
                    // writes, whichever stage is being finished.
                    preVerifyStats.setInnerStep("preVerify");
                    long startTime = preVerifyStats.getStartTime();
                    long endtime = System.currentTimeMillis();
                    preVerifyStats.setInnerDuration(endtime - startTime);
                    preVerifyStats.setDuration(endtime - startTime);
                    preVerifyStats.setEndTime(endtime);
                    Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"预取号步骤运营商預取号接口耗时：" + (endtime - startTime)});
                    if (error == null) {
                        preVerifyStats.setError(false);

                    } else {
                        preVerifyStats.setError(true);
                        if (!NetworkUtils2.isNetworkAvailable(AppContext.getContext())) {//没网
                            preVerifyStats.setCode(6119102);
                            preVerifyStats.setInnerCode(6119102);
                            preVerifyStats.setMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                            preVerifyStats.setInnerMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                        } else {
                            Throwable cause = error.getCause();
                            String message = error.getMessage();
                            String desc = (cause != null) ? cause.getMessage() : "";
                            if (TextUtils.isEmpty(desc)) {
                                desc = message;
                            }
                            int code = error.getCode();

                            // Unlike the VERIFY and AUTHPAGE blocks of this method, the inner
                            // message here is desc. A cause's message therefore reaches the inner
                            // field even for pass-through codes.
                            if (code >= 6119000) {
                                preVerifyStats.setInnerCode(code);
                                preVerifyStats.setInnerMessage(desc);
                                preVerifyStats.setCode(code);
                                preVerifyStats.setMessage(message);
                            } else {
                                // Pre-verify failures use the same three outer codes, 6119127 to
                                // 6119129, but with the pre-error message keys instead of the
                                // get-token ones.
                                if ("CMCC".equals(VerifyConfig.getInstance().getOperator())) {
                                    preVerifyStats.setCode(6119127);
                                    preVerifyStats.setMessage(NetworkUtils2.getString("cmcc_pre_err", "cmcc pre err"));
                                } else if ("CUCC".equals(VerifyConfig.getInstance().getOperator())) {
                                    preVerifyStats.setCode(6119128);
                                    preVerifyStats.setMessage(NetworkUtils2.getString("cucc_pre_err", "cucc pre err"));
                                } else if ("CTCC".equals(VerifyConfig.getInstance().getOperator())) {
                                    preVerifyStats.setCode(6119129);
                                    preVerifyStats.setMessage(NetworkUtils2.getString("ctcc_pre_err", "ctcc pre err"));
                                }

                                preVerifyStats.setInnerCode(code);
                                preVerifyStats.setInnerMessage(desc);
                            }
                        }
                    }
                }
                // Each case posts only its own payload's clone and then breaks, so PREVERIFY never
                // touches the auth-page record.
                try {
                    MessageDispatcher.getInstance().post((LogPayload) preVerifyStats.clone());
                } catch (CloneNotSupportedException e) {
                }
                break;

            // AUTHPAGE repeats the VERIFY block of this method, including its get-token message
            // keys, the codes 6119127 to 6119129 and the top-level message for pass-through codes.
            case AUTHPAGE:
                if (authPageStats != null) {
                    authPageStats.setInnerStep("preVerify");
                    long startTime = authPageStats.getStartTime();
                    long endtime = System.currentTimeMillis();
                    authPageStats.setInnerDuration(endtime - startTime);
                    authPageStats.setDuration(endtime - startTime);
                    authPageStats.setEndTime(endtime);
                    Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"拉取授权页面步骤运营商預取号接口耗时：" + (endtime - startTime)});
                    if (error == null) {
                        authPageStats.setError(false);
                    } else {
                        authPageStats.setError(true);
                        if (!NetworkUtils2.isNetworkAvailable(AppContext.getContext())) {//没网
                            authPageStats.setCode(6119102);
                            authPageStats.setInnerCode(6119102);
                            authPageStats.setMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                            authPageStats.setInnerMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                        } else {
                            Throwable cause = error.getCause();
                            String message = error.getMessage();
                            String desc = (cause != null) ? cause.getMessage() : "";
                            if (TextUtils.isEmpty(desc)) {
                                desc = message;
                            }
                            int code = error.getCode();
                            if (code >= 6119000) {
                                authPageStats.setInnerCode(code);
                                authPageStats.setInnerMessage(message);
                                authPageStats.setCode(code);
                                authPageStats.setMessage(message);
                            } else {
                                if ("CMCC".equals(VerifyConfig.getInstance().getOperator())) {
                                    authPageStats.setCode(6119127);
                                    authPageStats.setMessage(NetworkUtils2.getString("cmcc_get_token_err", "cmcc get token err"));
                                } else if ("CUCC".equals(VerifyConfig.getInstance().getOperator())) {
                                    authPageStats.setCode(6119128);
                                    authPageStats.setMessage(NetworkUtils2.getString("cucc_get_token_err", "cucc_get token err"));
                                } else if ("CTCC".equals(VerifyConfig.getInstance().getOperator())) {
                                    authPageStats.setCode(6119129);
                                    authPageStats.setMessage(NetworkUtils2.getString("ctcc_get_token_err", "ctcc get token err"));
                                }
                                authPageStats.setInnerCode(code);
                                authPageStats.setInnerMessage(desc);
                            }
                        }
                    }
                }
                try {
                    MessageDispatcher.getInstance().post((LogPayload) authPageStats.clone());
                } catch (CloneNotSupportedException e) {
                }
                break;
        }

    }

    /**
     * Finishes the init sub-step of a stage and posts the record. Codes below 6119000 are replaced
     * on the outer field by 6119101 with no operator check, and the exception's own code moves to
     * the inner field. Every branch writes init as the inner step, so the record shows which
     * sub-step ended.
     */
    public void finishInit(b stage, VerifyException error) {
        // A stage whose stats are missing falls through to the next stage's block
        switch (stage) {
            case INIT:
                if (initStats != null) {
                    initStats.setInnerStep("init");
                    long startTime = initStats.getStartTime();
                    long endtime = System.currentTimeMillis();
                    initStats.setInnerDuration(endtime - startTime);
                    initStats.setEndTime(endtime);
                    initStats.setDuration(endtime - startTime);
                    // Of all the finish branches, only this init branch sets cacheHit to false.
                    // The other stages get cacheHit only from finishCache, which sets it to true.
                    initStats.setCacheHit(false);
                    Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"初始化接口耗时：" + (endtime - startTime)});
                    if (error == null) {
                        initStats.setError(false);
                    } else {
                        initStats.setError(true);

                        if (!NetworkUtils2.isNetworkAvailable(AppContext.getContext())) {//没网
                            initStats.setCode(6119102);
                            initStats.setInnerCode(6119102);
                            initStats.setMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                            initStats.setInnerMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                        } else {
                            Throwable cause = error.getCause();
                            String message = error.getMessage();
                            String desc = (cause != null) ? cause.getMessage() : "";
                            if (TextUtils.isEmpty(desc)) {
                                desc = message;
                            }
                            int code = error.getCode();
                            // Example: code 1001 gives outer 6119101 and inner 1001, while 6119110
                            // is copied to both fields. In both cases the outer message is the
                            // exception's message and the inner message is desc.
                            if (code >= 6119000) {
                                initStats.setInnerCode(code);
                                initStats.setCode(code);
                                initStats.setInnerMessage(desc);
                                initStats.setMessage(message);
                            } else {
                                initStats.setInnerCode(code);
                                initStats.setCode(6119101);
                                initStats.setInnerMessage(desc);
                                initStats.setMessage(message);
                            }
                        }
                    }
                    // initStats is posted as it is, while every other branch posts a clone.
                    MessageDispatcher.getInstance().post(initStats);
                    break;
                }
            // Reached for PREVERIFY, or by falling through from INIT when initStats is null. In
            // the second case the pre-verify payload is timed, stamped with the init inner step
            // and posted even though INIT was passed.
            case PREVERIFY:  //预获取号码
                if (preVerifyStats != null) {
                    preVerifyStats.setInnerStep("init");
                    long startTime = preVerifyStats.getStartTime();
                    long endtime = System.currentTimeMillis();
                    preVerifyStats.setInnerDuration(endtime - startTime);
                    preVerifyStats.setDuration(endtime - startTime);
                    preVerifyStats.setEndTime(endtime);
                    Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"预取号步骤初始化接口耗时：" + (endtime - startTime)});
                    if (error == null) {
                        preVerifyStats.setError(false);
                    } else {
                        preVerifyStats.setError(true);
                        if (!NetworkUtils2.isNetworkAvailable(AppContext.getContext())) {//没网
                            preVerifyStats.setCode(6119102);
                            preVerifyStats.setInnerCode(6119102);
                            preVerifyStats.setMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                            preVerifyStats.setInnerMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                        } else {
                            Throwable cause = error.getCause();
                            String message = error.getMessage();
                            String desc = (cause != null) ? cause.getMessage() : "";
                            if (TextUtils.isEmpty(desc)) {
                                desc = message;
                            }
                            // Same split as the init branch: 6119000 and above passes through, and
                            // anything lower becomes outer 6119101 with the exception's own code
                            // kept on the inner field.
                            int code = error.getCode();
                            if (code >= 6119000) {
                                preVerifyStats.setInnerCode(code);
                                preVerifyStats.setCode(code);
                                preVerifyStats.setInnerMessage(desc);
                                preVerifyStats.setMessage(message);
                            } else {
                                preVerifyStats.setInnerCode(code);
                                preVerifyStats.setCode(6119101);
                                preVerifyStats.setInnerMessage(desc);
                                preVerifyStats.setMessage(message);
                            }
                        }
                    }
                    try {
                        MessageDispatcher.getInstance().post((LogPayload) preVerifyStats.clone());
                    } catch (CloneNotSupportedException e) {
                    }
                    break;
                }

            // VERIFY runs the same sequence on verifyStats, measuring from the start time set by
            // markStageStart(VERIFY) or any later mark on that payload.
            case VERIFY:
                if (verifyStats != null) {
                    verifyStats.setInnerStep("init");
                    long startTime = verifyStats.getStartTime();
                    long endtime = System.currentTimeMillis();
                    verifyStats.setInnerDuration(endtime - startTime);
                    verifyStats.setDuration(endtime - startTime);
                    verifyStats.setEndTime(endtime);
                    Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"取号步骤初始化接口耗时：" + (endtime - startTime)});
                    if (error == null) {
                        verifyStats.setError(false);
                    } else {
                        verifyStats.setError(true);
                        if (!NetworkUtils2.isNetworkAvailable(AppContext.getContext())) {//没网
                            verifyStats.setCode(6119102);
                            verifyStats.setInnerCode(6119102);
                            verifyStats.setMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                            verifyStats.setInnerMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                        } else {
                            Throwable cause = error.getCause();
                            String message = error.getMessage();
                            String desc = (cause != null) ? cause.getMessage() : "";
                            if (TextUtils.isEmpty(desc)) {
                                desc = message;
                            }
                            int code = error.getCode();
                            if (code >= 6119000) {
                                verifyStats.setInnerCode(code);
                                verifyStats.setCode(code);
                                verifyStats.setInnerMessage(desc);
                                verifyStats.setMessage(message);
                            } else {
                                verifyStats.setInnerCode(code);
                                verifyStats.setCode(6119101);
                                verifyStats.setInnerMessage(desc);
                                verifyStats.setMessage(message);
                            }
                        }
                    }
                    try {
                        MessageDispatcher.getInstance().post((LogPayload) verifyStats.clone());
                    } catch (CloneNotSupportedException e) {
                    }
                    break;
                }
            // AUTHPAGE is the last case, so if authPageStats is null the method returns without
            // timing or posting anything.
            case AUTHPAGE:
                if (authPageStats != null) {
                    authPageStats.setInnerStep("init");
                    long startTime = authPageStats.getStartTime();
                    long endtime = System.currentTimeMillis();
                    authPageStats.setInnerDuration(endtime - startTime);
                    authPageStats.setDuration(endtime - startTime);
                    authPageStats.setEndTime(endtime);
                    Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"拉取授权页面步骤初始化接口耗时：" + (endtime - startTime)});
                    if (error == null) {
                        authPageStats.setError(false);
                    } else {
                        authPageStats.setError(true);
                        if (!NetworkUtils2.isNetworkAvailable(AppContext.getContext())) {//没网
                            authPageStats.setCode(6119102);
                            authPageStats.setInnerCode(6119102);
                            authPageStats.setMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                            authPageStats.setInnerMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                        } else {
                            Throwable cause = error.getCause();
                            String message = error.getMessage();
                            String desc = (cause != null) ? cause.getMessage() : "";
                            if (TextUtils.isEmpty(desc)) {
                                desc = message;
                            }
                            int code = error.getCode();
                            if (code >= 6119000) {
                                authPageStats.setInnerCode(code);
                                authPageStats.setCode(code);
                                authPageStats.setInnerMessage(desc);
                                authPageStats.setMessage(message);
                            } else {
                                authPageStats.setInnerCode(code);
                                authPageStats.setCode(6119101);
                                authPageStats.setInnerMessage(desc);
                                authPageStats.setMessage(message);
                            }
                        }
                    }
                    try {
                        MessageDispatcher.getInstance().post((LogPayload) authPageStats.clone());
                    } catch (CloneNotSupportedException e) {
                    }
                }
                break;
        }

    }

    /**
     * Closes the auth page timed from markAuthPageOpen, or from markAuthPageClose if that ran
     * later, and writes the opened label to both step and inner step. Offline failures use 6119122
     * rather than 6119102. The cause is never read: inner and outer messages are both the
     * exception's own message.
     */
    public void finishAuthPage(VerifyException error) {
        if (authPageStats != null) {
            authPageStats.setStep("authPageOpend");
            authPageStats.setInnerStep("authPageOpend");
            long startTime = authPageStats.getStartTime();
            long endTime = System.currentTimeMillis();
            authPageStats.setInnerDuration(endTime - startTime);
            authPageStats.setDuration(endTime - startTime);
            authPageStats.setEndTime(endTime);
            Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"授权页耗时：" + (endTime - startTime)});
            if (error == null) {
                authPageStats.setError(false);
            } else {
                authPageStats.setError(true);
                if (!NetworkUtils2.isNetworkAvailable(AppContext.getContext())) {//没网
                    authPageStats.setCode(6119122);
                    authPageStats.setInnerCode(6119122);
                    authPageStats.setMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                    authPageStats.setInnerMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                } else {
                    String message = error.getMessage();
                    int code = error.getCode();
                    // Example: code 42 gives outer 6119101 and inner 42, while 6119200 is kept on
                    // both fields.
                    if (code >= 6119000) {
                        authPageStats.setInnerCode(code);
                        authPageStats.setCode(code);
                        authPageStats.setInnerMessage(message);
                        authPageStats.setMessage(message);
                    } else {
                        authPageStats.setInnerCode(code);
                        authPageStats.setCode(6119101);
                        authPageStats.setInnerMessage(message);
                        authPageStats.setMessage(message);
                    }
                }
            }
            try {
                MessageDispatcher.getInstance().post((LogPayload) authPageStats.clone());
            } catch (CloneNotSupportedException e) {
            }
        }
    }

    /**
     * Ends a cache lookup started by markCacheHit and sets cacheHit to true, with or without an
     * error. The offline code depends on the stage: 6119122 for PREVERIFY, 6119142 for VERIFY and
     * AUTHPAGE. INIT has no case and does nothing.
     */
    public void finishCache(b stage, VerifyException error) {
        switch (stage) {
            case PREVERIFY:  //预获取号码
                if (preVerifyStats != null) {
                    preVerifyStats.setInnerStep("cache");
                    long startTime = preVerifyStats.getStartTime();
                    long endtime = System.currentTimeMillis();
                    preVerifyStats.setInnerDuration(endtime - startTime);
                    preVerifyStats.setDuration(endtime - startTime);
                    preVerifyStats.setEndTime(endtime);
                    preVerifyStats.setCacheHit(true);
                    Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"预取号步骤缓存接口耗时：" + (endtime - startTime)});
                    if (error == null) {
                        preVerifyStats.setError(false);
                    } else {
                        preVerifyStats.setError(true);
                        if (!NetworkUtils2.isNetworkAvailable(AppContext.getContext())) {//没网
                            preVerifyStats.setCode(6119122);
                            preVerifyStats.setInnerCode(6119122);
                            preVerifyStats.setMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                            preVerifyStats.setInnerMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                        } else {
                            Throwable cause = error.getCause();
                            String message = error.getMessage();
                            String desc = (cause != null) ? cause.getMessage() : "";
                            if (TextUtils.isEmpty(desc)) {
                                desc = message;
                            }
                            int code = error.getCode();
                            // Cache failures never use the operator codes. Anything below 6119000
                            // becomes 6119101 outside, and the exception's code and desc go
                            // inside.
                            if (code >= 6119000) {
                                preVerifyStats.setInnerCode(code);
                                preVerifyStats.setCode(code);
                                preVerifyStats.setInnerMessage(desc);
                                preVerifyStats.setMessage(message);
                            } else {
                                preVerifyStats.setInnerCode(code);
                                preVerifyStats.setCode(6119101);
                                preVerifyStats.setInnerMessage(desc);
                                preVerifyStats.setMessage(message);
                            }
                        }
                    }
                    try {
                        MessageDispatcher.getInstance().post((LogPayload) preVerifyStats.clone());
                    } catch (CloneNotSupportedException e) {
                    }
                }
                break;
            case VERIFY:  //取号
                if (verifyStats != null) {
                    verifyStats.setInnerStep("cache");
                    long startTime = verifyStats.getStartTime();
                    long endtime = System.currentTimeMillis();
                    verifyStats.setInnerDuration(endtime - startTime);
                    verifyStats.setDuration(endtime - startTime);
                    verifyStats.setEndTime(endtime);
                    // The cache-hit flag stays true on verifyStats until finishInit or another run
                    // changes it, since finishVerify and finishStage never reset it.
                    verifyStats.setCacheHit(true);
                    Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"取号步骤缓存接口耗时：" + (endtime - startTime)});
                    if (error == null) {
                        verifyStats.setError(false);
                    } else {
                        verifyStats.setError(true);
                        if (!NetworkUtils2.isNetworkAvailable(AppContext.getContext())) {//没网
                            verifyStats.setCode(6119142);
                            verifyStats.setInnerCode(6119142);
                            verifyStats.setMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                            verifyStats.setInnerMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                        } else {
                            Throwable cause = error.getCause();
                            String message = error.getMessage();
                            String desc = (cause != null) ? cause.getMessage() : "";
                            if (TextUtils.isEmpty(desc)) {
                                desc = message;
                            }
                            int code = error.getCode();
                            if (code >= 6119000) {

                                verifyStats.setInnerCode(code);
                                verifyStats.setCode(code);
                                verifyStats.setInnerMessage(desc);
                                verifyStats.setMessage(message);
                            } else {
                                verifyStats.setInnerCode(code);
                                verifyStats.setCode(6119101);
                                verifyStats.setInnerMessage(desc);
                                verifyStats.setMessage(message);
                            }
                        }
                    }
                    try {
                        MessageDispatcher.getInstance().post((LogPayload) verifyStats.clone());
                    } catch (CloneNotSupportedException e) {
                    }
                }

                break;
            case AUTHPAGE: //授权页
                if (authPageStats != null) {
                    // The AUTHPAGE cache branch uses 6119142 offline, the same code as the VERIFY
                    // branch, not the 6119122 of the pre-verify branch.
                    authPageStats.setInnerStep("cache");
                    long startTime = authPageStats.getStartTime();
                    long endtime = System.currentTimeMillis();
                    authPageStats.setInnerDuration(endtime - startTime);
                    authPageStats.setDuration(endtime - startTime);
                    authPageStats.setEndTime(endtime);
                    authPageStats.setCacheHit(true);
                    Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"拉取授权页面步骤缓存接口耗时：" + (endtime - startTime)});
                    if (error == null) {
                        authPageStats.setError(false);
                    } else {
                        authPageStats.setError(true);
                        if (!NetworkUtils2.isNetworkAvailable(AppContext.getContext())) {//没网
                            authPageStats.setCode(6119142);
                            authPageStats.setInnerCode(6119142);
                            authPageStats.setMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                            authPageStats.setInnerMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                        } else {
                            Throwable cause = error.getCause();
                            String message = error.getMessage();
                            String desc = (cause != null) ? cause.getMessage() : "";
                            if (TextUtils.isEmpty(desc)) {
                                desc = message;
                            }
                            int code = error.getCode();
                            if (code >= 6119000) {
                                authPageStats.setInnerCode(code);
                                authPageStats.setCode(code);
                                authPageStats.setInnerMessage(desc);
                                authPageStats.setMessage(message);
                            } else {
                                authPageStats.setInnerCode(code);
                                authPageStats.setCode(6119101);
                                authPageStats.setInnerMessage(desc);
                                authPageStats.setMessage(message);
                            }
                        }
                    }
                    try {
                        MessageDispatcher.getInstance().post((LogPayload) authPageStats.clone());
                    } catch (CloneNotSupportedException e) {

                    }
                }
                break;
        }
    }

    /**
     * Ends the operator verify call timed from markVerifyStart, or from any later mark that reset
     * the verify start time. It never sets the outer step, so the step keeps what markVerifyStart
     * or markVerifyBegin wrote. Offline failures use 6119142.
     */
    public void finishVerify(VerifyException error) {
        if (verifyStats != null) {
            long startTime = verifyStats.getStartTime();
            long endtime = System.currentTimeMillis();
            verifyStats.setInnerStep("verify");
            verifyStats.setInnerDuration(endtime - startTime);
            verifyStats.setDuration(endtime - startTime);
            verifyStats.setEndTime(endtime);
            Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"取号步骤运营商取號接口耗时：" + (endtime - startTime)});
            if (error == null) {
                verifyStats.setError(false);
            } else {
                verifyStats.setError(true);
                if (!NetworkUtils2.isNetworkAvailable(AppContext.getContext())) {//没网
                    verifyStats.setCode(6119142);
                    verifyStats.setInnerCode(6119142);
                    verifyStats.setMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                    verifyStats.setInnerMessage(NetworkUtils2.getString("network_unexist", "network unexist"));
                } else {
                    Throwable cause = error.getCause();
                    String message = error.getMessage();
                    String desc = (cause != null) ? cause.getMessage() : "";
                    if (TextUtils.isEmpty(desc)) {
                        desc = message;
                    }
                    int code = error.getCode();
                    // For pass-through codes both messages are the top-level message, so desc is
                    // used only in the operator branch below.
                    if (code >= 6119000) {
                        verifyStats.setInnerCode(code);
                        verifyStats.setInnerMessage(message);
                        verifyStats.setCode(code);
                        verifyStats.setMessage(message);
                    } else {
                        // Low codes map to 6119167, 6119168 or 6119169 by operator, a separate
                        // range from finishStage's 6119127 to 6119129. Example: CMCC with code 500
                        // gives outer 6119167 with the cmcc token message, and inner 500 with
                        // desc.
                        if ("CMCC".equals(VerifyConfig.getInstance().getOperator())) {
                            verifyStats.setCode(6119167);
                            verifyStats.setMessage(NetworkUtils2.getString("cmcc_get_token_err", "cmcc get token err"));
                        } else if ("CUCC".equals(VerifyConfig.getInstance().getOperator())) {
                            verifyStats.setCode(6119168);
                            verifyStats.setMessage(NetworkUtils2.getString("cucc_get_token_err", "cucc_get token err"));
                        } else if ("CTCC".equals(VerifyConfig.getInstance().getOperator())) {
                            verifyStats.setCode(6119169);
                            verifyStats.setMessage(NetworkUtils2.getString("ctcc_get_token_err", "ctcc get token err"));
                        }
                        verifyStats.setInnerCode(code);
                        verifyStats.setInnerMessage(desc);
                    }
                }
            }
            // As in the other finish methods, a clone is posted and a CloneNotSupportedException
            // drops this verify record without any log line.
            try {
                MessageDispatcher.getInstance().post((LogPayload) verifyStats.clone());
            } catch (CloneNotSupportedException e) {
            }
        }
    }
}
