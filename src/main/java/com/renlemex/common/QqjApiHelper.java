/*
 * Runs the account calls in order and stores their results in UserInfoHelper, where later calls
 * read them back. initApp stores the load data and the dev value, then chooses guest registration
 * or a fresh login depending on whether a uid is stored. startUserLogin chooses autoLogin or
 * guestLogin depending on whether a login token is stored. Every request answers through a
 * ResultCallback, and the caller's callback may be null. Most success handlers treat a reply
 * without data as error -315 and pass it on as onError with an empty message. Guest registration,
 * guest login and log-out also post an EventMessage on the EventBus.
 */
package com.renlemex.common;

import android.content.Context;
import android.text.TextUtils;

import com.fm.kanya.api.InitCallback;
import com.fm.kanya.callback.LoginOutCallback;
import com.fm.kanya.callback.ResultCallback;
import com.fm.kanya.callback.UserInfoCallback;
import com.fm.kanya.message.EventMessage;
import com.renlemex.common.api.AppInitApi;
import com.renlemex.common.api.GetGTokenApi;
import com.renlemex.common.api.GetUserInfoApi;
import com.renlemex.common.api.GuestLoginApi;
import com.renlemex.common.api.GuestRegisterApi;
import com.renlemex.common.api.LogOutApi;
import com.renlemex.common.api.UserAutoLoginApi;

import org.greenrobot.eventbus.EventBus;

/**
 * App start and the account: app/load (saved in QqjInitInfoHelper), then the account — a new guest
 * (muser/guestReg) when no uid is stored, muser/autoLogin when a login token is stored, else
 * muser/guestLogin. Also the guest token, the user info, re-login and log-out.
 */
public class QqjApiHelper {
    /**
     * Created by the first getInstance call; the helper keeps no other fields.
     */
    private static QqjApiHelper instance;

    public static synchronized QqjApiHelper getInstance() {
        if (instance == null) {
            instance = new QqjApiHelper();
        }
        return instance;
    }

