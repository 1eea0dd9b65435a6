/*
 * One request whose result, the Data of the app-store API, goes to showAppStore. No error callback
 * is declared.
 */
package com.fm.kanya.contract;

import com.renlemex.base.mvp.BaseContract;
import com.renlemex.mine.api.QqjAppStoreApi;

/** Settings: the app-store entry. */
public class SetContract {
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getAppStore();
    }

    public interface View extends BaseContract.BaseView {
        void showAppStore(QqjAppStoreApi.Data data);
    }
}
