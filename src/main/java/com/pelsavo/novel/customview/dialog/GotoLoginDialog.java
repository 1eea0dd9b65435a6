/*
 * Sets up the inherited MessageDialog as a two-button prompt. Only the confirm button, which
 * MessageDialog reports as 1, opens the login page; cancel, reported as 0, only closes the dialog.
 */
package com.pelsavo.novel.customview.dialog;

import android.content.Context;

import com.renlemex.common.RouteHelper;

/** Asks the user to log in; 确定 opens the login page. */
public class GotoLoginDialog extends MessageDialog {

    public GotoLoginDialog(Context context) {
        super(context);
        setTitleTxt("温馨提示");
        setMsgTxt("登录后才能领取金币哦");
        setState(2);
        setButtonOnClickListener(new ButtomOnClickListener() {
            @Override
            public void call(int type) {
                if (type == 1) {
                    RouteHelper.jumpPage(RouteHelper.RoutePath.PATH_LOGIN);
                }
            }
        });
    }
}
