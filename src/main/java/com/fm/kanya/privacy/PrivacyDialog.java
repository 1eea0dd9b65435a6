/*
 * The constructor sets the dialog's title, message and confirm label, and setCallback maps the
 * dialog's cancel and confirm buttons to onCancel and onAgree.
 */
package com.fm.kanya.privacy;

import android.content.Context;

import com.fm.kanya.dialog.ConfirmDialog;

/** Asks to accept the user agreement and privacy policy before going on (onAgree) or not (onCancel). */
public class PrivacyDialog extends ConfirmDialog {
    public interface Callback {
        void onCancel();

        void onAgree();
    }

    public PrivacyDialog(Context context, int theme) {
        super(context, theme);
        setContent("用户协议与隐私政策", "请阅读并同意《用户协议》和《隐私政策》");
        setConfirmText("同意");
    }

    /**
     * Both buttons call the callback, so it must not be null and must be set before the user can
     * tap.
     */
    public void setCallback(final Callback callback) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onCancel() {
                // Closes the dialog before the caller's code runs, so either choice removes it
                // first.
                dismiss();
                callback.onCancel();
            }

            @Override
            public void onConfirm() {
                dismiss();
                callback.onAgree();
            }
        });
    }
}
