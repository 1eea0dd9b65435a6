/*
 * loadRank takes a url and an int tab, and the view gets the ranked books as a BookItemBean list.
 */
package com.fm.kanya.contract;

import com.pelsavo.novel.bean.book.BookItemBean;
import com.renlemex.base.mvp.BaseContract;
import java.util.ArrayList;

/** Home rank list. */
public class RankContract {
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void loadRank(String url, int tab);
    }

    public interface View extends BaseContract.BaseView {
        void showRankBooks(ArrayList<BookItemBean> books);
    }
}
