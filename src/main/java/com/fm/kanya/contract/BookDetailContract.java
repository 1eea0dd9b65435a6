/*
 * Three presenter requests keyed by book id, each answered by one view method: details as
 * CollBookBean, chapters as a TxtChapter list, and similar books as a BookItemBean list.
 */
package com.fm.kanya.contract;

import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.pagereader.view.TxtChapter;
import com.renlemex.base.mvp.BaseContract;
import java.util.ArrayList;
import java.util.List;

/** Book details: the book, its chapters and books like it. */
public class BookDetailContract {
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getBookDeatial(String bookId);
        void getCate(String bookId);
        /**
         * No error callback is declared, so a failed search is not reported through this view.
         */
        void searchOther(String bookId);
    }

    public interface BookDetailView extends BaseContract.BaseView {
        void showDetail(CollBookBean book);
        void showChapters(List<TxtChapter> chapters);
        void showSearch(ArrayList<BookItemBean> books);
    }
}
