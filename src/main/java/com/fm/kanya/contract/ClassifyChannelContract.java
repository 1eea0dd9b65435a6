/*
 * The presenter loads one channel by tab and user id, and the view gets the result as a
 * ClassifyBean.
 */
package com.fm.kanya.contract;

import com.pelsavo.novel.bean.classify.ClassifyBean;
import com.renlemex.base.mvp.BaseContract;

/** One category channel's data. */
public class ClassifyChannelContract {
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void loadChannel(String tab, String uid);
    }

    public interface ClassifyChannelView extends BaseContract.BaseView {
        void showChannel(ClassifyBean bean);
    }
}
