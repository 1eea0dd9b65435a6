/*
 * Turns verification failures into the SDK's own error codes and messages before handing them to
 * listeners, with one static entry point each for number prefetch, the login page and token fetch.
 * handleLoginError reports user choices itself and otherwise either maps the error or defers to
 * handleTokenError. The mapped branches pick a code from the incoming error code and, for
 * access-code and access-token errors, from the operator in VerifyConfig, falling back to the
 * NetworkUtils2 default when that is empty. A cause, when present, becomes the new exception's
 * cause; otherwise the old message is appended to the new text.
 */
package com.fm.kanya.verify2;

import android.text.TextUtils;

import com.fm.kanya.callback.DefaultTokenCallback;
import com.fm.kanya.listener.AuthPageListener;
import com.fm.kanya.listener.VerifyListener;
import com.fm.kanya.listener.PreVerifyCallback;
import com.fm.kanya.callback.PreVerifyLoginCallback;
import com.fm.kanya.verify4.VerifyConfig;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;

/**
 * 预取号、拉起页面及取token失败时的错误处理
 */
public class PreVerifyErrorHandler {

    /**
     * 处理预取号时发生的错误
     *
     * @param preVerifyCallback 预取号回调
     * @param e                 异常
     */
    public static void handlePreVerifyError(PreVerifyCallback preVerifyCallback, VerifyException e) {
        // A canceled callback gets no onFailure call at all, so cancellation silences every later
        // failure.
        if (preVerifyCallback.isCanceled()) {
            return;
        }
        // Only a PreVerifyLoginCallback gets its error remapped; any other callback receives the
        // original exception unchanged in the final else branch.
        if (preVerifyCallback instanceof PreVerifyLoginCallback) {
            // The operator only matters for the four access-code errors below, but it is resolved
            // up front so one value serves whichever branch runs.
            String operator = VerifyConfig.getInstance().getOperator();
            if (TextUtils.isEmpty(operator)) {
                operator = NetworkUtils2.getDefaultOperator();
            }
            if (e != null) {
                // The per-operator access-code codes are not kept apart: all four map by the
                // resolved operator alone, CMCC to 6119127, CUCC to 6119128 and CTCC to 6119129.
                // For example, a CT access-code error while the operator resolves to CMCC is
                // reported as 6119127. An operator matching none of the three produces no callback
                // at all.
                if (e.getCode() == VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_CODE_ERR.getCode()
                        || e.getCode() == VerifyErr.C_ONE_KEY_OBTAIN_CM_OPERATOR_ACCESS_CODE_ERR.getCode()
                        || e.getCode() == VerifyErr.C_ONE_KEY_OBTAIN_CU_OPERATOR_ACCESS_CODE_ERR.getCode()
                        || e.getCode() == VerifyErr.C_ONE_KEY_OBTAIN_CT_OPERATOR_ACCESS_CODE_ERR.getCode()) {
                    if (TextUtils.equals(operator, "CMCC")) {
                        // The cause is preferred and the message is then dropped. Without a cause,
                        // the original message is joined onto the text with no separator, and when
                        // both are null nothing is reported. The same pattern repeats in every
                        // mapped branch of this class except the timeout.
                        if (e.getCause() != null) {
                            preVerifyCallback.onFailure(new VerifyException(6119127, NetworkUtils2.getString("cmcc_pre_err", "cmcc pre err"), e.getCause()));
                        } else if (e.getMessage() != null) {
                            preVerifyCallback.onFailure(new VerifyException(6119127, NetworkUtils2.getString("cmcc_pre_err", "cmcc pre err") + e.getMessage()));
                        }
                    } else if (TextUtils.equals(operator, "CUCC")) {
                        if (e.getCause() != null) {
                            preVerifyCallback.onFailure(new VerifyException(6119128, NetworkUtils2.getString("cucc_pre_err", "cucc pre err"), e.getCause()));
                        } else if (e.getMessage() != null) {
                            preVerifyCallback.onFailure(new VerifyException(6119128, NetworkUtils2.getString("cucc_pre_err", "cucc pre err") + e.getMessage()));
                        }
                    } else if (TextUtils.equals(operator, "CTCC")) {
                        if (e.getCause() != null) {
                            preVerifyCallback.onFailure(new VerifyException(6119129, NetworkUtils2.getString("ctcc_pre_err", "ctcc pre err"), e.getCause()));
                        } else if (e.getMessage() != null) {
                            preVerifyCallback.onFailure(new VerifyException(6119129, NetworkUtils2.getString("ctcc_pre_err", "ctcc pre err") + e.getMessage()));
                        }
                    }
                } else if (e.getCode() == VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR.getCode()) {
                    if (e.getCause() != null) {
                        preVerifyCallback.onFailure(new VerifyException(6119121, NetworkUtils2.getString("pre_err", "pre err") + " " + VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR.getMessage(), e.getCause()));
                    } else if (e.getMessage() != null) {
                        preVerifyCallback.onFailure(new VerifyException(6119121, NetworkUtils2.getString("pre_err", "pre err") + " " + VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR.getMessage() + e.getMessage()));
                    }
                } else if (e.getCode() == VerifyErr.C_NO_SIM.getCode()) {
                    if (e.getCause() != null) {
                        preVerifyCallback.onFailure(new VerifyException(6119122, NetworkUtils2.getString("pre_err", "pre err") + " " + VerifyErr.C_NO_SIM.getMessage(), e.getCause()));
                    } else if (e.getMessage() != null) {
                        preVerifyCallback.onFailure(new VerifyException(6119122, NetworkUtils2.getString("pre_err", "pre err") + " " + VerifyErr.C_NO_SIM.getMessage() + e.getMessage()));
                    }
                } else if (e.getCode() == VerifyErr.C_UNSUPPORTED_OPERATOR.getCode()) {
                    if (e.getCause() != null) {
                        preVerifyCallback.onFailure(new VerifyException(6119125, NetworkUtils2.getString("pre_err", "pre err") + " " + VerifyErr.C_UNSUPPORTED_OPERATOR.getMessage(), e.getCause()));
                    } else if (e.getMessage() != null) {
                        preVerifyCallback.onFailure(new VerifyException(6119125, NetworkUtils2.getString("pre_err", "pre err") + " " + VerifyErr.C_UNSUPPORTED_OPERATOR.getMessage() + e.getMessage()));
                    }
                } else if (e.getCode() == 6119124) {
                    preVerifyCallback.onFailure(new VerifyException(6119124, NetworkUtils2.getString("preverify_timeout", "preverify timeout")));
                } else {
                    // Any code not matched above falls back to 6119125 with only the generic
                    // prefix, sharing the number used for an unsupported operator.
                    if (e.getCause() != null) {
                        preVerifyCallback.onFailure(new VerifyException(6119125, NetworkUtils2.getString("pre_err", "pre err"), e.getCause()));
                    } else if (e.getMessage() != null) {
                        preVerifyCallback.onFailure(new VerifyException(6119125, NetworkUtils2.getString("pre_err", "pre err") + e.getMessage()));
                    }
                }
            } else {
                // A null exception reaches onFailure as null.
                preVerifyCallback.onFailure(e);
            }
        } else {
            preVerifyCallback.onFailure(e);
        }
    }

