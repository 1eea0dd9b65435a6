/*
 * Pairs a presenter with a view for books. The presenter requests books by paged id, by channel,
 * by class or by search keyword. The view callbacks display book lists, class types, further
 * pages, the no-more-data state and the end of a refresh.
 */
package com.fm.kanya.contract;

import com.renlemex.base.mvp.BaseContract;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.bean.home.HomeClassTypeBean;

import java.util.ArrayList;

public class BookContract {
    public interface BookPresenter<T> extends BaseContract.BasePresenter<T> {
        void loadBookPage(int id, int page);

        void loadChannelBooks(int channelId);

        void loadClassBooks(int classId);

        void searchBooks(String keyword);
    }

    public interface BookView extends BaseContract.BaseView {
        void showBooks(ArrayList<BookItemBean> books);

        void showClassTypes(ArrayList<HomeClassTypeBean> classTypes);

        void showMoreBooks(ArrayList<BookItemBean> books);

        void showNoMoreData();

        void showRefreshDone();
    }
}
