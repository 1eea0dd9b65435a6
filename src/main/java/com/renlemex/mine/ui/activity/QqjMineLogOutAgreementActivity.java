/*
 * Shows the account-cancellation agreement and starts the cancellation from its button. With a
 * phone on file, the user is sent to QqjMineBindPhoneActivity in TYPE_LOGOUT mode to confirm with
 * an SMS code. Without one, a ConfirmDialog asks for confirmation, then QqjLogoutApi is called. On
 * success the user is logged out and the log-out success screen opens. If no cached user info
 * exists, the button does nothing.
 */
package com.renlemex.mine.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.utils.TextUtils;
import com.fm.kanya.adapter.StringListAdapter;
import com.fm.kanya.callback.LoginOutCallback;
import com.fm.kanya.callback.ResultCallback;
import com.fm.kanya.dialog.ConfirmDialog;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.api.BaseApi;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.bean.UserInfoBean;
import com.renlemex.common.widget.CommonTitleView;
import com.renlemex.mine.R;
import com.renlemex.mine.api.QqjLogoutApi;

import java.util.ArrayList;

public class QqjMineLogOutAgreementActivity extends BaseAppActivity {
    public ArrayList<String> items = new ArrayList<>();
    public StringListAdapter adapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        setupViews();
    }

    @Override
    public Class getActivityClass() {
        return QqjMineLogOutAgreementActivity.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.qqj_mine_activity_loginout_aggreement_layout;
    }

    private void setupViews() {
        CommonTitleView titleView = findViewById(R.id.view_title_qqj_mine_logout);
        titleView.setTitle("申请注销账号");
        findViewById(R.id.btn_qqj_mine_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile is read at click time, so the phone cached at that moment decides
                // which route is taken.
                UserInfoBean userInfo = UserInfoHelper.getInstance().getInfoBean(QqjMineLogOutAgreementActivity.this);
                if (userInfo != null) {
                    // An empty phone sends the user down the dialog path instead of to SMS
                    // verification.
                    if (!TextUtils.isEmpty(userInfo.getPhone())) {
                        // This screen is finished before the verification screen opens, so it is
                        // not left underneath it.
                        finish();
                        QqjMineBindPhoneActivity.launch(QqjMineLogOutAgreementActivity.this, QqjMineBindPhoneActivity.TYPE_LOGOUT);
                    } else {
                        final ConfirmDialog dialog = new ConfirmDialog(QqjMineLogOutAgreementActivity.this);
                        dialog.show();
                        dialog.setContent("温馨提示", "是否确定申请注销当前账号？");
                        dialog.setOnClickListener(new ConfirmDialog.OnClickListener() {
                            @Override
                            public void onConfirm() {
                                BaseApi<QqjLogoutApi.Params, QqjLogoutApi.Results> api = new QqjLogoutApi();
                                // No fields are set; the request goes out with default params.
                                QqjLogoutApi.Params params = new QqjLogoutApi.Params();
                                api.request(QqjMineLogOutAgreementActivity.this, params, new ResultCallback<QqjLogoutApi.Results>() {
                                    @Override
                                    public void onSuccess(QqjLogoutApi.Results results) {
                                        ToastUtils.getInstance().show(QqjMineLogOutAgreementActivity.this, "注销申请成功");
                                        // The loading dialog stays up through a successful log-out
                                        // until the screen finishes, and is dismissed only if
                                        // log-out fails.
                                        showLoadDialog("正在退出登录");
                                        // 退出
                                        QqjApiHelper.getInstance().loginOut(QqjMineLogOutAgreementActivity.this, new LoginOutCallback() {
                                            @Override
                                            public void onSuccess() {
                                                finish();
                                                QqjMineLogoutSuccessActivity.launch(QqjMineLogOutAgreementActivity.this);
                                            }

                                            @Override
                                            public void onError(String errMsg) {
                                                QqjMineLogOutAgreementActivity.this.dismissLoadDialog();
                                                ToastUtils.getInstance().show(QqjMineLogOutAgreementActivity.this, errMsg);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        // No loading dialog is open yet at this point, so a failed
                                        // request only shows its message.
                                        ToastUtils.getInstance().show(QqjMineLogOutAgreementActivity.this, errMsg);
                                    }
                                });
                            }


                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
            }
        });
    }
}
