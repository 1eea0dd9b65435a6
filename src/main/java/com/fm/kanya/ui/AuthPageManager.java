/*
 * Shows a carrier auth dialog with the masked number of the stored access code on the top
 * activity. Opening disables VerifyConfig and marks the one-key page as shown; finishAuthPage
 * reverses both. "Login" runs login on a worker thread: the carrier token, then the app token,
 * then one VerifyResult. Back, "other way" and failures go to the same callback as
 * VerifyExceptions. The single page field is touched only on the main thread through the handler.
 */
package com.fm.kanya.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.fm.kanya.callback.VerifyCallback;
import com.fm.kanya.lifecycle.ActivityTracker;
import com.fm.kanya.onekey.OneKeyController;
import com.fm.kanya.verify2.NetworkUtils2;
import com.fm.kanya.verify4.PreVerifier;
import com.fm.kanya.verify4.VerifyConfig;
import com.mob.commons.CarrierGateway;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.AccessCode;
import com.mob.secverify.datatype.VerifyResult;

/**
 * The carrier auth page: shows the masked number of the pre-verified SIM on the activity in front.
 * "Login" trades the access code for the carrier's operator token and hands back it with the app
 * token; "other way" (6119152) and back (6119150) end the login without a result.
 */
public class AuthPageManager {

    private static final AuthPageManager instance = new AuthPageManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The dialog currently shown, or null; read and written only in posted main-thread runnables.
     */
    private AlertDialog page;

    public static AuthPageManager getInstance() {
        return instance;
    }

    public void openAuthPage(Context context, final int opType, final boolean autoFinish,
            final boolean otherLoginAutoFinish, final VerifyCallback<VerifyResult> callback) {
        // Both an access code from an earlier pre-verify and a foreground activity are required.
        // If either is missing, the call fails at once and no state is changed.
        final AccessCode code = VerifyConfig.getInstance().getAccessCode();
        final Activity activity = ActivityTracker.getInstance(context).getTopActivity();
        if (code == null || activity == null) {
            callback.onFailure(new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR,
                    new Throwable(code == null ? "no access code" : "no activity to show the auth page on")));
            return;
        }
        // These flags are set before the dialog exists; finishAuthPage is the only place here that
        // resets them.
        VerifyConfig.getInstance().setEnabled(false);
        OneKeyController.getInstance().setPageEnabled(true);
        // The dialog is built and shown on the main thread, so openAuthPage may be called from any
        // thread.
        main.post(new Runnable() {
            @Override
            public void run() {
                final AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(NetworkUtils2.getString("sec_verify_one_key_login", "One-key login"))
                        .setMessage(code.getSecurityPhone())
                        .setPositiveButton(NetworkUtils2.getString("sec_verify_login", "Login"), null)
                        .setNegativeButton(NetworkUtils2.getString("other_way_login", "other way login"), null)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            // A cancel, such as a back press, closes the page and reports 6119150.
                            @Override
                            public void onCancel(DialogInterface d) {
                                finishAuthPage();
                                callback.onFailure(new VerifyException(6119150, NetworkUtils2.getString("click_return_button", "click return button")));
                            }
                        })
                        .create();
                page = dialog;
                dialog.show();
                // Button listeners are set after show() because getButton returns null until the
                // dialog is created. Replacing the listener also stops the default auto-dismiss,
                // so the page stays open unless the code closes it.
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
                    // When otherLoginAutoFinish is false, the page stays open after 6119152 is
                    // reported.
                    if (otherLoginAutoFinish) {
                        finishAuthPage();
                    }
                    callback.onFailure(new VerifyException(6119152, NetworkUtils2.getString("other_way_login", "other way login")));
                });
                final Button login = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                login.setOnClickListener(v -> {
                    // Disabled so repeated taps start only one login; refreshAuthPage enables it
                    // again, including after a failed attempt.
                    login.setEnabled(false);
                    // The carrier and token calls run off the main thread.
                    new Thread(() -> login(code, opType, autoFinish, callback)).start();
                });
            }
        });
    }

    private void login(AccessCode code, int opType, final boolean autoFinish, final VerifyCallback<VerifyResult> callback) {
        final String opToken;
        try {
            opToken = CarrierGateway.login(code.getAccessCode());
        } catch (Exception e) {
            callback.onFailure(new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR, e));
            return;
        }
        // opType 1 maps to CMCC and 2 to CUCC; any other value, for example 0 or 3, maps to CTCC.
        final String operator = opType == 1 ? "CMCC" : opType == 2 ? "CUCC" : "CTCC";
        new PreVerifier().requestToken(false, new VerifyCallback<String>() {
            @Override
            public void onSuccess(String token) {
                // When autoFinish is false, the page stays open after success and the caller must
                // close it.
                if (autoFinish) {
                    finishAuthPage();
                }
                callback.onSuccess(new VerifyResult(opToken, token, operator));
            }

            @Override
            public void onFailure(VerifyException e) {
                callback.onFailure(e);
            }
        });
    }

    /** Closes the page. */
    public void finishAuthPage() {
        // The flags reset at once on the calling thread, while the dismissal waits for the main
        // thread.
        VerifyConfig.getInstance().setEnabled(true);
        OneKeyController.getInstance().setPageEnabled(false);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (page != null) {
                    page.setOnCancelListener(null);
                    page.dismiss();
                    // Clearing the field makes later finish or refresh calls do nothing until a
                    // new page opens.
                    page = null;
                }
            }
        });
    }

    /** Lets the user press "Login" again. */
    public void refreshAuthPage() {
        main.post(new Runnable() {
            @Override
            public void run() {
                // If no page is open, nothing happens.
                if (page != null) {
                    page.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                }
            }
        });
    }
}
