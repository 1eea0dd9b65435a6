/*
 * Keeps at most one loading dialog open at a time through a lazily created shared instance; show
 * replaces any dialog already open, and dismiss closes it and forgets it.
 */
package com.renlemex.common.utils;

import android.content.Context;

import androidx.annotation.Keep;

import com.fm.kanya.util.ActivityUtils;
import com.fm.kanya.dialog.LoadingDialog;

@Keep
public class DialogHelper {

    public static DialogHelper helper;

    public static LoadingDialog loadingDialog;

    public static DialogHelper getInstance() {
        if (helper == null) {
            helper = new DialogHelper();
        }
        return helper;
    }

    public void dismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field makes a second dismiss do nothing.
            loadingDialog = null;
        }
    }

    public void show(Context context, String text) {
        // Returns without showing anything when ActivityUtils reports the context as finishing.
        if (ActivityUtils.isFinishing(context))
            return;
        try {
            // Any earlier dialog is closed first, so only the newest one stays referenced.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = new LoadingDialog(context, text);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
