/*
 * Loads one ranking list. loadBooksPage maps fragmentFlag to one of five endpoint paths and
 * requests page 1 with 18 books for the tab. It passes the list to showBookList and forwards
 * errors and completion to the view when mView is not null.
 */
package com.pelsavo.novel.precenter.home;

import com.fm.kanya.contract.BookListContract;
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

public class HomeRankingPrecenter extends BasePresenter<BookListContract.BookListView> implements BookListContract.BookListPresenter<BookListContract.BookListView> {

    @Override
    public void loadBooksPage(int referenceTabId, int fragmentFlag) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tab", referenceTabId);
        // The page is fixed at 1, so repeated calls ask for the same slice.
        params.put("page", 1);
        params.put("size", 18);
        String net = "";
        // Flags 0 to 4 pick a path in order, so flag 2 selects RESOU_BANG_URL. Any other flag
        // keeps the empty initial path, and the request is still sent with it.
        if (fragmentFlag == 0) {
            net = HttpContents.TUIJIAN_BANG_URL;
            LogUtils.log("tuijian===");
        } else if (fragmentFlag == 1) {
            net = HttpContents.WANBEN_BANG_URL;
        } else if (fragmentFlag == 2) {
            net = HttpContents.RESOU_BANG_URL;
        } else if (fragmentFlag == 3) {
            net = HttpContents.HEIMA_BANG_URL;
        } else if (fragmentFlag == 4) {
            net = HttpContents.PAOPAO_BANG_URL;

        }

        HttpCall.create().get(params, HttpContents.BASE_URL, net, new TypeToken<ComBaseBean<ArrayList<BookItemBean>>>() {
        }, new HttpCallLinster() {
            @Override
            public void success(ComBaseBean o) {
                if (mView != null) {
                    mView.showBookList((ArrayList<BookItemBean>) o.getData());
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
