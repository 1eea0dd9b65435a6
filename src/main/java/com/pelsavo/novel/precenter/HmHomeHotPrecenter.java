/*
 * Fetches the two book lists of the home hot tab from the server and hands the results to the
 * attached view. Each method builds a query map and issues a GET through HttpCall with a TypeToken
 * naming the expected response type. An anonymous listener then reacts: complete ends the loading
 * state, errorMsg reports a failure, and success casts the payload and passes the list on. Every
 * callback checks mView first, because the response arrives after the request call has returned.
 */
package com.pelsavo.novel.precenter;

import com.fm.kanya.home.HomeHotContract;
import com.fm.kanya.util.DeviceUtils;
import com.fm.kanya.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.renlemex.base.mvp.BasePresenter;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.base.ComOutData;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import java.util.ArrayList;
import java.util.HashMap;

public class HmHomeHotPrecenter extends BasePresenter<HomeHotContract.HomeHotView> implements HomeHotContract.Presenter<HomeHotContract.HomeHotView> {
    @Override
    public void getHot(int tab, int page) {
        // Page size depends on the device: a tablet asks for 9 items and anything else asks for
        // 10, both sent as strings.
        HashMap<String, Object> params = new HashMap<>();
        params.put("tab", tab);
        params.put("page", page);
        if (DeviceUtils.isTablet(mContext))
            params.put("size", "9");
        else
            params.put("size", "10");
        LogUtils.log("jingxuan");
        HttpCall.create().get(params, HttpContents.BASE_URL,
                HttpContents.HOME_JINGXUAN_URL,
                new TypeToken<ComBaseBean<ComOutData<ArrayList<BookItemBean>>>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void complete() {
                        if (mView != null) {
                            mView.complete();
                        }
                    }

                    @Override
                    public void errorMsg(String msg) {
                        // A failed hot list shows the empty state rather than an error message,
                        // unlike getGuess.
                        if (mView != null) {
                            mView.showEmpty();
                        }
                    }

                    @Override
                    public void success(ComBaseBean bean) {
                        if (mView != null) {
                            // The cast must match the TypeToken above: the data is a ComOutData
                            // wrapping the book list, and the view receives only its inner list.
                            ComOutData<ArrayList<BookItemBean>> outData = (ComOutData<ArrayList<BookItemBean>>) bean.getData();
                            mView.showHot(outData.getList());
                        }
                    }
                });
    }


    @Override
    public void getGuess(String tab) {

        // Always requests the first page of 18 items, so only one page of guesses is ever shown,
        // and here the size is sent as an integer.
        HashMap<String, Object> params = new HashMap<>();
        params.put("tab", tab);
        params.put("page", 1);
        params.put("size", 18);
        HttpCall.create().get(params, HttpContents.BASE_URL,
                HttpContents.GUSSLIKE_URL, new TypeToken<ComBaseBean<ArrayList<BookItemBean>>>() {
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
                            mView.showGuess((ArrayList<BookItemBean>) bean.getData());
                        }
                    }
                });
    }


}
