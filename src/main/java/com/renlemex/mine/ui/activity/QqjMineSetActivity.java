/*
 * Builds the settings screen, routed at "/mine/set" and backed by a SetPrecenter presenter.
 * initView registers with EventBus, binds the views, builds the rows and attaches them to a
 * SetAdapter. A logout event removes the final row, and onDestroy unregisters the subscriber. Any
 * row tap asks the presenter for app-store data, which comes back through showAppStore and is
 * opened as a URL. Tapping the title twelve times enables debug logging and reveals the channel,
 * uid and build labels.
 */
package com.renlemex.mine.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fm.kanya.net.ChannelUtil;
import com.fm.kanya.util.LogUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.fm.kanya.adapter.SetAdapter;
import com.fm.kanya.contract.SetContract;
import com.fm.kanya.config.DebugConfig;
import com.fm.kanya.message.EventMessage;
import com.fm.kanya.listener.OnItemClickListener;
import com.fm.kanya.model.SetItem;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.utils.AppReadFiled;
import com.renlemex.common.widget.CommonTitleView;
import com.renlemex.mine.R;
import com.renlemex.mine.api.QqjAppStoreApi;
import com.renlemex.mine.precenter.SetPrecenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/mine/set")
@CreatePresenter(SetPrecenter.class)
public class QqjMineSetActivity extends BaseAppActivity<SetContract.View, SetPrecenter> implements SetContract.View {
    public RecyclerView recyclerView;
    public SetAdapter adapter;
    public ArrayList<SetItem> items;
    public CommonTitleView titleView;

    public TextView channelTextView;
    public TextView updateTagTimeTextView;

    public int clickCount = 0;

    private void loadItems() {
        // Creates a fresh list, so this must run before the adapter is built from items.
        items = new ArrayList<>();

        items.add(new SetItem(11, "基本信息", ""));
        // The ID row shows the current uid as its value.
        items.add(new SetItem(10, "ID", UserInfoHelper.getInstance().getUid(this)));
        items.add(new SetItem(8, "账号与安全", ""));

        // Type-only rows of type 7 are placed between the groups of entries.
        items.add(new SetItem(7));
        items.add(new SetItem(1, "清除缓存", ""));
        items.add(new SetItem(12,"推送通知",""));

        items.add(new SetItem(7));


        // The rating row is shown unless getCkSw returns exactly 1.
        if (QqjInitInfoHelper.getInstance().getCkSw(this) != 1){
            items.add(new SetItem(2, "去评分", ""));
        }

        items.add(new SetItem(3, "用户协议", ""));
        items.add(new SetItem(4, "隐私政策", ""));
        items.add(new SetItem(9,"注销账号",""));
        items.add(new SetItem(5, "关于我们", "检查更新 " + ChannelUtil.getVersionName(this)));

        items.add(new SetItem(7));

        // The logout row is appended last and only when logged in; onQqjBaseEvent depends on this
        // position.
        if (UserInfoHelper.getInstance().isLogin(this)) {
            items.add(new SetItem(6, "退出登录", ""));
        }
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.set_rv);
        titleView = findViewById(R.id.view_qqj_mine_set_title);
        channelTextView = findViewById(R.id.set_channel_tv);
        updateTagTimeTextView = findViewById(R.id.update_tag_time_tv);
    }


    @Override
    public Class getActivityClass() {
        return QqjMineSetActivity.class;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQqjBaseEvent(EventMessage event) {
        // Only the "log_out_success" type is handled; any other event is ignored.
        if (event != null && "log_out_success".equals(event.type)) {
            // Drops the last row, which loadItems made the logout row when the user was logged in.
            items.remove(items.size() - 1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded so it does nothing if initView has not yet created the adapter; otherwise rows
        // are redrawn from current state.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.qqj_mine_activity_set;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registering here lets onQqjBaseEvent receive logout events on the main thread.
        EventBus.getDefault().register(this);
        bindViews();
        loadItems();
        titleView.setTitle("设置");
        adapter = new SetAdapter(this, items);
        adapter.setHasStableIds(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Tapping the title twelve times turns on developer mode
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCount++;
                // The check is for exactly 12, so the debug setup runs once; taps 13 and beyond
                // change nothing.
                if (clickCount == 12) {
                    LogUtils.setDebug(true);
                    // Saves "log_tag" as 0 when DebugConfig reports debug and as 1 otherwise.
                    if (DebugConfig.isDebug(QqjMineSetActivity.this)) {
                        AppReadFiled.getInstance().saveInt(QqjMineSetActivity.this, "log_tag", 0);
                    } else {
                        AppReadFiled.getInstance().saveInt(QqjMineSetActivity.this, "log_tag", 1);
                    }
                    updateTagTimeTextView.setVisibility(View.VISIBLE);
                    channelTextView.setVisibility(View.VISIBLE);
                    channelTextView.setText(ChannelUtil.getChannel(QqjMineSetActivity.this) + "    uid=" + UserInfoHelper.getInstance().getUid(QqjMineSetActivity.this));
                    ToastUtils.getInstance().show(QqjMineSetActivity.this, "设置开发模式成功");
                }
            }
        });

        // In a debug configuration the channel/uid and build labels are shown immediately, without
        // the tap sequence.
        if (DebugConfig.isDebug(this)) {
            channelTextView.setVisibility(View.VISIBLE);
            channelTextView.setText(ChannelUtil.getChannel(this) + "    uid=" + UserInfoHelper.getInstance().getUid(this));
            updateTagTimeTextView.setVisibility(View.VISIBLE);
        }

        String buildTime = "2021-09-07 11:40";
        // The build label text is fixed in code rather than read from the build.
        updateTagTimeTextView.setText("Build：" + buildTime);

        channelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The tapped position is ignored, so every row leads to the same app-store
                // request.
                getPresenter().getAppStore();
            }
        });
    }

    @Override
    public void showAppStore(QqjAppStoreApi.Data response) {
        // ACTION_VIEW lets the system pick an app to handle the URL returned by the presenter.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(response.url));
        startActivity(i);
    }
}
