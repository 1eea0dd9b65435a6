/*
 * Loads a rank list from a url that may carry its own query string. The query pairs are moved into
 * the request map and the request goes to the path alone. The books reach the view only when the
 * response and its data are both non-null.
 */
package com.pelsavo.novel.precenter.home.v2;

import com.fm.kanya.contract.RankContract;
import com.google.gson.reflect.TypeToken;
import com.renlemex.base.mvp.BasePresenter;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import java.util.ArrayList;
import java.util.HashMap;

public class RankPrecenter extends BasePresenter<RankContract.View> implements RankContract.Presenter<RankContract.View> {

    @Override
    public void loadRank(String url, int tab) {
        HashMap map = new HashMap<>();
        map.put("tab", tab+"");
        map.put("size", 7);
        // k holds the full url, query string included, because it is stored before the url is
        // split.
        map.put("k",url);
        // Move the query parameters of the url into the request map and keep only the path
        try {
            // Example: "rank/list?type=2&sort" gives type=2 and sort="" in the map and the path
            // "rank/list"; a url with no '?' throws on content[1], is caught, and is sent
            // unchanged.
            String[] content = url.split("\\?");
            String value0 = content[1];
            String[] values = value0.split("&");
            for (int i=0;i<values.length;i++){
                String[] split = values[i].split("=", 2);
                // The limit of 2 keeps any further '=' inside the value; pairs are put after tab,
                // size and k, so a query key with the same name overrides them.
                map.put(split[0],split.length > 1 ? split[1] : "");
            }
            url = content[0];
        }catch (Exception e){
            e.printStackTrace();
        }
        HttpCall.create().get(map, HttpContents.BASE_URL,url,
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
                        if (mView != null&&data!=null&&data.getData()!=null)
                            mView.showRankBooks((ArrayList<BookItemBean>) data.getData());
                    }
                });
    }
}
