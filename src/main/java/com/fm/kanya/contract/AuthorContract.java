/*
 * Pairs a presenter that fetches by author id with a view that gets the single AuthorOutBean
 * result.
 */
package com.fm.kanya.contract;

import com.pelsavo.novel.bean.AuthorOutBean;
import com.renlemex.base.mvp.BaseContract;

/** Author page: the author and the author's books. */
public class AuthorContract {
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getList(String authorId);
    }

    public interface AuthorView extends BaseContract.BaseView {
        void showAuthor(AuthorOutBean author);
    }
}
