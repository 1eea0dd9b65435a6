/*
 * Handles three home-screen requests that need no paging: a sign status check, a registration id
 * report and the top channel list. Each builds a query map, sends one GET through HttpCall with a
 * TypeToken for the reply, and routes success, errorMsg and complete to the view. Every view call
 * is guarded by a null check on mView. requestSign and requestChannelTab both pass mContext to
 * UserInfoHelper to read the uid they send.
 */
package com.pelsavo.novel.precenter.home;

import com.fm.kanya.contract.HomeContract;
import com.fm.kanya.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.renlemex.base.mvp.BasePresenter;
import com.renlemex.common.UserInfoHelper;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.home.HomeChannelBean;
import com.pelsavo.novel.bean.user.SignBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import java.util.ArrayList;
import java.util.HashMap;

public class HomePrecenter extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter<HomeContract.HomeView> {


    @Override
    public void requestSign() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", UserInfoHelper.getInstance().getUid(mContext));
        // The reply is cast to SignBean for showSignResult, so the cast relies on this TypeToken
        // matching the endpoint's payload.
        HttpCall.create().get(params, HttpContents.BASE_URL, HttpContents.GET_CHECK_SIGN, new TypeToken<ComBaseBean<SignBean>>() {
        }, new HttpCallLinster() {
            @Override
            public void success(ComBaseBean o) {
                if (mView != null) {
                    mView.showSignResult((SignBean) o.getData());

                }
            }

            @Override
            public void errorMsg(String msg) {
                if (mView != null) {
                    mView.showError(msg);
                }

            }

            @Override
            public void complete() {
                if (mView != null) {
                    mView.complete();
                }
            }
        });
    }

    @Override
    public void requestChannelTab(String positon) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", UserInfoHelper.getInstance().getUid(mContext));
        params.put("regId", positon);
        HttpCall.create().get(params, HttpContents.BASE_URL, HttpContents.SEND_REGISTER, new TypeToken<ComBaseBean<SignBean>>() {
        }, new HttpCallLinster() {
            // The reply is typed as SignBean, but success never reads it and only calls
            // showSignFailure.
            @Override
            public void success(ComBaseBean o) {
                if (mView != null) {
                    mView.showSignFailure();
                }
            }

            @Override
            public void errorMsg(String msg) {
                if (mView != null) {
                    mView.showError(msg);
                }
            }

            @Override
            public void complete() {
                if (mView != null) {
                    mView.complete();
                }
            }
        });
    }

    @Override
    public void requestHomeChannels() {
        HashMap<String, Object> params = new HashMap<>();
        // No parameters are added, so the request sends an empty query map.
        HttpCall.create().get(params, HttpContents.BASE_URL, HttpContents.TOP_PINDAO_URL, new TypeToken<ComBaseBean<ArrayList<HomeChannelBean>>>() {
        }, new HttpCallLinster() {

            @Override
            public void success(ComBaseBean o) {
                // The log runs before the null check, so it is written even when the view is gone.
                LogUtils.log("成功");
                if (mView != null) {
                    mView.showChannels((ArrayList<HomeChannelBean>) o.getData());
                }
            }

            @Override
            public void errorMsg(String msg) {
                if (mView != null) {
                    mView.showError(msg);
                }

            }

            @Override
            public void complete() {
                if (mView != null) {
                    mView.complete();
                }
            }
        });
    }
}
