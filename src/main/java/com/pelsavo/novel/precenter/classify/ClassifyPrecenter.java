/*
 * Loads three kinds of data for a category tab: the classify data, its item tags and the rank
 * list, each through one GET on HttpCall whose callbacks are relayed to the view. loadClassify and
 * loadRank send the current user id read through mContext, while loadItemTags sends a fixed type
 * of 2 and no uid. The success and error callbacks of the classify and rank requests call the
 * view's complete themselves, besides the separate complete callback.
 */
package com.pelsavo.novel.precenter.classify;

import com.fm.kanya.contract.ClassifyContract;
import com.google.gson.reflect.TypeToken;
import com.renlemex.base.mvp.BasePresenter;
import com.renlemex.common.UserInfoHelper;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.classify.ClassifyBean;
import com.pelsavo.novel.bean.classify.ClassifyItemTagBean;
import com.pelsavo.novel.bean.home.HomeClassTypeBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassifyPrecenter extends BasePresenter<ClassifyContract.ClassifyView> implements ClassifyContract.Presenter<ClassifyContract.ClassifyView> {


    /**
     * 加载分类数据
     */
    @Override
    public void loadClassify(String tab) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tab", tab);
        // The uid is looked up with mContext when the request is built, so the request carries
        // whichever user is current when it starts.
        map.put("uid", UserInfoHelper.getInstance().getUid(mContext));
        HttpCall.create().get(map, HttpContents.BASE_URL, HttpContents.GET_TYPE_TAG, new TypeToken<ComBaseBean<ClassifyBean>>() {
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
                    mView.complete();
                }
            }

            @Override
            public void success(ComBaseBean bean) {
                if (mView != null) {
                    // complete is called before showClassify, so the view leaves its loading state
                    // before the data is drawn.
                    mView.complete();
                    mView.showClassify((ClassifyBean) bean.getData());

                }
            }
        });
    }

    /**
     * 加载分类标签数据
     */
    @Override
    public void loadItemTags(String tab) {
        HashMap<String, Object> map = new HashMap<>();
        // Concatenating with an empty string turns a null tab into the text "null" instead of
        // putting a null value in the map.
        map.put("tab", "" + tab);
        map.put("type", "2");
        // Same endpoint as loadClassify, but the response is read as a list of ClassifyItemTagBean
        // instead of one ClassifyBean.
        HttpCall.create().get(map, HttpContents.BASE_URL, HttpContents.GET_TYPE_TAG, new TypeToken<ComBaseBean<ArrayList<ClassifyItemTagBean>>>() {
        }, new HttpCallLinster() {
            @Override
            public void complete() {
                if (mView != null) {
                    mView.complete();
                }

            }

            @Override
            public void success(ComBaseBean bean) {
                if (mView != null) {
                    mView.complete();
                    mView.showItemTags((ArrayList<ClassifyItemTagBean>) bean.getData());
                }
            }

            // Errors are ignored here, so the view gets no showError for a failed tag request.
            @Override
            public void errorMsg(String msg) {


            }
        });
    }

    /**
     * 加载排行数据
     */
    @Override
    public void loadRank(String tab) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tab", tab);
        map.put("uid", UserInfoHelper.getInstance().getUid(mContext));
        // Rank data comes from CLASSIFY_RANK_URL and is parsed as a list of HomeClassTypeBean.
        HttpCall.create().get(map, HttpContents.BASE_URL, HttpContents.CLASSIFY_RANK_URL, new TypeToken<ComBaseBean<ArrayList<HomeClassTypeBean>>>() {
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
                    mView.complete();
                }
            }

            @Override
            public void success(ComBaseBean bean) {
                if (mView != null) {
                    mView.complete();
                    mView.showRank((ArrayList<HomeClassTypeBean>) bean.getData());

                }
            }
        });
    }


}
