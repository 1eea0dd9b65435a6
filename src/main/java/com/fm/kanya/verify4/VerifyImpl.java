/*
 * Public entry point for one-tap verification. Setters push settings into VerifyConfig,
 * OneKeyController and AuthSession. preVerify and login wrap the caller's options, run privacy and
 * SIM prechecks, attach a VerifyTimer and delegate to OneKeyController, with outcomes posted
 * through MessageDispatcher and failures routed to PreVerifyErrorHandler. Two guards refuse
 * overlapping requests: the preVerifyIdle flag for pre-verification, and the request counter in
 * VerifyConfig for login, which every exit path sets back to 1, sometimes only once a posted
 * failure runs. Construction starts logging, config fetching, lifecycle tracking and a warmup
 * thread.
 */
package com.fm.kanya.verify4;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.fm.kanya.callback.VerifyCallback;
import com.fm.kanya.onekey.OneKeyController;
import com.fm.kanya.verify2.NetworkUtils2;
import com.fm.kanya.verify2.OppoCompat;
import com.fm.kanya.verify2.PolicyUtils;
import com.fm.kanya.warmup.Warmup;
import com.fm.kanya.verify2.PreVerifyErrorHandler;
import com.fm.kanya.core.VerifyCache;
import com.fm.kanya.verify2.VerifyTimer;
import com.fm.kanya.verify2.VerifyTimings;
import com.fm.kanya.handler.MessageDispatcher;
import com.fm.kanya.lifecycle.ActivityTracker;
import com.fm.kanya.listener.AuthPageListener;
import com.fm.kanya.listener.CustomViewOptions;
import com.fm.kanya.listener.LoginOptions;
import com.fm.kanya.listener.PreVerifyCallback;
import com.fm.kanya.listener.PreVerifyOptions;
import com.fm.kanya.listener.VerifyListener;
import com.fm.kanya.log.Logger;
import com.fm.kanya.verify3.VerifyPrecheck;
import com.fm.kanya.app.AppContext;
import com.fm.kanya.session.SessionCleaner;
import com.fm.kanya.ui.ViewFactory;
import com.mob.commons.dialog.PolicyThrowable;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.AccessCode;
import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;

import java.util.HashMap;

public class VerifyImpl {

    /**
     * Static and written by the constructor's background thread once privacy is granted or 180
     * seconds pass, so it reads false until then.
     */
    public static boolean isMob = false;
    /**
     * Guard for runPreVerify: cleared when a pre-verification starts and set back in both outcome
     * callbacks, so overlapping calls are dropped.
     */
    public volatile boolean preVerifyIdle = true;
    /**
     * Timer for the pending pre-verification; the outcome callbacks only deliver a result while it
     * is non-null, and they null it afterwards.
     */
    public VerifyTimer preVerifyTask;
    /**
     * Timer for the login in progress, also handed to AuthSession; it is released and nulled when
     * the login outcome is handled.
     */
    public VerifyTimer loginTask;
    public volatile boolean loginIdle = true;
    /**
     * Construction time in milliseconds, used as the base of the 180-second privacy wait.
     */
    public long startTime;

