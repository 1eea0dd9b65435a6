/*
 * Requests the channel data for a tab and user id as a GET to the tag endpoint, parsed as a
 * ComBaseBean wrapping a ClassifyBean, and relays the completion, error and success callbacks to
 * the attached view.
 */
package com.pelsavo.novel.precenter.classify;

import com.fm.kanya.contract.ClassifyChannelContract;
import com.google.gson.reflect.TypeToken;
import com.renlemex.base.mvp.BasePresenter;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.classify.ClassifyBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import java.util.HashMap;

public class ClassifyChannelPrecenter extends BasePresenter<ClassifyChannelContract.ClassifyChannelView> implements ClassifyChannelContract.Presenter<ClassifyChannelContract.ClassifyChannelView> {


    /**
     * 加载频道数据
     */
    @Override
    public void loadChannel(final String tab, final String uid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tab", tab);
        map.put("uid", uid);
        // The anonymous TypeToken keeps the generic ClassifyBean type at runtime, so the response
        // body can be parsed into it.
        HttpCall.create().get(map, HttpContents.BASE_URL, HttpContents.GET_TYPE_TAG, new TypeToken<ComBaseBean<ClassifyBean>>() {
        }, new HttpCallLinster() {

            @Override
            public void complete() {
                // Each callback checks mView first, so a response that arrives while no view is
                // set is dropped.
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
                    mView.showChannel((ClassifyBean) bean.getData());
                }

            }
        });

    }

}
