/*
 * Wraps a platform AlertDialog that is built once in the constructor and displayed by show. Only
 * the positive button calls the registered callback, passing 1, while the negative button just
 * closes. The lambda reads the field at tap time, so the callback may be set after construction.
 */
package com.pelsavo.novel.customview.dialog.read;

import android.app.AlertDialog;
import android.content.Context;

/** Asks to watch a reward video before a download; "去观看" calls back with type 1. */
public class GotoAdVideoDialog {
    public interface GotoAdCallBack {
        void call(int type);
    }

    private final AlertDialog dialog;
    private GotoAdCallBack gotoAdCallBack;

    public GotoAdVideoDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setMessage("观看一段视频后即可下载全本")
                .setPositiveButton("去观看", (d, which) -> {
                    if (gotoAdCallBack != null) {
                        gotoAdCallBack.call(1);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void setGotoAdCallBack(GotoAdCallBack gotoAdCallBack) {
        this.gotoAdCallBack = gotoAdCallBack;
    }
}
