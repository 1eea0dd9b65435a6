/*
 * Loads books for a class set one page at a time. The presenter keeps the page counter itself, so
 * the view only calls loadShelfBooks again to get the next page. Results and errors are forwarded
 * to the view when mView is not null.
 */
package com.pelsavo.novel.precenter.home;

import com.fm.kanya.contract.ShelfContract;
import com.fm.kanya.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.renlemex.base.mvp.BasePresenter;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendPrecenter extends BasePresenter<ShelfContract.ShelfView> implements ShelfContract.ShelfPresenter<ShelfContract.ShelfView> {

    /**
     * Holds the page last requested, and 0 means none yet. The field is public, so a caller can
     * set it back to 0 to restart from page 1.
     */
    public int pageNum = 0;

    @Override
    public void loadShelfBooks(String bookClassSetId, String tag) {
        LogUtils.log("newhome====RecommendPrecenter--=getData==" + tag);
        // The counter is incremented before the request, so the first call asks for page 1 and the
        // next for page 2, even if the earlier request failed.
        pageNum++;
        HashMap<String, Object> params = new HashMap<>();
        params.put("set_id", bookClassSetId);
        params.put("size", 10);
        params.put("page", pageNum);
        HttpCall.create().get(params, HttpContents.BASE_URL, HttpContents.HOME_BOOKCLASSLIST_URL, new TypeToken<ComBaseBean<ArrayList<BookItemBean>>>() {
        }, new HttpCallLinster() {
            @Override
            public void success(ComBaseBean o) {
                if (mView != null) {
                    if (o != null) {
                        mView.showShelfBooks((ArrayList<BookItemBean>) o.getData());
                    }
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
