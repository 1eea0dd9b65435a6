/*
 * A confirm dialog with a fixed title and confirm label, where the caller supplies the message
 * text and a callback. Both buttons close the dialog before anything else runs.
 */
package com.fm.kanya.contact;

import android.content.Context;

import com.fm.kanya.dialog.ConfirmDialog;

/** Tells the user the customer-service number was copied; "打开QQ" runs the callback. */
public class ContactDialog extends ConfirmDialog {
    public interface Callback {
        void callback();
    }

    public ContactDialog(Context context) {
        super(context);
        setContent("联系客服", "");
        setConfirmText("打开QQ");
    }

    /**
     * Writes to the inherited messageView directly, replacing the empty message given to
     * setContent in the constructor.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Replaces any earlier click listener. The callback must not be null, because onConfirm calls
     * it without a check after dismissing.
     */
    public void setCallback(final Callback callback) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onConfirm() {
                dismiss();
                callback.callback();
            }
        });
    }
}
