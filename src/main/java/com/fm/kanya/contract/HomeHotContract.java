/*
 * Five presenter calls, each paired with a view callback. Featured loading is paged by an int type
 * and page number, and it is the only request with an error callback (showFeaturedError). The
 * other loads are keyed by a type or tab string.
 */
package com.fm.kanya.contract;

import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.bean.home.HomeClassTypeBean;
import com.renlemex.base.mvp.BaseContract;
import java.util.ArrayList;
import java.util.List;

/** Home hot tab: class types, set books, rank types and the featured pages. */
public class HomeHotContract {
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void loadClassTypes(String type);
        void loadSetBooks(String tab);
        void loadRankTypes(String tab);
        void loadFeatured(int type, int page);
        /**
         * The view learns only that this finished, through onChannelSet, which carries no result.
         */
        void setChannel(int attribution);
    }

    public interface View extends BaseContract.BaseView {
        void showClassTypes(ArrayList<HomeClassTypeBean> types);
        void showSetBooks(ArrayList<BookItemBean> books);
        void showRankTypes(ArrayList<HomeClassTypeBean> types);
        void showFeatured(List<BookItemBean> books);
        void showFeaturedError();
        void onChannelSet();
    }
}
