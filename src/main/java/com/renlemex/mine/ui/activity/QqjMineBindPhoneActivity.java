/*
 * Drives one SMS-verified phone flow chosen by the launch type: binding a phone, verifying the
 * current phone, entering a new phone, or applying to cancel the account. initView reads the type
 * and the cached user info. setupTitle then adapts the labels, and in the verify and cancel modes
 * it shows the stored number masked in a read-only field. The get-code button asks the presenter
 * for a code, tagged with an action for the current mode. The submit button validates the input
 * and calls checkPhone, logout or bindPhone. Results come back through the BindPhoneContract.View
 * callbacks, which update the cached phone, chain to the next screen or run the log-out.
 */
package com.renlemex.mine.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fm.kanya.callback.LoginOutCallback;
import com.fm.kanya.contract.BindPhoneContract;
import com.fm.kanya.timer.CountDownTimerHelper;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.bean.UserInfoBean;
import com.renlemex.common.widget.CommonTitleView;
import com.renlemex.mine.R;
import com.renlemex.mine.precenter.QqjBindPhonePresenter;

@CreatePresenter(QqjBindPhonePresenter.class)
public class QqjMineBindPhoneActivity extends BaseAppActivity<BindPhoneContract.View, QqjBindPhonePresenter>
        implements BindPhoneContract.View, View.OnClickListener {
    // 1：绑定手机号 2：更换新手机号 3：验证旧手机号 4：申请注销
    public static int TYPE_BIND = 1;
    public static int TYPE_CHANGE_NEW_PHONE = 2;
    public static int TYPE_CHANGE_OLD_PHONE = 3;
    public static int TYPE_LOGOUT = 4;
    /**
     * Mode read from the "type" extra; it is compared against the constants above to choose
     * titles, action tags and which presenter request is made.
     */
    public int type;

    public TextView getCodeView;
    public TextView postView;
    public TextView phoneLabel;
    public EditText codeEdit;
    public EditText phoneEdit;
    public CountDownTimerHelper countDownTimer;
    /**
     * Number submitted with the last request; onBindPhoneSuccess writes it into the cached user
     * info when it is non-empty.
     */
    public String pendingPhone = "";
    /**
     * Cached profile loaded in initView; in the verify and cancel modes its phone is the one
     * actually sent, because the field on screen holds only a masked copy.
     */
    public UserInfoBean userInfo;

    /**
     * The type is stored under the "type" extra that initView reads, and TYPE_BIND is used when
     * the extra is absent.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, QqjMineBindPhoneActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void complete() {
        super.complete();
        // Closes the loading dialog opened in onClick once the base class has done its own
        // handling.
        dismissLoadDialog();
    }

    @Override
    public void onBindPhoneSuccess() {
        // The guard keeps an empty pending number from overwriting the cached phone; the updated
        // bean is saved back before the screen closes.
        if (!TextUtils.isEmpty(pendingPhone)) {
            UserInfoBean userInfo = UserInfoHelper.getInstance().getInfoBean(this);
            userInfo.setPhone(pendingPhone);
            UserInfoHelper.getInstance().saveInfoObj(this, userInfo);
        }
        finish();
    }

    @Override
    public void onGetCodeSuccess() {
        // Blocks repeat requests during the 60-second wait until the countdown's onFinish or
        // onGetCodeError makes the button clickable again.
        getCodeView.setClickable(false);
        ToastUtils.getInstance().show(this, "验证码获取成功，请留意短信！");
        if (countDownTimer != null) {
            countDownTimer.startCountDown(60);
        }
    }

    @Override
    public Class getActivityClass() {
        return QqjMineBindPhoneActivity.class;
    }

    @Override
    public void onLogoutSuccess() {
        ToastUtils.getInstance().show(this, "注销申请成功");
        showLoadDialog("正在退出登录");
        // On success this screen closes and the log-out success screen opens; on failure only the
        // dialog is closed and the error shown, so the user stays here.
        QqjApiHelper.getInstance().loginOut(this, new LoginOutCallback() {
            @Override
            public void onSuccess() {
                QqjMineBindPhoneActivity.this.finish();
                QqjMineLogoutSuccessActivity.launch(QqjMineBindPhoneActivity.this);
            }

            @Override
            public void onError(String errMsg) {
                QqjMineBindPhoneActivity.this.dismissLoadDialog();
                ToastUtils.getInstance().show(QqjMineBindPhoneActivity.this, errMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_get_code_qqj_bind_phone) {
            // The empty check runs on the field text. In the verify and cancel modes that field
            // holds the masked number from setupTitle, so the check passes, and s is then replaced
            // with the full stored phone.
            String s = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(s)) {
                ToastUtils.getInstance().show(this, "请输入手机号");
            } else {
                showLoadDialog("正在获取验证码");
                // TYPE_BIND and any unrecognised type keep "bind_phone"; each of the other three
                // modes gets its own action tag.
                String action = "bind_phone";
                if (TYPE_CHANGE_OLD_PHONE == type) {
                    action = "check_origin_phone";
                    s = userInfo.getPhone();
                } else if (TYPE_LOGOUT == type) {
                    action = "logout";
                    s = userInfo.getPhone();
                } else if (TYPE_CHANGE_NEW_PHONE == type) {
                    action = "edit_bind_phone";
                }
                getPresenter().getCode(s, action);
            }

        } else if (v.getId() == R.id.tv_post_qqj_bind_phone) {
            String phone = phoneEdit.getText().toString();
            // Same substitution as for the code request, because the read-only field shows only a
            // masked number.
            if (TYPE_CHANGE_OLD_PHONE == type || TYPE_LOGOUT == type) {
                phone = userInfo.getPhone();
            }
            String code = codeEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.getInstance().show(this, "请输入手机号");
            } else if (TextUtils.isEmpty(code) || code.length() < 4) {
                ToastUtils.getInstance().show(this, "请输入验证码");
            } else {
                // Recorded before the request so the success callback knows which number to cache.
                pendingPhone = phone;
                if (type == TYPE_CHANGE_OLD_PHONE) {
                    // 验证旧手机号
                    getPresenter().checkPhone(phone, code);
                } else if (type == TYPE_LOGOUT) {
                    getPresenter().logout(phone, code);
                } else {
                    // Reached for TYPE_BIND and TYPE_CHANGE_NEW_PHONE; the mode is forwarded so
                    // the presenter can tell them apart.
                    getPresenter().bindPhone(phone, code, type);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown started in onGetCodeSuccess once the screen is being destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onGetCodeError() {
        // Restores the retry label and clickability so the user can ask for a code again.
        getCodeView.setText("重新获取");
        getCodeView.setClickable(true);
    }

    @Override
    public void onCheckPhoneSuccess() {
        // Second step of a phone change: once the old number is verified, this screen is replaced
        // by a new instance in TYPE_CHANGE_NEW_PHONE mode, where the new number is entered.
        finish();
        QqjMineBindPhoneActivity.launch( this, TYPE_CHANGE_NEW_PHONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qqj_mine_activity_bind_phone_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Order matters: the timer must exist before setupTitle attaches its listener, and
        // userInfo must be loaded before setupTitle reads its phone.
        countDownTimer = new CountDownTimerHelper();
        type = getIntent().getIntExtra("type", TYPE_BIND);
        userInfo = UserInfoHelper.getInstance().getInfoBean(this);
        bindViews();
        setupTitle();
    }

    private void bindViews() {
        codeEdit = findViewById(R.id.ed_code_qqj_bind_phone);
        phoneEdit = findViewById(R.id.ed_phone_qqj_bind_phone);
        getCodeView = findViewById(R.id.tv_get_code_qqj_bind_phone);
        postView = findViewById(R.id.tv_post_qqj_bind_phone);
        phoneLabel = findViewById(R.id.tv_phone_qqj_bind_phone);
        postView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
    }

    private void setupTitle() {
        CommonTitleView titleView = findViewById(R.id.view_qqj_mine_bind_phone);
        if (TYPE_BIND == type) {
            titleView.setTitle("绑定手机");
        } else if (TYPE_CHANGE_OLD_PHONE == type) {
            titleView.setTitle("更换手机号");
            phoneEdit.setEnabled(false);
            phoneEdit.setFocusable(false);
            String phone = userInfo.getPhone();
            // An 11-character number keeps its first three and last four characters, and
            // characters 3 to 6 become four asterisks; a number of any other length is shown
            // unchanged.
            if (phone.length() == 11) {
                phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
            }
            phoneEdit.setText(phone);
        } else if (TYPE_CHANGE_NEW_PHONE == type) {
            titleView.setTitle("更换手机号");
            phoneLabel.setText("新手机号：");
        } else if (TYPE_LOGOUT == type) {
            titleView.setTitle("申请账号注销");
            phoneLabel.setText("手机号：");
            phoneEdit.setEnabled(false);
            phoneEdit.setFocusable(false);
            String phone = userInfo.getPhone();
            if (phone.length() == 11) {
                phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
            }
            phoneEdit.setText(phone);
        }

        // Both callbacks go through runOnUiThread, so the views are updated on the UI thread
        // whichever thread the helper reports on. Each tick shows the seconds left, and finishing
        // restores the retry label and clickability.
        countDownTimer.setListener(new CountDownTimerHelper.Listener() {
            @Override
            public void onChange(final int second) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCodeView.setText(second + "s后重新获取");
                    }
                });
            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCodeView.setText("重新获取");
                        getCodeView.setClickable(true);
                    }
                });
            }
        });
    }

}
