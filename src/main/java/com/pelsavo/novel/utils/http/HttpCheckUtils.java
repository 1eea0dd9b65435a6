package com.pelsavo.novel.utils.http;

import android.app.Activity;

import com.fm.kanya.net.ApiEndpoints;
import com.google.gson.reflect.TypeToken;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import java.util.HashMap;

/** Checks made against the server before a screen goes on. */
public class HttpCheckUtils {
    public interface HttpCheckCallBack {
        /** 0 when the server allows it, else its error code (-1 when it gave a message only). */
        void httpcallback(int errorCode);
    }

    /** Whether the book can be rated: asks the book's comment page. */
    public static void isPingBook(Activity activity, String bookId, HttpCheckCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("book_id", bookId);
        HttpCall.create().get(params, HttpContents.BASE_URL, ApiEndpoints.commentPath,
                new TypeToken<ComBaseBean<Object>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void complete() {
                    }

                    @Override
                    public void errorMsg(String msg) {
                        callBack.httpcallback(-1);
                    }

                    @Override
                    public void success(ComBaseBean bean) {
                        callBack.httpcallback(0);
                    }
                });
    }
}
