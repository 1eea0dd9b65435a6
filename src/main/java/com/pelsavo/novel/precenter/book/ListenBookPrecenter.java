/*
 * Drives the listening screen: it records listening time, loads the listening configuration and
 * loads the timbre list for a book. The first two go through the ListenAddTimeApi and
 * ListenConfigApi classes with a ResultCallback, and the third goes through HttpCall with a
 * TypeToken. Each result is handed to the attached view. Loading ends with complete on both
 * success and failure, but only getTimbre shows an error message.
 */
package com.pelsavo.novel.precenter.book;

import com.fm.kanya.callback.ResultCallback;
import com.fm.kanya.contract.ListenContract;
import com.google.gson.reflect.TypeToken;
import com.renlemex.base.mvp.BasePresenter;
import com.pelsavo.novel.api.listen.ListenAddTimeApi;
import com.pelsavo.novel.api.listen.ListenConfigApi;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.listen.TimbreItemBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import java.util.ArrayList;
import java.util.HashMap;

public class ListenBookPrecenter extends BasePresenter<ListenContract.ListenView> implements ListenContract.Presenter<ListenContract.ListenView> {

    @Override
    public void addListenTime() {
        ListenAddTimeApi api = new ListenAddTimeApi();
        // Passes the presenter's mContext with a null second argument.
        api.request(mContext, null, new ResultCallback<ListenAddTimeApi.Results>() {
            @Override
            public void onSuccess(ListenAddTimeApi.Results results) {
                // complete runs before the data is shown, and each view call checks mView
                // separately.
                if (mView != null) {
                    mView.complete();
                }
                if (mView != null) {
                    mView.showListenTime(results.data);
                }
            }

            @Override
            public void onError(int ret, String msg) {
                // The error code and message are dropped; the view only leaves its loading state.
                if (mView != null) {
                    mView.complete();
                }
            }
        });
    }

    @Override
    public void getConfig() {
        // Follows the same pattern as addListenTime, with the configuration data passed to
        // showConfig.
        ListenConfigApi api = new ListenConfigApi();
        api.request(mContext, null, new ResultCallback<ListenConfigApi.Results>() {
            @Override
            public void onSuccess(ListenConfigApi.Results results) {
                if (mView != null) {
                    mView.complete();
                }
                if (mView != null) {
                    mView.showConfig(results.data);
                }
            }

            @Override
            public void onError(int ret, String msg) {
                if (mView != null) {
                    mView.complete();
                }
            }
        });
    }


    @Override
    public void getTimbre(String book_id) {
        // Unlike the two Api calls, completion here comes from the listener's complete callback,
        // and failures reach the view through showError.
        HashMap<String, Object> params = new HashMap<>();
        params.put("book_id", book_id);
        HttpCall.create().get(params, HttpContents.BASE_URL,
                HttpContents.LISTEN_YINSELIST_URL, new TypeToken<ComBaseBean<ArrayList<TimbreItemBean>>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void complete() {
                        if (mView != null) {
                            mView.complete();
                        }
                    }

                    @Override
                    public void errorMsg(String msg) {
                        if (mView != null) {
                            mView.showError(msg);
                        }
                    }

                    @Override
                    public void success(ComBaseBean bean) {
                        if (mView != null) {
                            // The cast must match the TypeToken's ArrayList of TimbreItemBean.
                            mView.showTimbre((ArrayList<TimbreItemBean>) bean.getData());
                        }
                    }
                });
    }


}
