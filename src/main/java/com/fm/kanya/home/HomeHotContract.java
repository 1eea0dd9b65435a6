package com.fm.kanya.home;

import com.pelsavo.novel.bean.book.BookItemBean;
import com.renlemex.base.mvp.BaseContract;
import java.util.ArrayList;

/** Home hot list: the hot books page by page and the guess list. */
public class HomeHotContract {
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getHot(int tab, int page);
        void getGuess(String tab);
    }

    public interface HomeHotView extends BaseContract.BaseView {
        void showHot(ArrayList<BookItemBean> books);
        void showGuess(ArrayList<BookItemBean> books);
        void showEmpty();
    }
}
