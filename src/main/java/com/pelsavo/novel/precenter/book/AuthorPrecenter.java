/*
 * Loads the author information for one book and passes it to the attached view. getList sends
 * book_id in a GET request. On complete the listener ends loading, on error it reports the message
 * both on the view and as an application toast, and on success it casts the data to AuthorOutBean
 * to match the TypeToken.
 */
package com.pelsavo.novel.precenter.book;

import com.fm.kanya.contract.AuthorContract;
import com.google.gson.reflect.TypeToken;
import com.renlemex.base.mvp.BasePresenter;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.AuthorOutBean;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import java.util.HashMap;

public class AuthorPrecenter extends BasePresenter<AuthorContract.AuthorView> implements AuthorContract.Presenter<AuthorContract.AuthorView> {

    @Override
    public void getList(String book_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("book_id", book_id);
        HttpCall.create().get(params, HttpContents.BASE_URL,
                HttpContents.AUTHOR_LIST_URL, new TypeToken<ComBaseBean<AuthorOutBean>>() {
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
                            // The toast sits inside the mView check, so no toast appears when no
                            // view is attached.
                            MyApplication.getInstance().showToast(msg);
                        }
                    }

                    @Override
                    public void success(ComBaseBean bean) {
                        if (mView != null) {
                            // The cast relies on the TypeToken declaring AuthorOutBean as the data
                            // type.
                            mView.showAuthor((AuthorOutBean) bean.getData());
                        }
                    }
                });
    }
}
