/*
 * Converts a SecVerify SDK exception into a new VerifyException with an app-side code and a
 * localized message, or returns null. The mapping first looks up the current operator from
 * VerifyConfig, falling back to NetworkUtils2. It then branches on the SDK error code. Token and
 * access-code errors are split further by operator, and each other known code gets its own app
 * code. Within each branch a non-null cause wins over the message.
 */
package com.fm.kanya.verify;

import android.text.TextUtils;

import com.fm.kanya.verify2.NetworkUtils2;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;

public class VerifyExceptionMapper {

    // Translates an SDK error into an app error code with a localized message; null if nothing matches
    public static VerifyException mapException(VerifyException error) {
        // An empty operator from VerifyConfig falls back to NetworkUtils2.getDefaultOperator(),
        // which is used only by the token and access-code branch below.
        String operatorType = com.fm.kanya.verify4.VerifyConfig.getInstance().getOperator();
        if (TextUtils.isEmpty(operatorType)) {
            operatorType = com.fm.kanya.verify2.NetworkUtils2.getDefaultOperator();
        }
        if (error != null) {
            // Both token and access-code failures share one branch, so callers get the same app
            // code for either; only the operator decides the code.
            if (error.getCode() == VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR
                    .getCode()
                    || error.getCode()
                    == VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_CODE_ERR.getCode()) {
                // Only the exact strings CMCC, CUCC and CTCC match; any other operator leaves this
                // branch without a return and the method ends at the final null.
                if (TextUtils.equals(operatorType, "CMCC")) {
                    // When a cause is present it is carried over and the SDK message is dropped;
                    // the message is only used when the cause is null.
                    if (error.getCause() != null) {
                        return new VerifyException(
                                6119167,
                                com.fm.kanya.verify2.NetworkUtils2.getString("cmcc_get_token_err", "cmcc get token err"),
                                error.getCause());
                    }
                    if (error.getMessage() != null) {
                        // The SDK message is appended with no separator, so a message "x" yields
                        // the localized text directly followed by "x".
                        return new VerifyException(
                                6119167, com.fm.kanya.verify2.NetworkUtils2.getString("cmcc_get_token_err", "cmcc get token err") + error.getMessage());
                    }
                } else if (TextUtils.equals(operatorType, "CUCC")) {
                    if (error.getCause() != null) {
                        return new VerifyException(
                                6119168,
                                com.fm.kanya.verify2.NetworkUtils2.getString("cucc_get_token_err", "cucc get token err"),
                                error.getCause());
                    }
                    // Example: a CUCC access-code error with no cause and message "x" returns code
                    // 6119168 with the cucc text directly followed by "x".
                    if (error.getMessage() != null) {
                        return new VerifyException(
                                6119168,
                                com.fm.kanya.verify2.NetworkUtils2.getString("cucc_get_token_err", "cucc get token err") + error.getMessage());
                    }
                } else if (TextUtils.equals(operatorType, "CTCC")) {
                    if (error.getCause() != null) {
                        return new VerifyException(
                                6119169,
                                com.fm.kanya.verify2.NetworkUtils2.getString("ctcc_get_token_err", "ctcc get token err"),
                                error.getCause());
                    }
                    if (error.getMessage() != null) {
                        return new VerifyException(
                                6119169,
                                com.fm.kanya.verify2.NetworkUtils2.getString("ctcc_get_token_err", "ctcc get token err") + error.getMessage());
                    }
                }

            } else if (error.getCode()
                    == VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR.getCode()) {
                if (error.getCause() != null) {
                    return new VerifyException(
                            6119161,
                            com.fm.kanya.verify2.NetworkUtils2.getString("get_token_err", "get token err")
                                    + " "
                                    + VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR.getMessage(),
                            error.getCause());
                }
                // With no cause, the incoming message is appended after the fixed SDK message,
                // again without a separator.
                if (error.getMessage() != null) {
                    return new VerifyException(
                            6119161,
                            com.fm.kanya.verify2.NetworkUtils2.getString("get_token_err", "get token err")
                                    + " "
                                    + VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR.getMessage()
                                    + error.getMessage());
                }
            } else if (error.getCode() == VerifyErr.C_NO_SIM.getCode()) {
                if (error.getCause() != null) {
                    return new VerifyException(
                            6119162,
                            com.fm.kanya.verify2.NetworkUtils2.getString("get_token_err", "get token err")
                                    + " "
                                    + VerifyErr.C_NO_SIM.getMessage(),
                            error.getCause());
                }
                if (error.getMessage() != null) {
                    return new VerifyException(
                            6119162,
                            com.fm.kanya.verify2.NetworkUtils2.getString("get_token_err", "get token err")
                                    + " "
                                    + VerifyErr.C_NO_SIM.getMessage()
                                    + error.getMessage());
                }
            } else if (error.getCode() == VerifyErr.C_UNSUPPORTED_OPERATOR.getCode()) {
                if (error.getCause() != null) {
                    return new VerifyException(
                            6119165,
                            com.fm.kanya.verify2.NetworkUtils2.getString("get_token_err", "get token err")
                                    + " "
                                    + VerifyErr.C_UNSUPPORTED_OPERATOR.getMessage(),
                            error.getCause());
                }
                if (error.getMessage() != null) {
                    return new VerifyException(
                            6119165,
                            com.fm.kanya.verify2.NetworkUtils2.getString("get_token_err", "get token err")
                                    + " "
                                    + VerifyErr.C_UNSUPPORTED_OPERATOR.getMessage()
                                    + error.getMessage());
                }
            } else {
                // Any other SDK code maps to 6119165 with only the generic token text, without a
                // fixed SDK message in between.
                if (error.getCause() != null) {
                    return new VerifyException(
                            6119165,
                            com.fm.kanya.verify2.NetworkUtils2.getString("get_token_err", "get token err"),
                            error.getCause());
                }
                if (error.getMessage() != null) {
                    return new VerifyException(
                            6119165,
                            com.fm.kanya.verify2.NetworkUtils2.getString("get_token_err", "get token err")
                                    + error.getMessage());
                }
            }
        }
        // Reached when the input is null, when the operator is unmatched in the token branch, or
        // when a matched error has neither cause nor message.
        return null;
    }
}
