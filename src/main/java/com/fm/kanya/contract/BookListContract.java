/*
 * Pairs a presenter that loads one page of books for an id with the view callback that shows the
 * resulting list.
 */
package com.fm.kanya.contract;

import com.renlemex.base.mvp.BaseContract;
import com.pelsavo.novel.bean.book.BookItemBean;

import java.util.ArrayList;

public class BookListContract {
    public interface BookListPresenter<T> extends BaseContract.BasePresenter<T> {
        void loadBooksPage(int id, int page);
    }

    public interface BookListView extends BaseContract.BaseView {
        void showBookList(ArrayList<BookItemBean> books);
    }
}
