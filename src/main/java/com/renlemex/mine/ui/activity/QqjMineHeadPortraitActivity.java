/*
 * Lets the user pick an avatar from a list supplied by the server and saves the choice. setupViews
 * binds the adapter to the avatars list and starts loadHeadList, which refills that same list when
 * the request returns. A tap passes the chosen string through updateAvatar to saveAvatar, which
 * sends it as the avatar field of a profile update. On success the screen closes and a
 * "mine_update_info" event is posted, so screens listening for it reload the profile.
 */
package com.renlemex.mine.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.kanya.adapter.StringListAdapter;
import com.fm.kanya.callback.ResultCallback;
import com.fm.kanya.message.EventMessage;
import org.greenrobot.eventbus.EventBus;
import com.fm.kanya.listener.OnItemClickListener;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.api.BaseApi;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.widget.CommonTitleView;
import com.renlemex.mine.R;
import com.renlemex.mine.api.QqjHeadListApi;
import com.renlemex.mine.api.QqjUpdateUserInfoApi;

import java.util.ArrayList;

public class QqjMineHeadPortraitActivity extends BaseAppActivity {
    public StringListAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    public ArrayList<String> avatars = new ArrayList<>();

    /**
     * Static entry used by the item click listener; it only forwards to saveAvatar on the given
     * activity.
     */
    public static void updateAvatar(QqjMineHeadPortraitActivity activity, String s) {
        activity.saveAvatar(s);
    }

    @Override
    public Class getActivityClass() {
        return QqjMineHeadPortraitActivity.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.qqj_mine_activity_head_portrait_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupViews();
    }

    private void setupViews() {
        CommonTitleView titleView = findViewById(R.id.view_qqj_mine_head);
        titleView.setTitle("选择头像");
        RecyclerView infoRecycler = findViewById(R.id.rv_info_qqj_mine);
        infoRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StringListAdapter(this, avatars);
        infoRecycler.setAdapter(adapter);
        loadHeadList();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes avatars directly, so the tapped string is exactly the value
                // sent to the server.
                updateAvatar(QqjMineHeadPortraitActivity.this, avatars.get(position));
            }
        });
    }

    private void loadHeadList() {
        showLoadingView();
        QqjHeadListApi api = new QqjHeadListApi();
        api.request(this, null, new ResultCallback<QqjHeadListApi.Results>() {
            @Override
            public void onSuccess(QqjHeadListApi.Results results) {
                hideLoadingView();
                // Old entries are cleared before adding, so a repeated load does not duplicate
                // avatars.
                if (adapter != null) {
                    avatars.clear();
                    avatars.addAll(results.data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                hideLoadingView();
                ToastUtils.getInstance().show(QqjMineHeadPortraitActivity.this, errMsg);
            }
        });
    }

    private void saveAvatar(String avatar) {
        showLoadDialog("正在保存");
        // Only the avatar field is set, so this request carries no other profile values.
        BaseApi<QqjUpdateUserInfoApi.Params, QqjUpdateUserInfoApi.Results> api = new QqjUpdateUserInfoApi();
        QqjUpdateUserInfoApi.Params params = new QqjUpdateUserInfoApi.Params();
        params.avatar = avatar;
        api.request(this, params, new ResultCallback<QqjUpdateUserInfoApi.Results>() {
            @Override
            public void onSuccess(QqjUpdateUserInfoApi.Results results) {
                dismissLoadDialog();
                ToastUtils.getInstance().show(QqjMineHeadPortraitActivity.this, "保存成功");
                finish();
                // QqjMineInfoActivity subscribes to this event type and reloads the profile when
                // it arrives.
                EventBus.getDefault().post(new EventMessage("mine_update_info"));
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // On failure the dialog closes and the screen stays open for another choice.
                ToastUtils.getInstance().show(QqjMineHeadPortraitActivity.this, errMsg);
                dismissLoadDialog();
            }
        });
    }
}
