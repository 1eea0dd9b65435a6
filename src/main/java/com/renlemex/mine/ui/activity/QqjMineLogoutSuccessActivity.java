/*
 * Confirmation screen shown after an account cancellation request. launch starts it with a plain
 * Intent, the two overrides give BaseAppActivity its layout and class, and initView only sets the
 * title text on the title view found in that layout.
 */
package com.renlemex.mine.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.widget.CommonTitleView;
import com.renlemex.mine.R;

/** Shown once an account cancellation has been applied for (and the user logged out). */
public class QqjMineLogoutSuccessActivity extends BaseAppActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, QqjMineLogoutSuccessActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.qqj_mine_activity_logout_success_layout;
    }

    @Override
    public Class getActivityClass() {
        return QqjMineLogoutSuccessActivity.class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CommonTitleView) findViewById(R.id.view_title_qqj_mine_logout_success)).setTitle("申请注销账号");
    }
}
