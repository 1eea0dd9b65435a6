/*
 * Three independent callbacks, each delivered as an ArrayList: shelf books as ShelBookBean,
 * recommendations as BookItemBean, and read tasks as ReadTaskItemBean.
 */
package com.fm.kanya.contract.shelf;

import com.renlemex.base.mvp.BaseContract;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.bean.book.ShelBookBean;
import com.pelsavo.novel.customview.book.ReadTaskItemBean;

import java.util.ArrayList;

/** The shelf tab as ShelfPrecenter sees it. */
public interface ShelfView extends BaseContract.BaseView {
    void showShelfBooks(ArrayList<ShelBookBean> books);

    void showRecommendBooks(ArrayList<BookItemBean> books);

    void showReadTasks(ArrayList<ReadTaskItemBean> tasks);
}