    /**
     * A given callback hears exactly one outcome: onError if app/load fails or the account step
     * fails, and onSuccess once registration or login succeeds.
     */
    public void initApp(final Context context, final InitCallback callback) {
        new AppInitApi().request(context, new AppInitApi.Params(), new ResultCallback<AppInitApi.Results>() {
            @Override
            public void onSuccess(AppInitApi.Results results) {
                // Missing load data is not an error; the account step still runs with whatever was
                // stored before.
                if (results.data != null) {
                    QqjInitInfoHelper.getInstance().saveInitInfo(context, results.data);
                    // An empty dev keeps the stored value, which autoLogin later sends.
                    if (!TextUtils.isEmpty(results.data.dev)) {
                        UserInfoHelper.getInstance().saveDev(context, results.data.dev);
                    }
                }
                // A stored uid means this device already has an account, so it logs in again
                // instead of creating another guest.
                if (TextUtils.isEmpty(UserInfoHelper.getInstance().getUid(context))) {
                    guestRegister(context, callback);
                } else {
                    // The InitCallback is adapted to a UserInfoCallback. A null callback stays
                    // null, so startUserLogin skips it.
                    startUserLogin(context, callback == null ? null : new UserInfoCallback() {
                        @Override
                        public void onSuccess() {
                            callback.onSuccess();
                        }

                        @Override
                        public void onError(String errMsg) {
                            callback.onError(errMsg);
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Creates a new guest account and stores its uid, guest token and info. Callers reach this
     * only when no uid is stored.
     */
    private void guestRegister(final Context context, final InitCallback callback) {
        new GuestRegisterApi().request(context, new GuestRegisterApi.Params(), new ResultCallback<GuestRegisterApi.Results>() {
            @Override
            public void onSuccess(GuestRegisterApi.Results results) {
                // A reply without data is routed through this same callback's onError as -315, so
                // the caller hears onError with an empty message.
                if (results.data == null) {
                    onError(-315, "");
                    return;
                }
                // The uid stored here is what initApp and loginOut check later to choose login
                // over registration.
                UserInfoHelper.getInstance().saveUid(context, results.data.uid);
                UserInfoHelper.getInstance().saveGToken(context, results.data.gToken);
                UserInfoHelper.getInstance().saveInfoObj(context, results.data);
                // The event is posted whether or not a callback was given.
                EventBus.getDefault().post(new EventMessage("guest_register_success"));
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Logs the stored user in again: autoLogin with the stored token, or guestLogin for a guest.
     */
    public void startUserLogin(final Context context, final UserInfoCallback callback) {
        final UserInfoHelper helper = UserInfoHelper.getInstance();
        // A stored login token sends the call to autoLogin; without one, the guest-login branch
        // runs instead.
        if (!TextUtils.isEmpty(helper.getToken(context))) {
            // The token, uid and dev sent here are the values saved by earlier logins and by
            // initApp.
            UserAutoLoginApi.Params params = new UserAutoLoginApi.Params();
            params.token = helper.getToken(context);
            params.uid = helper.getUid(context);
            params.dev = helper.getDev(context);
            new UserAutoLoginApi().request(context, params, new ResultCallback<UserAutoLoginApi.Results>() {
                @Override
                public void onSuccess(UserAutoLoginApi.Results results) {
                    if (results.data == null) {
                        onError(-315, "");
                        return;
                    }
                    // The reply's uid, token and info replace the stored ones, so the next start
                    // uses the token just returned.
                    helper.saveUid(context, results.data.uid);
                    helper.saveToken(context, results.data.token);
                    helper.saveInfoObj(context, results.data);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (callback != null) {
                        callback.onError(msg);
                    }
                }
            });
        } else {
            new GuestLoginApi().request(context, new GuestLoginApi.Params(), new ResultCallback<GuestLoginApi.Results>() {
                @Override
                public void onSuccess(GuestLoginApi.Results results) {
                    if (results.data == null) {
                        onError(-315, "");
                        return;
                    }
                    helper.saveUid(context, results.data.uid);
                    helper.saveGToken(context, results.data.gToken);
                    helper.saveInfoObj(context, results.data);
                    // Posted on every successful guest login, including those made automatically
                    // after log-out.
                    EventBus.getDefault().post(new EventMessage("login_guest_success"));
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (callback != null) {
                        callback.onError(msg);
                    }
                }
            });
        }
    }

    /**
     * Replaces only the stored guest token; the uid and info are left as they were.
     */
    public void getGuestToken(final Context context, final UserInfoCallback callback) {
        new GetGTokenApi().request(context, new GetGTokenApi.Params(), new ResultCallback<GetGTokenApi.Results>() {
            @Override
            public void onSuccess(GetGTokenApi.Results results) {
                if (results.data == null) {
                    onError(-315, "");
                    return;
                }
                UserInfoHelper.getInstance().saveGToken(context, results.data.gToken);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Sends the stored token and uid and, on success, replaces the stored info with the reply's
     * data. The callback is told only that the call succeeded.
     */
    public void getUserInfo(final Context context, final UserInfoCallback callback) {
        GetUserInfoApi.Params params = new GetUserInfoApi.Params();
        params.token = UserInfoHelper.getInstance().getToken(context);
        params.uid = UserInfoHelper.getInstance().getUid(context);
        new GetUserInfoApi().request(context, params, new ResultCallback<GetUserInfoApi.Results>() {
            @Override
            public void onSuccess(GetUserInfoApi.Results results) {
                if (results.data == null) {
                    onError(-315, "");
                    return;
                }
                UserInfoHelper.getInstance().saveInfoObj(context, results.data);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Only a successful log-out clears the stored account. On failure nothing stored changes, and
     * the callback receives the message.
     */
    public void loginOut(final Context context, final LoginOutCallback callback) {
        new LogOutApi().request(context, new LogOutApi.Params(), new ResultCallback<LogOutApi.Results>() {
            @Override
            public void onSuccess(LogOutApi.Results results) {
                UserInfoHelper.getInstance().clear(context);
                EventBus.getDefault().post(new EventMessage("log_out_success"));
                // The callback hears success before the follow-up registration or login has run,
                // so that step may still be pending.
                if (callback != null) {
                    callback.onSuccess();
                }
                // back to the guest: the restored guest uid logs in again, else a new guest is made
                if (TextUtils.isEmpty(UserInfoHelper.getInstance().getUid(context))) {
                    // Both follow-ups run with a null callback, so their outcome shows only in
                    // what they store and the events they post.
                    guestRegister(context, null);
                } else {
                    // startUserLogin chooses its branch by whatever login token remains after
                    // clear.
                    startUserLogin(context, null);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }
}
