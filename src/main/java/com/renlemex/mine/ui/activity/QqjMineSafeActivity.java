/*
 * Builds the account-and-security screen as a list with a fixed type-1 entry followed by a "bound
 * phone" entry filled from locally stored user info. initView builds the list and hands it to a
 * SafeAdapter in a vertical RecyclerView. Each onResume asks the server for fresh user info and,
 * on success, refills that same list instance and notifies the adapter. Because of this, loadItems
 * clears and refills the existing list rather than creating a new one.
 */
package com.renlemex.mine.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.kanya.callback.UserInfoCallback;
import com.fm.kanya.adapter.SafeAdapter;
import com.fm.kanya.model.SafeItem;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.bean.UserInfoBean;
import com.renlemex.common.widget.CommonTitleView;
import com.renlemex.mine.R;

import java.util.ArrayList;

public class QqjMineSafeActivity extends BaseAppActivity {
    public RecyclerView recyclerView;
    public SafeAdapter adapter;
    public ArrayList<SafeItem> items;

    private void initItems() {
        items = new ArrayList<>();
        loadItems();
    }

    private void loadItems() {
        // Clearing first makes each call a full rebuild, so repeated refreshes never duplicate
        // rows.
        items.clear();
        items.add(new SafeItem(1, 1, 0));

        // The phone value comes from the locally stored bean, so it reflects the last successful
        // user-info fetch.
        UserInfoBean bean = UserInfoHelper.getInstance().getInfoBean(this);
        String bindPhone = bean != null ? bean.getPhone() : null;
        if (bean != null && !TextUtils.isEmpty(bindPhone)) {

            // Mask the middle digits of an 11-digit phone number
            if (bindPhone.length() == 11){
                // Keeps the first three and last four characters, e.g. "13812345678" becomes
                // "138****5678"; numbers of any other length are shown unchanged.
                bindPhone = bindPhone.substring(0,3) + "****" + bindPhone.substring(7,11);
            }

            items.add(new SafeItem(3, "绑定手机", bindPhone));
        } else {
            // With no user info or no phone the row is still added, just with an empty value.
            items.add(new SafeItem(3, "绑定手机", ""));
        }
    }

    @Override
    public Class getActivityClass() {
        return QqjMineSafeActivity.class;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only success triggers a rebuild; on error the previously shown rows stay as they are.
        QqjApiHelper.getInstance().getUserInfo(this, new UserInfoCallback() {
            @Override
            public void onSuccess() {
                items.clear();
                loadItems();
                // The list was changed in place, so the adapter only needs a full refresh
                // notification.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.qqj_mine_activity_safe;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CommonTitleView) findViewById(R.id.view_qqj_mine_safe_title)).setTitle("账号与安全");
        recyclerView = findViewById(R.id.set_rv);
        // The list must exist before the adapter is built from it on the next line.
        initItems();
        adapter = new SafeAdapter(this, items);
        adapter.setHasStableIds(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }
}
