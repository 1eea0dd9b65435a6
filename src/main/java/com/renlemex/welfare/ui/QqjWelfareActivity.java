/*
 * Full-screen host for the welfare fragment that RouteHelper supplies, reachable through the
 * router path on the class. initView makes the status bar transparent and places the fragment into
 * the qqj_welfare_lay container.
 */
package com.renlemex.welfare.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fm.kanya.statusbar.StatusBarUtils;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.welfare.R;

@Route(path = "/qqjwelfare/activity")
public class QqjWelfareActivity  extends BaseAppActivity {

    @Override
    public int getLayoutId() {
        return R.layout.qqj_welfare_activity_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTransparent(this);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the one already added, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment welfareFragment = RouteHelper.getWelfareFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.qqj_welfare_lay,welfareFragment).commit();
        }
    }

    @Override
    public Class getActivityClass() {
        return QqjWelfareActivity.class;
    }
}
