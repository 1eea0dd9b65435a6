package com.pelsavo.novel.utils.user;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The recommendation pop-ups of the main screen's places (app start, shelf, home, classify, mine,
 * leaving the app). No endpoint for their data is named in the code, so postData has nothing to
 * load and no place has a pop-up: each check shows none and answers false.
 */
public class RecommendDialogSaveUtils {
    private static final RecommendDialogSaveUtils INSTANCE = new RecommendDialogSaveUtils();

    public static RecommendDialogSaveUtils getInstance() {
        return INSTANCE;
    }

    public void postData(Activity activity) {
    }

    public boolean isShowInApp(Activity activity, DialogInterface.OnDismissListener listener) {
        return false;
    }

    public boolean isShowInBookrack(Activity activity, DialogInterface.OnDismissListener listener) {
        return false;
    }

    public boolean isShowInIndex(Activity activity, DialogInterface.OnDismissListener listener) {
        return false;
    }

    public boolean isShowInCate(Activity activity, DialogInterface.OnDismissListener listener) {
        return false;
    }

    public boolean isShowInMine(Activity activity, DialogInterface.OnDismissListener listener) {
        return false;
    }

    /** When true, a pop-up is shown instead of the "press again to leave" toast. */
    public boolean isShowOutApp(Activity activity, DialogInterface.OnDismissListener listener) {
        return false;
    }
}
