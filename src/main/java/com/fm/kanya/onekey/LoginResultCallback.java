/*
 * Receives the JSON result of the free-login post made by TokenCallback. On success the data goes
 * to the caller's callback. On a token error it starts the login over with a forced token refresh,
 * and any other error is passed on as a failure.
 */
package com.fm.kanya.onekey;

import com.fm.kanya.log.Logger;
import com.fm.kanya.verify2.NetworkUtils2;
import com.fm.kanya.net3.HttpClient;
import com.mob.secverify.common.exception.VerifyException;

import java.util.HashMap;

public class LoginResultCallback extends HttpClient.JsonCallback<HashMap> {

  public final TokenCallback tokenCallback;

  public LoginResultCallback(TokenCallback tokenCallback) {
    this.tokenCallback = tokenCallback;
  }

  @Override
  public void onSuccess(HashMap data) {
    Logger.getInstance()
        .log("[SecVerify][%s][%s] ==>%s", "AbstractOneKey", "doApplyLogin", "Login success: " + data.toString());
    tokenCallback.callback.onSuccess(data);
  }

  @Override
  public void onError(VerifyException e) {
    Logger.getInstance()
        .log(e, "[SecVerify][%s][%s] ==>%s", "AbstractOneKey", "doApplyLogin",
            "Login failed: " + NetworkUtils2.getErrorMessage(e));
    Logger.getInstance().log("[SecVerify][%s][%s] ==>%s", "AbstractOneKey", "doApplyLogin",
        "token-problem-retry-times: " + tokenCallback.retryCount);
    // Retries only while the count is below 3 and the code is a token error. For example, a first
    // call with count 0 can be retried at counts 1, 2 and 3. At count 3 the error goes to the
    // caller, as does any non-token error at once.
    if (tokenCallback.retryCount < 3 && NetworkUtils2.isTokenError(e.getCode())) {
      Logger.getInstance().log("[SecVerify][%s][%s] ==>%s", "AbstractOneKey", "doApplyLogin",
          "Token wrong, prepare to retry with force updating token.");
      AbstractOneKey.requestLoginWithRetry(tokenCallback.owner, tokenCallback.retryCount + 1, true,
          tokenCallback.operator, tokenCallback.operatorToken, tokenCallback.callback);
    } else {
      tokenCallback.callback.onFailure(e);
    }
  }
}