    /**
     * Logger.init runs first so that later steps can log. initReporting returns at once if privacy
     * is not yet granted, leaving only the polling thread below to wait for it.
     */
    public VerifyImpl() {
        Logger.init();
        initReporting();
        startTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Polls once per second until privacy is granted or 180 000 ms have passed
                    // since construction; isMob is read either way, so after a denial it is read
                    // at about 180 s.
                    while (PolicyUtils.checkPrivacyStatus() != 0 && System.currentTimeMillis() - startTime < 180 * 1000) {
                        SystemClock.sleep(1000);
                    }
                    isMob = AppContext.isMob();
                } catch (Throwable t) {
                    Logger.getInstance().warnWithCause(t, "[SecVerify][%s][%s] ==>%s", "VerifyImpl", "isMob", "isMob exception" + t.getMessage());
                }
            }
        }).start();
        registerLifecycle();
    }

    /**
     * Registering the activity tracker is best effort: a failure, such as an application context
     * that is not an Application, is logged and the warmup thread still starts.
     */
    private void registerLifecycle() {
        try {
            ((Application) AppContext.getContext().getApplicationContext()).registerActivityLifecycleCallbacks(ActivityTracker.getInstance(AppContext.getContext()));
        } catch (Throwable t) {
            Logger.getInstance().warnWithCause(t, "[SecVerify][%s][%s] ==>%s", "VerifyImpl", "registerActivityLifecycleCallbacks", t.getMessage());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checked only once; if privacy is not granted at this moment, warmup is never
                // started from here.
                final int check = PolicyUtils.checkPrivacyStatus();
                if (check == 0) {
                    Warmup.getInstance().start();
                }
            }
        }).start();
    }

    /**
     * Marks the init timing stages and fetches the remote config. Both callbacks close the init
     * stage, passing the exception on failure and null on success. Nothing is recorded when
     * privacy is not granted at construction.
     */
    private void initReporting() {

        final int check = PolicyUtils.checkPrivacyStatus();

        if (check != 0) {
            return;
        }
        VerifyTimings.getInstance().markInitStart();
        VerifyTimings.getInstance().markStageStart(com.mob.secverify.log.b.INIT);

        ConfigManager.getInstance().fetchConfig(com.mob.secverify.log.b.INIT, new VerifyCallback<HashMap>() {
            @Override
            public void onFailure(VerifyException e) {
                VerifyTimings.getInstance().finishInit(com.mob.secverify.log.b.INIT, e);
            }

            @Override
            public void onSuccess(HashMap res) {
                // A device-specific compatibility check runs only after a successful fetch, and
                // before the init stage is closed.
                OppoCompat.checkOppoCompatibility();
                VerifyTimings.getInstance().finishInit(com.mob.secverify.log.b.INIT, null);
            }
        });

    }


    public void setLogEnabled(boolean enabled) {
        OneKeyController.getInstance().setDebugModeAll(enabled);
    }

    public void stopVerify() {
        OneKeyController.getInstance().refreshOAuthPage();
    }

    /**
     * Returns false without consulting the controller when the app is forbidden or privacy is not
     * granted; otherwise the controller's answer is logged and returned.
     */
    public boolean isVerifySupport() {
        if (AppContext.isForbidden()) {
            return false;
        }
        final int check = PolicyUtils.checkPrivacyStatus();
        if (check != 0) {
            return false;
        }
        boolean result = OneKeyController.getInstance().isVerifySupported();
        Logger.getInstance().log("[SecVerify][%s][%s] ==>%s", "VerifyImpl", "isVerifySupport", "result is " + result);
        return result;
    }

    /**
     * Writes the controller's public enabled field directly, with no privacy check.
     */
    public void setFeatureEnabled(boolean enabled) {
        OneKeyController.getInstance().enabled = enabled;
    }

    /**
     * Applies the caller's options to a fresh builder, where a null argument leaves every handler
     * unset, then adapts the wrapper's optional success and failure handlers to a
     * PreVerifyCallback; the success handler always receives null.
     */
    public void preVerify(PreVerifyOptions<Void> params) {
        PreVerifyOptions.PreVerifyBuilder<Void> builder = new PreVerifyOptions.PreVerifyBuilder<>();
        if (params != null) {
            params.configure(builder);
        }
        final PreVerifyOptions.PreVerifyWrapper<Void> wrapper = new PreVerifyOptions.PreVerifyWrapper<>(builder);
        runPreVerify(new PreVerifyCallback() {
            @Override
            public void onComplete(Object res) {
                if (wrapper.successHandler != null) {
                    wrapper.successHandler.handle(null);
                }
            }

            @Override
            public void onFailure(VerifyException e) {
                if (wrapper.failureHandler != null) {
                    wrapper.failureHandler.handle(e);
                }
            }
        });
    }

    /**
     * A null callback is ignored. The prechecks fail fast, privacy first and then SIM, and each
     * failure is posted through MessageDispatcher like every other outcome rather than being
     * called directly.
     */
    public void runPreVerify(final PreVerifyCallback callback) {

        if (callback == null) {
            return;
        }

        VerifyException e;

        e = VerifyPrecheck.checkPrivacy();
        if (e != null) {
            final VerifyException needCall = e;
            MessageDispatcher.postWhat(0, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    callback.onFailure(needCall);
                    return false;
                }
            });
            return;
        }

        e = VerifyPrecheck.checkSimState();
        if (e != null) {
            final VerifyException needCall = e;
            MessageDispatcher.postWhat(0, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    callback.onFailure(needCall);
                    return false;
                }
            });
            return;
        }

        // Only one pre-verification runs at a time; a second call while one is pending is dropped
        // with just a log line, and its callback is never invoked.
        if (preVerifyIdle) {
            preVerifyIdle = false;
            final VerifyCallback<AccessCode> callback2 = new VerifyCallback<AccessCode>() {
                @Override
                public void onSuccess(AccessCode code) {
                    // Success is delivered only if preVerifyTask is still set and reports inactive
                    // after release; if it is already null, nothing is delivered.
                    SessionCleaner.getInstance(AppContext.getContext()).clean();
                    preVerifyIdle = true;
                    if (preVerifyTask != null) {
                        preVerifyTask.release();
                        if (!preVerifyTask.isActive()) {
                            preVerifyTask = null;
                            // Recorded before posting, so the cached success flag is already set
                            // when the callback runs.
                            VerifyCache.setVerifySucceeded(true);
                            MessageDispatcher.postWhat(0, new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    // A caller that cancels after the post but before the handler
                                    // runs gets nothing.
                                    if (!callback.isCanceled()) {
                                        callback.onComplete(null);
                                    }
                                    return false;
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(final VerifyException e) {
                    preVerifyIdle = true;
                    SessionCleaner.getInstance(AppContext.getContext()).clean();
                    if (preVerifyTask != null) {
                        preVerifyTask.release();
                        // When the timer is still active after release, the failure can be masked.
                        // If the controller already marked pre-verification successful and an
                        // access code is cached, the caller gets onComplete instead. If it is
                        // marked successful but no code is cached, nothing is delivered at all.
                        if (preVerifyTask.isActive()) {
                            preVerifyTask = null;
                            MessageDispatcher.postWhat(0, new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    if (OneKeyController.getInstance().getPreVerifySuccess()) {
                                        if (VerifyConfig.getInstance().getAccessCode() != null) {
                                            callback.onComplete(null);
                                        }
                                    } else {
                                        PreVerifyErrorHandler.handlePreVerifyError(callback, e);
                                    }
                                    return false;
                                }
                            });
                        } else {
                            // Otherwise the error goes straight to PreVerifyErrorHandler.
                            preVerifyTask = null;
                            MessageDispatcher.postWhat(0, new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    PreVerifyErrorHandler.handlePreVerifyError(callback, e);
                                    return false;
                                }
                            });
                        }
                    }
                }
            };
            // The timer is created before the controller call so that callbacks coming from
            // preVerify find preVerifyTask set, because a null task makes both callbacks deliver
            // nothing.
            preVerifyTask = new VerifyTimer(callback2, com.mob.secverify.login.b.PRELOGIN);
            VerifyTimings.getInstance().markPreVerifyStart();
            OneKeyController.getInstance().preVerify(callback2);
        } else {
            Logger.getInstance().log("[SecVerify][%s] ==>%s", "VerifyImpl", "prev preverify not finish ,so ignore this request");
        }
    }

    /**
     * Same adaptation as preVerify, applied to login: each of the four listener events goes to its
     * matching optional handler, and an unset handler means that event is ignored.
     */
    public void loginWithListener(LoginOptions params) {
        LoginOptions.AuthFlowBuilder builder = new LoginOptions.AuthFlowBuilder();
        if (params != null) {
            params.configure(builder);
        }
        final LoginOptions.AuthFlowWrapper wrapper = new LoginOptions.AuthFlowWrapper(builder);
        login(new VerifyListener() {

            @Override
            public void onUserCancel() {
                if (wrapper.cancelHandler != null) {
                    wrapper.cancelHandler.handle();
                }
            }

            @Override
            public void onSwitchLogin() {
                if (wrapper.switchLoginHandler != null) {
                    wrapper.switchLoginHandler.handle();
                }
            }

            @Override
            public void onComplete(VerifyResult res) {
                if (wrapper.successHandler != null) {
                    wrapper.successHandler.handle(res);
                }
            }

            @Override
            public void onFailure(VerifyException e) {
                if (wrapper.failureHandler != null) {
                    wrapper.failureHandler.handle(e);
                }
            }
        });
    }

    /**
     * Logs in without an auth page listener, so the network check is skipped and a denied privacy
     * status reaches the listener as a PolicyThrowable.
     */
    public void login(VerifyListener listener) {
        loginInternal(null, listener);
    }

    public void loginInternal(AuthPageListener authPageListener, final VerifyListener listener) {
        // The request counter acts as a guard: 1 means no login request is running
        if (VerifyConfig.getInstance().getRequestCounter().get() != 1) {
            return;
        }
        // Claiming the guard with 0 before any other check makes a second call return at the guard
        // above. A null listener releases the guard at once and returns without any notification.
        VerifyConfig.getInstance().getRequestCounter().set(0);
        if (listener == null) {
            VerifyConfig.getInstance().getRequestCounter().set(1);
            return;
        }

        // Precheck failures are posted, and the guard is released inside the posted handler, so
        // another login is refused until that handler has run.
        final VerifyException e = VerifyPrecheck.checkPrivacy();
        if (e != null) {
            MessageDispatcher.postWhat(0, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    VerifyConfig.getInstance().getRequestCounter().set(1);
                    listener.onFailure(e);
                    return false;
                }
            });
            return;
        }

        VerifyException simError = VerifyPrecheck.checkSimState();
        if (simError != null) {
            MessageDispatcher.postWhat(0, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    VerifyConfig.getInstance().getRequestCounter().set(1);
                    listener.onFailure(simError);
                    return false;
                }
            });
            return;
        }

        // With an auth page listener, a missing network and a denied privacy status are both
        // reported to that listener with the same code and the network_unexist message, and the
        // guard is released before posting.
        if (authPageListener != null) {
            if (!NetworkUtils2.isNetworkAvailable(AppContext.getContext())) {
                VerifyConfig.getInstance().getRequestCounter().set(1);
                MessageDispatcher.postWhat(0, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        authPageListener.onError(6119142, NetworkUtils2.getString("network_unexist", "network unopend"));
                        return false;
                    }
                });
                return;
            }
            int check = PolicyUtils.checkPrivacyStatus();
            if (check != 0) {
                VerifyConfig.getInstance().getRequestCounter().set(1);
                MessageDispatcher.postWhat(0, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        authPageListener.onError(6119142, NetworkUtils2.getString("network_unexist", "network unopend"));
                        return false;
                    }
                });
                return;
            }
            // Stored in AuthSession so that finishAuthPage can notify this listener later.
            AuthSession.getInstance().setAuthPageListener(authPageListener);
        } else {
            int check = PolicyUtils.checkPrivacyStatus();
            if (check != 0) {
                VerifyConfig.getInstance().getRequestCounter().set(1);
                MessageDispatcher.postWhat(0, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        listener.onFailure(new VerifyException(new PolicyThrowable()));
                        return false;
                    }
                });
                return;
            }
        }

        Logger.getInstance().log("[SecVerify][%s][%s] ==>%s", "VerifyImpl", "verify", VerifyConfig.getInstance().isEnabled());

        // When VerifyConfig reports disabled, the listener gets an error built from the
        // oauthpage_opened string, and the guard is released in the posted handler.
        if (!VerifyConfig.getInstance().isEnabled()) {
            {
                MessageDispatcher.postWhat(0, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        VerifyConfig.getInstance().getRequestCounter().set(1);
                        listener.onFailure(new VerifyException(6119154, NetworkUtils2.getString("oauthpage_opened", "oauthpage_opened")));
                        return false;
                    }
                });
                Logger.getInstance().log("[SecVerify] ==>%s", "auth page not finish ,ignore");
                return;
            }
        }

        // When the controller is already verifying, this request is dropped: the guard is
        // released, but the listener is never called.
        if (OneKeyController.getInstance().getVerifying()) {
            Logger.getInstance().log("[SecVerify] ==>%s", "verify has started ,ignore");
            VerifyConfig.getInstance().getRequestCounter().set(1);
            return;
        }

        VerifyCallback<VerifyResult> callback = new VerifyCallback<VerifyResult>() {
            @Override
            public void onSuccess(final VerifyResult result) {
                VerifyConfig.getInstance().getRequestCounter().set(1);
                Logger.getInstance().log("[SecVerify] ==>%s", "verify success!");
                if (!OneKeyController.getInstance().getPageEnabled()) {
                    VerifyCache.setVerifySucceeded(true);
                    MessageDispatcher.postWhat(0, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            if (!listener.isCanceled()) {
                                listener.onComplete(result);
                            }
                            return false;
                        }
                    });

                    if (loginTask != null) {
                        loginTask.release();
                        loginTask = null;
                    }

                } else {
                    Logger.getInstance().log("[SecVerify] ==>%s", "maybe isAuthPageFinished flag not correct");
                }
            }

            @Override
            public void onFailure(final VerifyException e) {
                OneKeyController.getInstance().setVerifying(false);
                VerifyConfig.getInstance().getRequestCounter().set(1);
                if (e != null) {
                    Logger.getInstance().log("[SecVerify] ==>%s", "lock== verify failed " + e.toString());
                }
                if (!OneKeyController.getInstance().getPageEnabled()) {
                    notifyLoginFailure(authPageListener, listener, e);
                    if (loginTask != null) {
                        loginTask.release();
                        loginTask = null;
                    }
                } else {
                    if (loginTask != null) {
                        loginTask.release();
                        loginTask = null;
                        notifyLoginFailure(authPageListener, listener, e);
                    }
                }
            }
        };
        // Created and registered with AuthSession before verify starts, so the callbacks and the
        // session see the same timer.
        loginTask = new VerifyTimer(callback, com.mob.secverify.login.b.LOGIN);
        AuthSession.getInstance().setLoginTimer(loginTask);
        VerifyTimings.getInstance().markAuthPageOpen();
        OneKeyController.getInstance().verify(callback);
    }

    /**
     * Posts the failure to PreVerifyErrorHandler.handleLoginError with both listeners; the last
     * argument is always null here.
     */
    private void notifyLoginFailure(AuthPageListener authPageListener, VerifyListener listener, final VerifyException error) {
        MessageDispatcher.postWhat(0, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                PreVerifyErrorHandler.handleLoginError(authPageListener, listener, error, null);
                return false;
            }
        });
    }

    public void setUiSettings(UiSettings uiSettings) {
        Logger.getInstance().log("[SecVerify][%s][%s] ==>%s", "VerifyImpl", "setUiSettings", "Set customized ui. \nuiSettings");
        VerifyConfig.getInstance().setUiSettings(uiSettings);
    }

    public void setLandUiSettings(LandUiSettings landUiSettings) {
        Logger.getInstance().log("[SecVerify][%s][%s] ==>%s", "VerifyImpl", "setLandUiSettings", "Set customized ui. \nuiSettings");
        VerifyConfig.getInstance().setLandUiSettings(landUiSettings);
    }

    /**
     * Closes the page in the controller, then tells the stored auth page listener, if there is
     * one, using the call_finish_method message.
     */
    public void finishAuthPage() {
        OneKeyController.getInstance().finishOAuthPage();
        AuthPageListener authPageListener = AuthSession.getInstance().getAuthPageListener();
        if (authPageListener != null) {
            authPageListener.onError(6119151, NetworkUtils2.getString("call_finish_method", " call finish method"));
        }
    }

    /**
     * Forwards the flag to the controller's autoFinishOAuthPage.
     */
    public void setCarrierCacheEnabled(boolean enable) {
        OneKeyController.getInstance().autoFinishOAuthPage(enable);
    }

    /**
     * Non-positive values fall back to 4000: setTimeout(0) or setTimeout(-5) stores 4000, while
     * setTimeout(2500) stores 2500 as given.
     */
    public void setTimeout(int overTime) {
        if (overTime <= 0) {
            overTime = 4000;
        }
        VerifyConfig.getInstance().setTimeOut(overTime);
    }

    /**
     * A null argument still stores a wrapper in AuthSession, built from an unconfigured builder.
     */
    public void setCustomView(CustomViewOptions param) {
        CustomViewOptions.CustomViewBuilder builder = new CustomViewOptions.CustomViewBuilder();
        if (param != null) {
            param.configure(builder);
        }
        CustomViewOptions.CustomViewWrapper wrapper = new CustomViewOptions.CustomViewWrapper(builder);
        AuthSession.getInstance().setCustomViewWrapper(wrapper);
    }

    public void setAppId(String appId) {
        VerifyConfig.getInstance().setAppId(appId);
    }

    public void setCustomAuthPage(Class<? extends ViewFactory> activity) {
        VerifyConfig.getInstance().setActivityClass(activity);
    }
}
