/*
 * Fetches one page of books for a tab from a url that may carry its own query string. loadBooks
 * fills tab, page and a fixed size of 15, then moves any url query pairs into the same params. It
 * logs the final path and params, then issues a GET whose book list, error and completion are
 * passed to the view.
 */
package com.pelsavo.novel.precenter.classify;

import com.fm.kanya.contract.ClassifyRankContract;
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

/**
 * 加载排行内容网络请求
 */
public class ClassifyRankPrecenter extends BasePresenter<ClassifyRankContract.ClassifyRankView> implements ClassifyRankContract.Presenter<ClassifyRankContract.ClassifyRankView> {


    @Override
    public void loadBooks(int page, String url, String tab) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("tab", tab);
        params.put("page", page);
        params.put("size", 15);
        // 将url中的查询参数拆分到请求参数中，全部解析成功后才去掉url的查询部分
        try {
            // Example: "rank/list?sort=1&day=7" adds sort=1 and day=7 and requests "rank/list".
            // With no '?' the index access throws and the full url is kept. A pair without '='
            // gets an empty value.
            String[] urls = url.split("\\?");
            // Only the part after the first '?' is read: in "list?a=1?b=2" the pairs are just a=1,
            // and "b=2" after the second '?' is dropped. A trailing '?' as in "list?" also throws,
            // since split drops the empty tail, so the url stays "list?".
            String str = urls[1];
            String[] ts = str.split("&");
            int size = ts.length;
            for (int i = 0; i < size; i++) {
                // The limit of 2 keeps any later '=' inside the value: "k=a=b" gives key k and
                // value "a=b".
                String[] ss = ts[i].split("=", 2);
                // Url keys replace tab, page or size of the same name.
                params.put(ss[0], ss.length > 1 ? ss[1] : "");
            }
            url = urls[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.log(url);
        LogUtils.log(params.toString());
        HttpCall.create().get(params, HttpContents.BASE_URL, url, new TypeToken<ComBaseBean<ArrayList<BookItemBean>>>() {
        }, new HttpCallLinster() {
            @Override
            public void success(ComBaseBean bean) {
                // A success with no bean or with null data skips showBooks, so the view is not
                // given any books for that response.
                if (bean != null && bean.getData() != null) {
                    if (mView != null) {
                        mView.showBooks((ArrayList<BookItemBean>) bean.getData());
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
