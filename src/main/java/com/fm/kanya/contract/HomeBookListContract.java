/*
 * One request by set id and a type string, answered with a list of BookItemBean. The values of
 * type are chosen by callers.
 */
package com.fm.kanya.contract;

import com.pelsavo.novel.bean.book.BookItemBean;
import com.renlemex.base.mvp.BaseContract;
import java.util.ArrayList;

/** Home book list of a set. */
public class HomeBookListContract {
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void loadBookList(String sid, String type);
    }

    public interface View extends BaseContract.BaseView {
        void showBookList(ArrayList<BookItemBean> books);
    }
}
