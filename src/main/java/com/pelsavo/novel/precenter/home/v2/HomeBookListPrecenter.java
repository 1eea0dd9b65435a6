/*
 * Requests one page of ten books for a book set from the home book-list endpoint and hands the
 * list to the attached view; each call moves on to the next page, and every callback skips the
 * view when it is detached.
 */
package com.pelsavo.novel.precenter.home.v2;

import com.fm.kanya.util.LogUtils;
import com.fm.kanya.contract.HomeBookListContract;
import com.google.gson.reflect.TypeToken;
import com.renlemex.base.mvp.BasePresenter;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeBookListPrecenter extends BasePresenter<HomeBookListContract.View> implements HomeBookListContract.Presenter<HomeBookListContract.View> {
    /**
     * Page counter shared by all calls on this presenter; it starts at 0, so the first request
     * asks for page 1.
     */
    public int page=0;
    @Override
    public void loadBookList(String sid, String type) {
        LogUtils.log("newhome" + "====RecommendPrecenter--=getData==" + type);
        // Incremented before the request is sent, whether or not it later succeeds, so a failed
        // load still moves on to the next page.
        page++;
        HashMap map = new HashMap<>();
        map.put("set_id", sid);
        map.put("size", 10);
        map.put("page", page);
        HttpCall.create().get(map, HttpContents.BASE_URL, HttpContents.HOME_BOOKCLASSLIST_URL,
                new TypeToken<ComBaseBean<ArrayList<BookItemBean>>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void complete() {
                        if (mView != null)
                            mView.complete();
                    }

                    @Override
                    public void errorMsg(String msg) {
                        if (mView != null) {
                            mView.showError(msg);
                        }
                    }

                    @Override
                    public void success(ComBaseBean data) {
                        if (mView != null) {
                            // A null response body leaves the view untouched; only a non-null bean
                            // reaches showBookList.
                            if (data != null) {
                                mView.showBookList((ArrayList<BookItemBean>) data.getData());
                            }
                        }
                    }
                });
    }
}
