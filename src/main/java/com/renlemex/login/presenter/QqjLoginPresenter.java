/*
 * Drives a login screen through an OAuth code exchange, an account login, and withdrawal of a
 * pending account deletion. requestAccessToken trades an authorization code for access_token,
 * openid and unionid and passes them to the view. login then sends credentials through
 * QqjLoginApi. When login fails with errno -213, a confirmation dialog can call cancelAccount,
 * which reuses the login params' identity fields for QqjCancelApi. View callbacks check mView for
 * null because the view may be detached while a request is still running.
 */
package com.renlemex.login.presenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import com.fm.kanya.callback.ResultCallback;
import com.fm.kanya.contract.LoginContract;
import com.fm.kanya.dialog.ConfirmDialog;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.fm.kanya.util.LogUtils;
import com.renlemex.base.http.retrofit.RestClient;
import com.renlemex.base.mvp.BasePresenter;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.api.BaseApi;
import com.renlemex.common.utils.DialogHelper;
import com.renlemex.login.api.QqjCancelApi;
import com.renlemex.login.api.QqjLoginApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QqjLoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter<LoginContract.View> {

    @Override
    public void requestAccessToken(String code) {
        // The app id and secret are read from QqjInitInfoHelper for mContext, and code is placed
        // into the query as given. The path is resolved against ServerSetting.WX_API_HOST below.
        String url = String.format("/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", QqjInitInfoHelper.getInstance().getWxAppId(mContext), QqjInitInfoHelper.getInstance().getWxAppSecret(mContext), code);
        // The request runs on the IO scheduler, and results arrive on the Android main thread, so
        // the observer can call the view directly. The params and headers maps are empty.
        RestClient.create()
                .url(com.renlemex.common.http.ServerSetting.WX_API_HOST, url)
                .params(new HashMap<>())
                .headers(new HashMap<>())
                .build()
                .get()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(@NonNull String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException if any of the three keys is missing.
                            // A body without unionid therefore ends in showError instead of
                            // onWechatAuthorized.
                            String access_token = jsonObject.getString("access_token");
                            String openid = jsonObject.getString("openid");
                            String unionid = jsonObject.getString("unionid");

                            if (mView != null) {
                                mView.onWechatAuthorized(access_token,openid,unionid);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mView != null) {
                                mView.showError(e.toString());
                            }
                        }
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.log(e.toString());
                        if (mView != null) {
                            mView.showError(e.toString());
                        }

                    }

                    @Override
                    public void onComplete() {
                    }

                    // The Disposable is not stored, so this request cannot be cancelled from the
                    // presenter.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }
                });

    }

    @Override
    public void login(final QqjLoginApi.Params params) {
        BaseApi<QqjLoginApi.Params, QqjLoginApi.Results> api = new QqjLoginApi();
        api.request(mContext, params, new ResultCallback<QqjLoginApi.Results>() {
            @Override
            public void onSuccess(QqjLoginApi.Results results) {
                if (mView != null) {
                    // complete() is also called in onError, so the view gets it once per request
                    // whichever way the request ends.
                    mView.complete();
                    mView.onLoginSuccess(results.data);
                }

            }

            @Override
            public void onError(int errno, final String err) {
                LogUtils.log("login====err="+err);
                if (mView != null) {
                    mView.complete();
                }
                // the account is pending deletion: logging in withdraws the deletion request
                if(errno == -213){

                    // With a null mContext, nothing is shown for -213: no dialog, toast or
                    // showError.
                    if (mContext != null) {
                        ConfirmDialog cancelDialog = new ConfirmDialog(mContext);
                        cancelDialog.show();
                        cancelDialog.setContent("登录将放弃注销帐号","帐号正在注销审核中，继续登录将会放弃注销");
                        cancelDialog.setConfirmText("放弃注销");
                        cancelDialog.setOnClickListener(new ConfirmDialog.OnClickListener() {
                            @Override
                            public void onCancel() {
                                cancelDialog.dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                cancelDialog.dismiss();
                                // The original login params are forwarded so the cancel request
                                // names the same account. The login is not retried afterwards.
                                cancelAccount(params);
                            }
                        });
                    }

                }else {

                    // Any errno other than -213 reports err twice, once as a toast and once
                    // through showError.
                    ToastUtils.getInstance().show(mContext, err);
                    if (mView != null) {
                        mView.showError(err);
                    }
                }
            }
        });
    }

    /**
     * Copies only type, oauth_id and unionid from the login params. The DialogHelper progress
     * dialog opened first is dismissed in both callbacks, so it never stays open after a reply.
     */
    private void cancelAccount(QqjLoginApi.Params params){

        DialogHelper.getInstance().show(mContext,"正在取消中...");
        BaseApi<QqjCancelApi.Params, QqjCancelApi.Results> api1 = new QqjCancelApi();
        QqjCancelApi.Params params1 = new QqjCancelApi.Params();
        params1.type = params.type;
        params1.oauth_id = params.oauth_id;
        params1.unionid = params.unionid;
        api1.request(mContext, params1, new ResultCallback<QqjCancelApi.Results>() {
            @Override
            public void onSuccess(QqjCancelApi.Results results) {
                DialogHelper.getInstance().dismiss();
                ToastUtils.getInstance().show(mContext, "您已取消注销了，可重新进行登录！");
            }

            @Override
            public void onError(int errno, String err) {
                DialogHelper.getInstance().dismiss();
                ToastUtils.getInstance().show(mContext, err);
            }
        });

    }
}