    /**
     * 处理拉起页面时的错误
     *
     * @param loginCallback     登录回调
     * @param loginResultListener 登录结果监听器
     * @param e                 异常
     * @param verifyTimings           未使用
     */
    public static void handleLoginError(AuthPageListener loginCallback, VerifyListener loginResultListener, VerifyException e, VerifyTimings verifyTimings) {
        // This runs before the cancellation check, so the config flag is set back to true even
        // when the listener was canceled and nothing else is reported.
        VerifyConfig.getInstance().setEnabled(true);
        // A canceled listener ends handling here, and loginCallback is not told either.
        if (loginResultListener.isCanceled()) {
            return;
        }
        // User choices (other way 6119152, return 6119150) skip the error mapping. A
        // DefaultTokenCallback listener gets neither onSwitchLogin nor onUserCancel, only the
        // loginCallback failure when a loginCallback is given.
        if (e != null && e.getCode() == 6119152) {//选择了其他登录方式
            if (!(loginResultListener instanceof DefaultTokenCallback)) {
                loginResultListener.onSwitchLogin();
            }
            if (loginCallback != null) {
                loginCallback.onError(6119152, NetworkUtils2.getString("other_way_login", "other way login"));
            }
        } else if (e != null && e.getCode() == 6119150) {//点击了返回
            if (!(loginResultListener instanceof DefaultTokenCallback)) {
                loginResultListener.onUserCancel();
            }
            if (loginCallback != null) {
                loginCallback.onError(6119150, NetworkUtils2.getString("click_return_button", "click return button"));
            }
        } else {
            // Without a page callback there is nowhere for onError to go. Every remaining error,
            // including the codes mapped further down, is then treated as a token error on the
            // listener.
            if (loginCallback == null) {
                handleTokenError(loginResultListener, e);
                return;
            }
            // Auto-login also skips the page-error mapping and goes through handleTokenError
            // instead.
            if (VerifyConfig.getInstance().isAutoLogin()) {
                handleTokenError(loginResultListener, e);
            } else {
                //获取运营商
                String operator = VerifyConfig.getInstance().getOperator();
                if (TextUtils.isEmpty(operator)) {
                    operator = NetworkUtils2.getDefaultOperator();
                }
                // A null exception is handed on. handleTokenError maps only non-null errors, so
                // the listener's onFailure then receives null.
                if (e == null) {
                    handleTokenError(loginResultListener, e);
                    return;
                }
                // This branch handles codes outside the access-code and access-token set. Config,
                // no-SIM and unsupported-operator go to the listener's onFailure; anything else goes
                // to loginCallback.onError.
                if (e.getCode() != VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR.getCode()
                        && e.getCode() != VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_CODE_ERR.getCode()
                        && e.getCode() != VerifyErr.C_ONE_KEY_OBTAIN_CT_OPERATOR_ACCESS_CODE_ERR.getCode()
                        && e.getCode() != VerifyErr.C_ONE_KEY_OBTAIN_CU_OPERATOR_ACCESS_CODE_ERR.getCode()
                        && e.getCode() != VerifyErr.C_ONE_KEY_OBTAIN_CM_OPERATOR_ACCESS_CODE_ERR.getCode()
                        && e.getCode() != VerifyErr.C_ONE_KEY_OBTAIN_CM_OPERATOR_ACCESS_TOKEN_ERR.getCode()
                        && e.getCode() != VerifyErr.C_ONE_KEY_OBTAIN_CU_OPERATOR_ACCESS_TOKEN_ERR.getCode()
                        && e.getCode() != VerifyErr.C_ONE_KEY_OBTAIN_CT_OPERATOR_ACCESS_TOKEN_ERR.getCode()) {
                    // These three codes reach the listener's onFailure, not loginCallback.onError,
                    // as 6119141, 6119142 and 6119145. The text is the prefix, a space and the
                    // VerifyErr message.
                    if (e.getCode() == VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR.getCode()) {
                        if (e.getCause() != null) {
                            loginResultListener.onFailure(new VerifyException(6119141, NetworkUtils2.getString("pull_up_page_err", "pull up err") + " " + VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR.getMessage(), e.getCause()));
                        } else if (e.getMessage() != null) {
                            loginResultListener.onFailure(new VerifyException(6119141, NetworkUtils2.getString("pull_up_page_err", "pull up err") + " " + VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR.getMessage() + e.getMessage()));
                        }
                    } else if (e.getCode() == VerifyErr.C_NO_SIM.getCode()) {
                        if (e.getCause() != null) {
                            loginResultListener.onFailure(new VerifyException(6119142, NetworkUtils2.getString("pull_up_page_err", "pull up err") + " " + VerifyErr.C_NO_SIM.getMessage(), e.getCause()));
                        } else if (e.getMessage() != null) {
                            loginResultListener.onFailure(new VerifyException(6119142, NetworkUtils2.getString("pull_up_page_err", "pull up err") + " " + VerifyErr.C_NO_SIM.getMessage() + e.getMessage()));
                        }
                    } else if (e.getCode() == VerifyErr.C_UNSUPPORTED_OPERATOR.getCode()) {
                        if (e.getCause() != null) {
                            loginResultListener.onFailure(new VerifyException(6119145, NetworkUtils2.getString("pull_up_page_err", "pull up err") + " " + VerifyErr.C_UNSUPPORTED_OPERATOR.getMessage(), e.getCause()));
                        } else if (e.getMessage() != null) {
                            loginResultListener.onFailure(new VerifyException(6119145, NetworkUtils2.getString("pull_up_page_err", "pull up err") + " " + VerifyErr.C_UNSUPPORTED_OPERATOR.getMessage() + e.getMessage()));
                        }
                    } else {
                        // Remaining codes go to loginCallback.onError as 6119145. When a cause
                        // exists, its message rather than the exception's own follows the prefix,
                        // with no space between them.
                        if (e.getCause() != null) {
                            loginCallback.onError(6119145, NetworkUtils2.getString("pull_up_page_err", "pull up err") + e.getCause().getMessage());
                        } else if (e.getMessage() != null) {
                            loginCallback.onError(6119145, NetworkUtils2.getString("pull_up_page_err", "pull up err") + e.getMessage());
                        }
                    }
                } else {
                    // Access-code and access-token errors are split by operator alone: CMCC gives
                    // 6119147, CUCC 6119148 and CTCC 6119149, each with a space before the cause's
                    // or the exception's message. An operator matching none of the three leaves
                    // both callbacks silent.
                    if (TextUtils.equals(operator, "CMCC")) {
                        if (e.getCause() != null) {
                            loginCallback.onError(6119147, NetworkUtils2.getString("cmcc_pull_up_page_err", "cmcc pull up err") + " " + e.getCause().getMessage());
                        } else if (e.getMessage() != null) {
                            loginCallback.onError(6119147, NetworkUtils2.getString("cmcc_pull_up_page_err", "cmcc pull up err") + " " + e.getMessage());
                        }
                    } else if (TextUtils.equals(operator, "CUCC")) {
                        if (e.getCause() != null) {
                            loginCallback.onError(6119148, NetworkUtils2.getString("cucc_pull_up_page_err", "cucc pull up err") + " " + e.getCause().getMessage());
                        } else if (e.getMessage() != null) {
                            loginCallback.onError(6119148, NetworkUtils2.getString("cucc_pull_up_page_err", "cucc pull up err") + " " + e.getMessage());
                        }
                    } else if (TextUtils.equals(operator, "CTCC")) {
                        if (e.getCause() != null) {
                            loginCallback.onError(6119149, NetworkUtils2.getString("ctcc_pull_up_page_err", "ctcc pull up err") + " " + e.getCause().getMessage());
                        } else if (e.getMessage() != null) {
                            loginCallback.onError(6119149, NetworkUtils2.getString("ctcc_pull_up_page_err", "ctcc pull up err") + " " + e.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理取token时的错误
     */
    public static void handleTokenError(VerifyListener loginResultListener, VerifyException e) {
        // Only a DefaultTokenCallback with a non-null error gets the token mapping. Any other
        // listener, or a null error, goes straight to onFailure unchanged.
        if (loginResultListener instanceof DefaultTokenCallback && e != null) {
            String operator = VerifyConfig.getInstance().getOperator();
            if (TextUtils.isEmpty(operator)) {
                operator = NetworkUtils2.getDefaultOperator();
            }
            // Access-token errors, generic or per-operator, map by the resolved operator to
            // 6119167, 6119168 or 6119169. Access-code errors are not in this set and land in the
            // 6119165 branch. An unknown operator again yields no callback.
            if (e.getCode() == VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR.getCode()
                    || e.getCode() == VerifyErr.C_ONE_KEY_OBTAIN_CM_OPERATOR_ACCESS_TOKEN_ERR.getCode()
                    || e.getCode() == VerifyErr.C_ONE_KEY_OBTAIN_CU_OPERATOR_ACCESS_TOKEN_ERR.getCode()
                    || e.getCode() == VerifyErr.C_ONE_KEY_OBTAIN_CT_OPERATOR_ACCESS_TOKEN_ERR.getCode()) {
                if (TextUtils.equals(operator, "CMCC")) {
                    if (e.getCause() != null) {
                        loginResultListener.onFailure(new VerifyException(6119167, NetworkUtils2.getString("cmcc_get_token_err", "cmcc get token err"), e.getCause()));
                    } else if (e.getMessage() != null) {
                        loginResultListener.onFailure(new VerifyException(6119167, NetworkUtils2.getString("cmcc_get_token_err", "cmcc get token err") + e.getMessage()));
                    }
                } else if (TextUtils.equals(operator, "CUCC")) {
                    if (e.getCause() != null) {
                        loginResultListener.onFailure(new VerifyException(6119168, NetworkUtils2.getString("cucc_get_token_err", "cucc get token err"), e.getCause()));
                    } else if (e.getMessage() != null) {
                        loginResultListener.onFailure(new VerifyException(6119168, NetworkUtils2.getString("cucc_get_token_err", "cucc get token err") + e.getMessage()));
                    }
                } else if (TextUtils.equals(operator, "CTCC")) {
                    if (e.getCause() != null) {
                        loginResultListener.onFailure(new VerifyException(6119169, NetworkUtils2.getString("ctcc_get_token_err", "ctcc get token err"), e.getCause()));
                    } else if (e.getMessage() != null) {
                        loginResultListener.onFailure(new VerifyException(6119169, NetworkUtils2.getString("ctcc_get_token_err", "ctcc get token err") + e.getMessage()));
                    }
                }
            } else {
                // Every other code becomes 6119165 with the generic token prefix, keeping the
                // cause or else appending the message.
                if (e.getCause() != null) {
                    loginResultListener.onFailure(new VerifyException(6119165, NetworkUtils2.getString("get_token_err", "get token err"), e.getCause()));
                } else if (e.getMessage() != null) {
                    loginResultListener.onFailure(new VerifyException(6119165, NetworkUtils2.getString("get_token_err", "get token err") + e.getMessage()));
                }
            }
        } else {
            loginResultListener.onFailure(e);
        }
    }
}
