/*
 * Three chapter fetches, each by book id and int chapter number, each with a matching view
 * callback. The callbacks carry no data, so no chapter content passes through this interface.
 */
package com.fm.kanya.contract;

import com.renlemex.base.mvp.BaseContract;

/** Reader chapter loading: the current, next and previous chapter. */
public class ReadDataContract {
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getChapter(String bookId, int chapter);
        void getNextChapter(String bookId, int chapter);
        void getPreChapter(String bookId, int chapter);
    }

    public interface ReadDataView extends BaseContract.BaseView {
        void showCurrentChapter();
        void showNextChapter();
        void showPreChapter();
    }
}
