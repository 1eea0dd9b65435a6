/*
 * Each presenter request has a matching success callback on the view. Only the code request can
 * also report failure, through onGetCodeError.
 */
package com.fm.kanya.contract;

import com.renlemex.base.mvp.BaseContract;

/** Bind or check a phone, get a code, cancel the account. */
public class BindPhoneContract {
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * The meaning of the int type comes from the callers; this interface only passes it
         * through.
         */
        void bindPhone(String phone, String code, int type);
        void getCode(String phone, String eventKey);
        void checkPhone(String phone, String code);
        void logout(String phone, String code);
    }

    public interface View extends BaseContract.BaseView {
        void onBindPhoneSuccess();
        void onGetCodeSuccess();
        void onGetCodeError();
        void onCheckPhoneSuccess();
        void onLogoutSuccess();
    }
}
