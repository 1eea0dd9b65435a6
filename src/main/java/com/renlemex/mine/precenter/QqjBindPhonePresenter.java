/*
 * Handles the phone-binding screen's four server calls: binding a phone, requesting a verification
 * code, checking a phone with its code, and logging out. Each method builds a new API object and
 * Params from its arguments, sends them with the inherited mContext, and passes the result to
 * mView through a ResultCallback. On every path that reaches the view, complete() is called first,
 * and then any success or error callback. Failures of bindPhone, checkPhone and logout also show
 * the server's message as a toast.
 */
package com.renlemex.mine.precenter;

import com.fm.kanya.callback.ResultCallback;
import com.fm.kanya.contract.BindPhoneContract;
import com.renlemex.base.mvp.BasePresenter;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.mine.api.QqjBindPhoneApi;
import com.renlemex.mine.api.QqjCheckPhoneApi;
import com.renlemex.mine.api.QqjGetCodeApi;
import com.renlemex.mine.api.QqjLogoutApi;

public class QqjBindPhonePresenter extends BasePresenter<BindPhoneContract.View> implements BindPhoneContract.Presenter<BindPhoneContract.View> {
    //绑定手机号
    @Override
    public void bindPhone(String phone, String verify_code,int type) {
        // A new API object and Params are made on each call, so the presenter holds no request
        // state between calls.
        QqjBindPhoneApi bindPhoneApi=new QqjBindPhoneApi();
        QqjBindPhoneApi.Params params=new QqjBindPhoneApi.Params();
        params.phone=phone;
        params.verify_code=verify_code;
        // type is turned into decimal text before sending, e.g. 2 becomes "2".
        params.type=""+type;
        bindPhoneApi.request(mContext, params, new ResultCallback<QqjBindPhoneApi.Results>() {
            @Override
            public void onSuccess(QqjBindPhoneApi.Results data) {
                // When mView is null the view callbacks are skipped, so a response that arrives
                // with no view set does not throw.
                if(mView!=null){
                    mView.complete();
                    // complete() runs before onBindPhoneSuccess(), so the view finishes its
                    // completion handling before it reacts to the bind.
                    mView.onBindPhoneSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The toast needs only mContext, so it is shown even when mView is null.
                ToastUtils.getInstance().show(mContext,msg);
                if(mView!=null){
                    mView.complete();
                }
            }
        });
    }

    //获取验证码
    @Override
    public void getCode(String phone, String event_key) {
        QqjGetCodeApi getCodeApi=new QqjGetCodeApi();
        QqjGetCodeApi.Params params=new QqjGetCodeApi.Params();
        params.phone=phone;
        params.event_key=event_key;
        getCodeApi.request(mContext, params, new ResultCallback<QqjGetCodeApi.Results>() {
            @Override
            public void onSuccess(QqjGetCodeApi.Results data) {
                if(mView!=null){
                    mView.complete();
                    mView.onGetCodeSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed code request shows no toast, unlike the other three calls; the view
                // learns of it through onGetCodeError() after complete().
                if(mView!=null){
                    mView.complete();
                    mView.onGetCodeError();
                }
            }
        });
    }

    //验证手机号
    @Override
    public void checkPhone(String phone, String verify_code) {
        QqjCheckPhoneApi checkPhoneApi=new QqjCheckPhoneApi();
        QqjCheckPhoneApi.Params params=new QqjCheckPhoneApi.Params();
        params.phone=phone;
        params.verify_code=verify_code;
        checkPhoneApi.request(mContext, params, new ResultCallback<QqjCheckPhoneApi.Results>() {
            @Override
            public void onSuccess(QqjCheckPhoneApi.Results data) {
                if(mView!=null){
                    mView.complete();
                    mView.onCheckPhoneSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On a failed check the toast shows the server's msg, and the view only gets
                // complete(), with no error callback.
                ToastUtils.getInstance().show(mContext,msg);
                if(mView!=null){
                    mView.complete();
                }
            }
        });
    }

    //注销
    @Override
    public void logout(String phone, String verify_code) {
        QqjLogoutApi logoutApi=new QqjLogoutApi();
        QqjLogoutApi.Params params=new QqjLogoutApi.Params();
        params.phone=phone;
        params.verify_code=verify_code;
        logoutApi.request(mContext, params, new ResultCallback<QqjLogoutApi.Results>() {
            @Override
            public void onSuccess(QqjLogoutApi.Results data) {
                if(mView!=null){
                    mView.complete();
                    mView.onLogoutSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On a failed logout the toast comes before complete(), the same order as in
                // bindPhone and checkPhone.
                ToastUtils.getInstance().show(mContext,msg);
                if(mView!=null){
                    mView.complete();
                }
            }
        });
    }
}
