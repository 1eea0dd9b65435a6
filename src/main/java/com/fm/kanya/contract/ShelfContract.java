/*
 * Pairs a presenter that loads shelf books from two string arguments with the view callback that
 * shows the resulting list.
 */
package com.fm.kanya.contract;

import com.renlemex.base.mvp.BaseContract;
import com.pelsavo.novel.bean.book.BookItemBean;

import java.util.ArrayList;

public class ShelfContract {
    public interface ShelfPresenter<T> extends BaseContract.BasePresenter<T> {
        void loadShelfBooks(String first, String second);
    }

    public interface ShelfView extends BaseContract.BaseView {
        void showShelfBooks(ArrayList<BookItemBean> books);
    }
}
