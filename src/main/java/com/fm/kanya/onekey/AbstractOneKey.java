/*
 * Base for the carrier controllers. Subclasses supply pre-verify, verify and the refresh and
 * finish steps of the auth page, while the base holds the shared flags, the context, the config
 * helper and a PreVerifier. requestLoginWithRetry asks the PreVerifier for a token and hands it to
 * a TokenCallback, which posts the login. Its LoginResultCallback may call requestLoginWithRetry
 * again with a higher retry count.
 */
package com.fm.kanya.onekey;

import android.content.Context;

import com.fm.kanya.handler.OneKeyConfig;
import com.fm.kanya.app.AppContext;
import com.fm.kanya.callback.VerifyCallback;
import com.fm.kanya.verify4.PreVerifier;
import com.mob.secverify.datatype.AccessCode;
import com.mob.secverify.datatype.VerifyResult;

import java.util.HashMap;

public abstract class AbstractOneKey {

  public VerifyCallback<VerifyResult> verifyCallback;

  public boolean autoFinish = true;
  public boolean otherLoginAutoFinish = true;

  public boolean debugMode = false;
  public PreVerifier requester;
  public Context context;
  public OneKeyConfig sdkHelper;

  public abstract void preVerify(VerifyCallback<AccessCode> callback);

  public abstract void verify(VerifyCallback<VerifyResult> callback);

  public abstract void refreshOAuthPage();

  public abstract void finishOAuthPage();

  /**
   * The context and the config helper are read from AppContext once, when the controller is built,
   * so later changes there are not seen by this instance.
   */
  public AbstractOneKey() {
    requester = new PreVerifier();
    context = AppContext.getContext();
    sdkHelper = OneKeyConfig.getInstance(AppContext.getContext());
  }

  public void setOtherLoginAutoFinish(boolean otherLoginAutoFinish) {
    this.otherLoginAutoFinish = otherLoginAutoFinish;
  }

  public boolean getAutoFinish() {
    return autoFinish;
  }

  /**
   * Static entry that lets LoginResultCallback reach the private requestLogin when it retries
   * after a token error.
   */
  public static void requestLoginWithRetry(AbstractOneKey owner, int retryCount,
      boolean forceUpdateTokenInRsp, String operator, String operatorToken, VerifyCallback callback) {
    owner.requestLogin(retryCount, forceUpdateTokenInRsp, operator, operatorToken, callback);
  }

  private void requestLogin(int retryCount, boolean forceUpdateTokenInRsp, String operator,
      String operatorToken, VerifyCallback<HashMap> callback) {
    // The force flag is passed straight to the PreVerifier, and retries always pass true here.
    requester.requestToken(forceUpdateTokenInRsp,
        new TokenCallback(this, operatorToken, operator, callback, retryCount));
  }

  /**
   * 是否处于调试模式，默认为关闭
   */
  public void setDebugMode(boolean debugMode) {
    this.debugMode = debugMode;
  }

  public void setAutoFinish(boolean autoFinish) {
    this.autoFinish = autoFinish;
  }
}
