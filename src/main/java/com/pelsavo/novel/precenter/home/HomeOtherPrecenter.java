/*
 * Fetches a page of books for a class-type tag. requestData adds fixed size and position entries
 * to the caller's query map and sends a GET. It hands the ComOutData wrapper to the view only when
 * the wrapper is present.
 */
package com.pelsavo.novel.precenter.home;

import com.fm.kanya.contract.ComDataContract;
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

public class HomeOtherPrecenter extends BasePresenter<ComDataContract.ComDataView> implements ComDataContract.ComDataPresenter<ComDataContract.ComDataView> {

    @Override
    public void requestData(HashMap<String, Object> hashMap, String positon) {
        // These puts change the caller's map in place and overwrite any size or position it
        // already held, so a reused map keeps these values for later calls.
        hashMap.put("size", 18);
        hashMap.put("position", positon);
        HttpCall.create().get(hashMap, HttpContents.BASE_URL, HttpContents.CLASS_TYPE_TAG_URL, new TypeToken<ComBaseBean<ComOutData<ArrayList<BookItemBean>>>>() {
        }, new HttpCallLinster() {
            @Override
            public void success(ComBaseBean o) {
                if (mView != null) {
                    ComOutData taoOutData = (ComOutData) o.getData();
                    // A null payload is skipped, and success then makes no view call at all.
                    if (taoOutData != null) {
                        mView.showData(taoOutData);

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
