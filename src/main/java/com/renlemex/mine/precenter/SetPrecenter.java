/*
 * Fetches app-store information for the settings screen and passes the result's data field to the
 * view's showAppStore.
 */
package com.renlemex.mine.precenter;

import com.fm.kanya.callback.ResultCallback;
import com.fm.kanya.contract.SetContract;
import com.renlemex.base.mvp.BasePresenter;
import com.renlemex.mine.api.QqjAppStoreApi;

public class SetPrecenter extends BasePresenter<SetContract.View> implements SetContract.Presenter<SetContract.View> {
    //获取应用商店信息
    @Override
    public void getAppStore() {
        // null is passed as params, so this request sends no fields from the presenter.
        new QqjAppStoreApi().request(mContext,null, new ResultCallback<QqjAppStoreApi.Results>() {
            @Override
            public void onSuccess(QqjAppStoreApi.Results data) {
                if (mView != null) {
                    mView.showAppStore(data.data);
                }
            }

            // A failure updates nothing: no toast and no view callback.
            @Override
            public void onError(int code, String msg) {
            }
        });
    }
}
