/*
 * Three presenter calls answered by three view methods. Listen time and config come back as the
 * Data type of the matching listen API class, and the voices for a book come back as a
 * TimbreItemBean list.
 */
package com.fm.kanya.contract;

import com.pelsavo.novel.api.listen.ListenAddTimeApi;
import com.pelsavo.novel.api.listen.ListenConfigApi;
import com.pelsavo.novel.bean.book.listen.TimbreItemBean;
import com.renlemex.base.mvp.BaseContract;

import java.util.ArrayList;

/** Listen screen: free listen time, listen config and the book's voices. */
public class ListenContract {
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void addListenTime();

        void getConfig();

        /**
         * This is the only call keyed by a book id; the other two take no arguments.
         */
        void getTimbre(String book_id);
    }

    public interface ListenView extends BaseContract.BaseView {
        void showListenTime(ListenAddTimeApi.Data data);

        void showConfig(ListenConfigApi.Data data);

        void showTimbre(ArrayList<TimbreItemBean> list);
    }
}
