/*
 * Drives the phone-code login screen. It requests a code, submits a login, and for one login error
 * code offers to withdraw a pending account deletion. Results return through callbacks to the view
 * held by BasePresenter, and each callback checks first that the view is still attached. The
 * withdrawal path chains LoginCallback to a ConfirmDialog. That dialog's CancelAccountListener, on
 * confirm, calls requestCancelAccount with the same login parameters, and the shared loading
 * dialog stays open until the cancel request answers.
 */
package com.renlemex.login.presenter;

import com.fm.kanya.callback.ResultCallback;
import com.fm.kanya.contract.LoginCodeContract;
import com.fm.kanya.dialog.ConfirmDialog;
import com.fm.kanya.util.LogUtils;
import com.renlemex.base.mvp.BasePresenter;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.api.BaseApi;
import com.renlemex.common.utils.DialogHelper;
import com.renlemex.login.api.QqjCancelApi;
import com.renlemex.login.api.QqjLoginApi;
import com.renlemex.login.api.QqjLoginPhoneCodeApi;

public class QqjLoginCodePresenter extends BasePresenter<LoginCodeContract.View> implements LoginCodeContract.Presenter<LoginCodeContract.View> {

    @Override
    public void getPhoneCode(QqjLoginPhoneCodeApi.Params param) {
        QqjLoginPhoneCodeApi api = new QqjLoginPhoneCodeApi();
        api.request(mContext, param, new ResultCallback<QqjLoginPhoneCodeApi.Results>() {
            @Override
            public void onSuccess(QqjLoginPhoneCodeApi.Results results) {
                if (mView != null) {
                    mView.complete();
                    mView.sendCodeSuccess();
                }
            }

            @Override
            public void onError(int code, String err) {
                if (mView != null) {
                    mView.complete();
                    mView.showError(err);
                    ToastUtils.getInstance().show(mContext, err);
                }
            }
        });
    }

    @Override
    public void login(QqjLoginApi.Params loginParams) {
        QqjLoginApi mApi = new QqjLoginApi();
        // LoginCallback keeps loginParams so a later cancel request can reuse the same identity
        // fields.
        mApi.request(mContext, loginParams, new LoginCallback(this, loginParams));
    }

    /**
     * The loading dialog opened here is closed in both the success and the error callback.
     */
    private void requestCancelAccount(QqjLoginApi.Params loginParams) {
        DialogHelper.getInstance().show(mContext, "正在取消中...");
        BaseApi<QqjCancelApi.Params, QqjCancelApi.Results> mApi = new QqjCancelApi();

        QqjCancelApi.Params params = new QqjCancelApi.Params();
        params.type = loginParams.type;
        params.oauth_id = loginParams.oauth_id;
        params.unionid = loginParams.unionid;

        mApi.request(mContext, params, new ResultCallback<QqjCancelApi.Results>() {
            @Override
            public void onSuccess(QqjCancelApi.Results results) {
                DialogHelper.getInstance().dismiss();
                // Success does not log in again; the user only gets a toast and must retry the
                // login.
                ToastUtils.getInstance().show(mContext, "您已取消注销了，可重新进行登录！");
            }

            @Override
            public void onError(int code, String err) {
                DialogHelper.getInstance().dismiss();
                ToastUtils.getInstance().show(mContext, err);
            }
        });
    }

    /**
     * A static nested class, so it reaches the presenter only through its field and holds no
     * implicit outer reference.
     */
    static class LoginCallback implements ResultCallback<QqjLoginApi.Results> {

        public final QqjLoginCodePresenter presenter;
        public final QqjLoginApi.Params params;

        public LoginCallback(QqjLoginCodePresenter presenter, QqjLoginApi.Params params) {
            this.presenter = presenter;
            this.params = params;
        }

        @Override
        public void onSuccess(QqjLoginApi.Results results) {
            if (presenter.mView != null) {
                presenter.mView.complete();
                presenter.mView.loginSuccess(results.data);
            }
        }

        @Override
        public void onError(int code, String err) {
            if (presenter.mView != null) {
                presenter.mView.complete();
            }
            LogUtils.log("login====err=" + err);
            // account deletion is pending review: offer to withdraw it
            if (code == -213) {
                // With a null context no dialog appears, and this error then shows the user
                // nothing more.
                if (presenter.mContext != null) {
                    final ConfirmDialog dialog = new ConfirmDialog(presenter.mContext);
                    dialog.show();

                    dialog.setContent("登录将放弃注销帐号", "帐号正在注销审核中，继续登录将会放弃注销");
                    dialog.setConfirmText("放弃注销");
                    // Confirming dismisses the dialog and starts the cancel request; cancelling
                    // only dismisses it.
                    dialog.setOnClickListener(new CancelAccountListener(this, dialog));
                }
            } else {
                ToastUtils.getInstance().show(presenter.mContext, err);
                if (presenter.mView != null) {
                    presenter.mView.complete();
                    presenter.mView.showError(err);
                }
            }
        }
    }

    /**
     * Holds the dialog to dismiss and the LoginCallback whose presenter and params feed the cancel
     * request.
     */
    static class CancelAccountListener implements ConfirmDialog.OnClickListener {

        private final ConfirmDialog dialog;
        private final LoginCallback loginCallback;

        public CancelAccountListener(LoginCallback loginCallback, ConfirmDialog dialog) {
            this.loginCallback = loginCallback;
            this.dialog = dialog;

        }

        @Override
        public void onCancel() {
            dialog.dismiss();
        }

        @Override
        public void onConfirm() {
            dialog.dismiss();
            // requestCancelAccount is private but reachable here, because nested classes share the
            // outer class's private access.
            loginCallback.presenter.requestCancelAccount(loginCallback.params);
        }


    }
}
