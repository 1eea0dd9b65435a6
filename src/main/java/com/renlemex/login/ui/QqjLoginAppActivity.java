/*
 * Login screen that registers on EventBus in initView and unregisters in onDestroy. Back and the
 * two agreement links always work; the phone and WeChat buttons need the agreement box checked.
 * The phone path hands an 11-character number to the code page. The WeChat path sends an auth
 * request with the saved app id, and the code comes back as a "wx_login" event. From there the
 * chain runs: presenter requestAccessToken, then onWechatAuthorized, then presenter login, then
 * onLoginSuccess. onLoginSuccess saves uid, token and user, then posts "login_page_close" and
 * "login_success".
 */
package com.renlemex.login.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fm.kanya.contract.LoginContract;
import com.fm.kanya.message.EventMessage;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.login.R;
import com.renlemex.login.api.QqjLoginApi;
import com.renlemex.login.presenter.QqjLoginPresenter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The login page: a phone number goes on to the code page; WeChat login exchanges the code
 * WXEntryActivity hands on ("wx_login") for a token and logs in. Closes on "login_page_close".
 */
@Route(path = "/qqjlogin/login")
@CreatePresenter(value = QqjLoginPresenter.class)
public class QqjLoginAppActivity extends BaseAppActivity<LoginContract.View, QqjLoginPresenter> implements View.OnClickListener, LoginContract.View {
    public EditText phoneInput;
    public CheckBox agreeCheckBox;

    @Override
    public int getLayoutId() {
        return R.layout.qqj_login_activity_layout;
    }

    @Override
    public Class getActivityClass() {
        return QqjLoginAppActivity.class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        phoneInput = findViewById(R.id.qqj_login_et_phone);
        agreeCheckBox = findViewById(R.id.qqj_login_checkbox);
        // The box starts checked.
        agreeCheckBox.setChecked(true);
        findViewById(R.id.qqj_login_iv_back).setOnClickListener(this);
        findViewById(R.id.qqj_login_tv_phone_next).setOnClickListener(this);
        findViewById(R.id.qqj_login_tv_wx).setOnClickListener(this);
        findViewById(R.id.qqj_login_tv_yh_xy).setOnClickListener(this);
        findViewById(R.id.qqj_login_tv_ys_zc).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qqj_login_iv_back) {
            finish();
        } else if (v.getId() == R.id.qqj_login_tv_yh_xy) {
            RouteHelper.jumpWebPage(1, "");
        } else if (v.getId() == R.id.qqj_login_tv_ys_zc) {
            RouteHelper.jumpWebPage(2, "");
        } else if (!agreeCheckBox.isChecked()) {
            ToastUtils.getInstance().show(this, "请先阅读并同意《用户协议》和《隐私政策》");
        } else if (v.getId() == R.id.qqj_login_tv_phone_next) {
            String phone = phoneInput.getText().toString().trim();
            // Only the trimmed length is checked, not the digits. "138 0013 8000" keeps its inner
            // spaces, is 13 characters long and is rejected.
            if (phone.length() != 11) {
                ToastUtils.getInstance().show(this, "请输入正确的手机号");
                return;
            }
            QqjCodeLoginAppActivity.launch(this, phone);
        } else if (v.getId() == R.id.qqj_login_tv_wx) {
            String appId = QqjInitInfoHelper.getInstance().getWxAppId(this);
            IWXAPI api = WXAPIFactory.createWXAPI(this, appId, false);
            // An empty app id and a missing WeChat client show the same message.
            if (TextUtils.isEmpty(appId) || !api.isWXAppInstalled()) {
                ToastUtils.getInstance().show(this, "请安装微信客户端");
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }

    /**
     * MAIN delivers events on the UI thread whatever thread posts them, so the dialog and finish()
     * calls are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage msg) {
        if ("login_page_close".equals(msg.type)) {
            finish();
        } else if ("wx_login".equals(msg.type)) {
            showLoadDialog("正在登录...");
            // msg.value carries the code from WeChat; the dialog stays up until complete().
            getPresenter().requestAccessToken(msg.value);
        }
    }

    @Override
    public void onWechatAuthorized(String accessToken, String openid, String unionid) {
        QqjLoginApi.Params params = new QqjLoginApi.Params();
        params.type = "wechat";
        params.oauth_id = openid;
        params.unionid = unionid;
        params.credential = accessToken;
        // The current uid and dev go with the login request.
        params.uid = UserInfoHelper.getInstance().getUid(this);
        params.dev = UserInfoHelper.getInstance().getDev(this);
        getPresenter().login(params);
    }

    @Override
    public void onLoginSuccess(QqjLoginApi.Data data) {
        // The current uid must be saved as the old uid before saveUid overwrites it; in the
        // reverse order both would hold the new uid.
        UserInfoHelper.getInstance().saveOldUid(this, UserInfoHelper.getInstance().getUid(this));
        UserInfoHelper.getInstance().saveUid(this, data.uid);
        UserInfoHelper.getInstance().saveToken(this, data.token);
        UserInfoHelper.getInstance().saveInfoObj(this, data);
        ToastUtils.getInstance().show(this, "登录成功");
        // This screen also receives its own close event and finishes, as does any other subscriber
        // to it.
        EventBus.getDefault().post(new EventMessage("login_page_close"));
        EventBus.getDefault().post(new EventMessage("login_success"));
    }

    @Override
    public void complete() {
        super.complete();
        // super.complete() already dismisses the dialog, so this second call does nothing once the
        // dialog is hidden.
        dismissLoadDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops calling this screen once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
