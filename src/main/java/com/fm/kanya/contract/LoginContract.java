package com.fm.kanya.contract;

import com.renlemex.base.mvp.BaseContract;
import com.renlemex.login.api.QqjLoginApi;

/** WeChat login: exchange the code for a token, then log in. */
public class LoginContract {
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void requestAccessToken(String code);
        void login(QqjLoginApi.Params params);
    }

    public interface View extends BaseContract.BaseView {
        void onWechatAuthorized(String accessToken, String openid, String unionid);
        void onLoginSuccess(QqjLoginApi.Data data);
    }
}
