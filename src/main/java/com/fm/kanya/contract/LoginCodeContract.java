/*
 * Two-step flow: getPhoneCode sends the request parameters and the view hears sendCodeSuccess;
 * login then hands the login API's Data to loginSuccess. Neither step declares an error callback.
 */
package com.fm.kanya.contract;

import com.renlemex.base.mvp.BaseContract;
import com.renlemex.login.api.QqjLoginApi;
import com.renlemex.login.api.QqjLoginPhoneCodeApi;

/** Phone-code login: send the code, then log in. */
public class LoginCodeContract {
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getPhoneCode(QqjLoginPhoneCodeApi.Params params);
        void login(QqjLoginApi.Params params);
    }

    public interface View extends BaseContract.BaseView {
        void sendCodeSuccess();
        void loginSuccess(QqjLoginApi.Data data);
    }
}
