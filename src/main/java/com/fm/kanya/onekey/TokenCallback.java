/*
 * Receives the token produced by the PreVerifier and posts it, with the operator token and
 * operator, to the free-login path on API host 2. The result goes to a LoginResultCallback, which
 * reads these fields to report or retry. A token failure goes straight to the caller's callback.
 */
package com.fm.kanya.onekey;

import com.fm.kanya.callback.VerifyCallback;
import com.fm.kanya.verify4.ApiHost;
import com.fm.kanya.verify4.RequestParams;
import com.fm.kanya.net3.HttpClient;
import com.mob.secverify.common.exception.VerifyException;

import java.util.HashMap;

public class TokenCallback implements VerifyCallback {

  public final AbstractOneKey owner;
  public final String operatorToken;
  public final String operator;
  public final VerifyCallback callback;
  public final int retryCount;

  public TokenCallback(AbstractOneKey owner, String operatorToken, String operator,
      VerifyCallback callback, int retryCount) {
    this.owner = owner;
    this.operatorToken = operatorToken;
    this.operator = operator;
    this.callback = callback;
    this.retryCount = retryCount;
  }

  public void applyLogin(String token) {
    // Starts from the shared request parameters and adds the three login values.
    HashMap<String, Object> params = RequestParams.getInstance().build();
    params.put("token", token);
    params.put("operatorToken", operatorToken);
    params.put("operator", operator);
    String url = ApiHost.getHost(2) + "auth/mobAuth/sdkFreeLogin";
    HttpClient.getInstance(false).post(params, url, new LoginResultCallback(this));
  }

  @Override
  public void onSuccess(Object data) {
    // The token arrives as the untyped success value and is expected to be a String, so any other
    // type fails the cast.
    applyLogin((String) data);
  }

  @Override
  public void onFailure(VerifyException e) {
    callback.onFailure(e);
  }
}
