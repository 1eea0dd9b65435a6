/*
 * Builds an AlertDialog with a title and a message. Each button appears only when its text is
 * non-null, so a dialog has zero, one or two buttons. Its cancel behaviour comes from the two
 * flags, and the dialog is returned unshown.
 */
package com.fm.kanya.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A message dialog with up to two buttons; a button's listener is told of its press.
 */
public class DialogBuilder {

    public static Dialog create(Context context, String title, String message, String okText,
            final View.OnClickListener ok, String cancelText, final View.OnClickListener cancel,
            boolean cancelable, boolean canceledOnTouchOutside, boolean unusedFlag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable);
        // A null okText adds no positive button, and ok is then never called.
        if (okText != null) {
            builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (ok != null) {
                        // The listener always gets a null view, so it must not use its argument.
                        // The AlertDialog closes itself after the press.
                        ok.onClick(null);
                    }
                }
            });
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cancel != null) {
                        cancel.onClick(null);
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Set on the created dialog because the builder has no setter for it. It matters only
        // while cancelable is true, since a non-cancelable dialog ignores outside touches and
        // back.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }
}
