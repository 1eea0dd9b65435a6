/*
 * Runs a one-key login screen: it shows an operator page with the masked phone number from an
 * access code, then trades that code for a login token when releaseAuthPage is called. onPageReady
 * applies the immersive window settings and orientation, installs OperatorPageView as the content,
 * then calls requestAccessCode. That call either reuses the code cached in VerifyConfig or fetches
 * one through CtccController behind a loading dialog. The VerifyPageHandler methods, whose handler
 * is given to OperatorPageView as this page, end the page with a failure on loginCallback or
 * request the token. onDestroy drops both callbacks and notifies destroyListener.
 */
package com.fm.kanya.page;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fm.kanya.handler.FileUtils2;
import com.fm.kanya.onekey.VerifyPageHandler;
import com.fm.kanya.callback.VerifyCallback;
import com.fm.kanya.log.Logger;
import com.fm.kanya.ui.DialogBuilder;
import com.fm.kanya.ui.LoadingDialogs;
import com.fm.kanya.ui.OperatorPageView;
import com.fm.kanya.token.SdkConfig;
import com.fm.kanya.token.TokenManager;
import com.fm.kanya.verify4.AuthSession;
import com.fm.kanya.verify4.VerifyConfig;
import com.fm.kanya.wo.CtccController;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.AccessCode;
import com.mob.secverify.datatype.LoginToken;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;

import java.util.List;

@Deprecated
public class OneKeyLoginPage extends BaseLoginPage implements VerifyPageHandler {

    public static final String TAG = "OneKeyLoginPage";

    public VerifyCallback<LoginToken> loginCallback;
    public TokenManager.CloseListener destroyListener;
    public AccessCode accessCode;
    public UiSettings uiSettings;
    public OperatorPageView pageView;

    public VerifyCallback<AccessCode> accessCodeCallback;



    /**
     * autoFinish takes wakeByResume only when config is non-null; otherwise it keeps the inherited
     * value. releaseAuthPage reads it to decide whether the page closes after the token result.
     */
    public OneKeyLoginPage(SdkConfig config, boolean wakeByResume, VerifyCallback<LoginToken> loginCallback,
                    TokenManager.CloseListener destroyListener) {

        if (config != null) {
            this.autoFinish = wakeByResume;
        }
        this.loginCallback = loginCallback;
        this.destroyListener = destroyListener;

    }

    /**
     * Returns null; results reach the caller through loginCallback instead.
     */
    @Override
    public VerifyCallback<VerifyResult> getVerifyCallback() {
        return null;
    }

    private void requestAccessCode() {

        AccessCode accessCode = VerifyConfig.getInstance().getAccessCode();
        // Example: a code expiring at now + 45000 ms is reused, since 45000 - 30000 > 0, while one
        // expiring at now + 20000 ms is fetched again.
        long now = System.currentTimeMillis();

        // reuse the cached access code while more than 30 seconds of it remain
        if (accessCode != null && accessCode.getExpireAt() - 30 * 1000 > now) {
            Logger.getInstance().log("[SecVerify][%s][%s] ==>%s", TAG, "getAccessToken", "Use cached access token.");

            // use access token cached
            cacheAccessCode(accessCode);

        } else {
            Logger.getInstance().log("[SecVerify][%s][%s] ==>%s", TAG, "getAccessToken", "Get access token from operator.");

            // fetch new access token
            LoadingDialogs.show(getContext());
            // The callback is kept in a field so onFailure can check it is still the current
            // request. After onDestroy nulls the field, or a later request replaces it, its
            // failure shows no dialog.
            this.accessCodeCallback = new VerifyCallback<AccessCode>() {
                @Override
                public void onSuccess(AccessCode accessCode) {
                    LoadingDialogs.dismiss();
                    cacheAccessCode(accessCode);
                }

                @Override
                public void onFailure(final VerifyException e) {
                    LoadingDialogs.dismiss();
                    if (accessCodeCallback != this) {
                        return;
                    }

                    String msg = e.getMessage();
                    String buttonText = getContext().getResources().getString(FileUtils2.getStringResId(getContext(), "sec_verify_text_popup_dialog_confirm"));

                    // Pressing confirm reports the fetch error to loginCallback and closes the
                    // page.
                    View.OnClickListener confirmClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (loginCallback != null) {
                                loginCallback.onFailure(e);
                            }
                            finish();
                        }
                    };

                    DialogBuilder.create(
                            getContext(),
                            null,
                            msg,
                            buttonText,
                            confirmClickListener,
                            null,
                            null,
                            false,
                            false,
                            false
                    ).show();
                }
            };

