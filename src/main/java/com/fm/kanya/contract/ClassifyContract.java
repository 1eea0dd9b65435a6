/*
 * Three presenter loads keyed by the same tab string, each answered by its own view method. The
 * loads are declared independently, so a view must be ready to get their results in any order.
 */
package com.fm.kanya.contract;

import com.pelsavo.novel.bean.classify.ClassifyBean;
import com.pelsavo.novel.bean.classify.ClassifyItemTagBean;
import com.pelsavo.novel.bean.home.HomeClassTypeBean;
import com.renlemex.base.mvp.BaseContract;
import java.util.ArrayList;

/** Category page: channel tabs with category covers, a channel's tag list, a channel's rank types. */
public class ClassifyContract {
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void loadClassify(String tab);
        /**
         * Tags arrive as an ArrayList of ClassifyItemTagBean, separate from the covers in
         * showClassify.
         */
        void loadItemTags(String tab);
        void loadRank(String tab);
    }

    public interface ClassifyView extends BaseContract.BaseView {
        void showClassify(ClassifyBean bean);
        void showItemTags(ArrayList<ClassifyItemTagBean> tags);
        void showRank(ArrayList<HomeClassTypeBean> types);
    }
}
