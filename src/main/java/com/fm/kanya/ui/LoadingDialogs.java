package com.fm.kanya.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one waiting spinner a login page shows at a time.
 */
public class LoadingDialogs {

    private static ProgressDialog dialog;

    public static void show(Context context) {
        dismiss();
        dialog = ProgressDialog.show(context, null, null, true, false);
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
