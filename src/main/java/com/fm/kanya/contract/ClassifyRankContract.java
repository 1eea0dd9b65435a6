/*
 * An interface keeps no paging state, so callers track the page number and pass it with the url
 * and tab on every load.
 */
package com.fm.kanya.contract;

import com.pelsavo.novel.bean.book.BookItemBean;
import com.renlemex.base.mvp.BaseContract;
import java.util.ArrayList;

/** A category rank list, paged. */
public class ClassifyRankContract {
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void loadBooks(int page, String url, String tab);
    }

    public interface ClassifyRankView extends BaseContract.BaseView {
        void showBooks(ArrayList<BookItemBean> books);
    }
}