            CtccController.getInstance().preVerify(this.accessCodeCallback);
        }
    }

    private void cacheAccessCode(AccessCode accessCode) {
        // Kept in the field because releaseAuthPage exchanges this value for the login token.
        this.accessCode = accessCode;
        // the page was built before the code came; its label now shows the code's masked number
        pageView.number.setText(getOperator());
    }


    /**
     * Leaves every title bar option at its default.
     */
    @Override
    public void configure(TitleBarConfig config) {

    }


    private void initPageView() {
        // Replaces the content installed by createView, so the inherited title bar is no longer on
        // screen. The view is built with the application context and this page as its handler.
        this.pageView = new OperatorPageView(activity.getApplicationContext(), this);
        this.activity.setContentView(pageView);
    }

    @Override
    public void onPageReady() {

        // The settings may be null, and then no immersive styling is applied.
        this.uiSettings = VerifyConfig.getInstance().getUiSettings();
        if (this.uiSettings != null && this.uiSettings.isImmersiveTheme()) {
            if (Build.VERSION.SDK_INT >= 21) {
                this.activity.getWindow().getDecorView().setSystemUiVisibility(1280);
                this.activity.getWindow().clearFlags(67108864);
                this.activity.getWindow().addFlags(Integer.MIN_VALUE);
                this.activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                if (this.uiSettings.isImmersiveStatusTextColorBlack()) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        this.activity.getWindow().getDecorView().setSystemUiVisibility(9216);
                    }
                }
            }
        }

        // Only SDK 26 leaves the orientation unspecified; every other version is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == 26) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The view must exist before the code is requested, because cacheAccessCode writes into
        // pageView.number.
        this.initPageView();
        this.requestAccessCode();
    }

    public void refreshPage() {
        // detach the registered views from their current parents before rebuilding
        List<View> views = AuthSession.getInstance().getViews();
        if (views != null && !views.isEmpty()) {
            for (View view : views) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
        }
        // Rebuilding runs the whole onPageReady path again, including a new access code request
        // that may reuse the cached code.
        onPageReady();
    }

    @Override
    public void openAuthPage() {
        if (this.loginCallback != null) {
            // Choosing another login method is reported as a failure with its own error code,
            // separate from the cancel code in closeAuthPage.
            this.loginCallback.onFailure(new VerifyException(6119152, "User request other login"));
        }
        finish();
    }

    @Override
    public String getOperator() {
        // Empty string until an access code has been stored.
        return this.accessCode != null ? this.accessCode.getSecurityPhone() : "";
    }

    @Override
    public void closeAuthPage() {
        if (this.loginCallback != null) {
            this.loginCallback.onFailure(new VerifyException(6119150, "User cancel grant"));
        }
        finish();
    }

    @Override
    public void releaseAuthPage() {
        // clear the cached access code
        VerifyConfig.getInstance().setAccessCode(null);
        LoadingDialogs.show(this.activity);
        // The field this.accessCode still holds the code, and because the shared cache was cleared
        // first, requestAccessCode will not reuse this code from the cache.
        TokenManager.getInstance().requestLoginToken(this.accessCode, new VerifyCallback<LoginToken>() {
            @Override
            public void onSuccess(LoginToken loginToken) {
                if (loginCallback != null) {
                    loginCallback.onSuccess(loginToken);
                }
                // When autoFinish is false, the loading dialog stays up and the page stays open
                // after the result.
                if (isAutoFinish()) {
                    LoadingDialogs.dismiss();
                    finish();
                }
            }

            @Override
            public void onFailure(final VerifyException e) {
                if (loginCallback != null) {
                    loginCallback.onFailure(e);
                }
                if (isAutoFinish()) {
                    LoadingDialogs.dismiss();
                    finish();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulling both callbacks keeps late results away from the caller. A pending fetch's
        // onFailure then sees it is no longer current, and token results find loginCallback null.
        this.loginCallback = null;
        this.accessCodeCallback = null;

        Logger.getInstance().log("[SecVerify][%s][%s] ==>%s", TAG, "onDestroy", "OneKeyLoginPage onDestroy.");
        if (this.destroyListener != null) {
            this.destroyListener.onClose();
        }
        // Dismissed here as well, since releaseAuthPage leaves the dialog up when autoFinish is
        // false.
        LoadingDialogs.dismiss();
    }

    @Override
    public int getLayoutId() {
        return FileUtils2.getLayoutResId(getContext(), "sec_verify_page_one_key_login");
    }

    @Override
    public boolean interceptLeftClick() {
        this.closeAuthPage();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-up of back is handled, and it reports a cancel; the key-down and all other
        // keys go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            this.closeAuthPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Either orientation rebuilds the page through refreshPage.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            refreshPage();
        } else {
            refreshPage();
        }
    }


    private boolean isAutoFinish() {
        return autoFinish;
    }


}
