/*
 * Shows the user's avatar, nickname and sex as list rows and keeps them current. initView
 * registers for EventBus events, builds the list, then loads the profile, and onDestroy
 * unregisters. loadUserInfo asks QqjApiHelper for the profile, then reads the cached UserInfoBean
 * and rebuilds the rows. A "mine_update_info" event, such as the avatar and nickname screens post
 * after saving, triggers the same reload.
 */
package com.renlemex.mine.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.kanya.adapter.InfoAdapter;
import com.fm.kanya.callback.UserInfoCallback;
import com.fm.kanya.message.EventMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.fm.kanya.model.InfoItem;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.bean.UserInfoBean;
import com.renlemex.common.widget.CommonTitleView;
import com.renlemex.mine.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class QqjMineInfoActivity extends BaseAppActivity {
    public InfoAdapter adapter;
    /**
     * Held by the adapter by reference; refresh rebuilds it in place.
     */
    public ArrayList<InfoItem> items = new ArrayList<>();

    public UserInfoBean userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.qqj_mine_activity_user_info_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy so events stop reaching this activity after it is
        // destroyed.
        EventBus.getDefault().register(this);
        setupViews();
        loadUserInfo();
    }

    private void setupViews() {
        CommonTitleView infoTitle = findViewById(R.id.view_qqj_mine_info_title);
        infoTitle.setTitle("基本信息");
        RecyclerView infoRecycler = findViewById(R.id.rv_info_qqj_mine);
        infoRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InfoAdapter(this, items);
        infoRecycler.setAdapter(adapter);
    }

    private void loadUserInfo() {
        showLoadDialog("信息更新中");
        QqjApiHelper.getInstance().getUserInfo(this, new UserInfoCallback() {
            @Override
            public void onSuccess() {
                dismissLoadDialog();
                // The success callback carries no data, so the refreshed profile is read from
                // UserInfoHelper.
                userInfo = UserInfoHelper.getInstance().getInfoBean(QqjMineInfoActivity.this);
                refresh();
            }

            @Override
            public void onError(String errMsg) {
                dismissLoadDialog();
                ToastUtils.getInstance().show(QqjMineInfoActivity.this, errMsg);
            }
        });
    }

    @Override
    public Class getActivityClass() {
        return QqjMineInfoActivity.class;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void refresh() {
        // Cleared first so each reload yields exactly three rows, not an ever-growing list.
        items.clear();
        items.add(new InfoItem(1, "头像", userInfo.getAvatar()));
        items.add(new InfoItem(2, "昵称", userInfo.getNick_name()));
        // Only a sex value of 1 shows male; 0, 2 or any other value shows female.
        if (userInfo.getSex() == 1) {
            items.add(new InfoItem(2, "性别", "男"));
        } else {
            items.add(new InfoItem(2, "性别", "女"));
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQqjBaseEvent(EventMessage e) {
        // Checks for a null event first; other event types are ignored.
        if (e != null && "mine_update_info".equals(e.type)) {
            loadUserInfo();
        }
    }
}
