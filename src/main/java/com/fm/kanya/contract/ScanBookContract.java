/*
 * getTip is answered by showTip, or by showTipError with a message. getMatch has no result
 * callback on the view.
 */
package com.fm.kanya.contract;

import com.pelsavo.novel.bean.importbook.ImportTipBean;
import com.renlemex.base.mvp.BaseContract;

/** Import page: the import tip and the chapter-title pattern. */
public class ScanBookContract {
    public interface ScanBookContractPresenter<T> extends BaseContract.BasePresenter<T> {
        void getTip();

        void getMatch();
    }

    public interface ScanBookContractView extends BaseContract.BaseView {
        void showTip(ImportTipBean tip);

        void showTipError(String msg);
    }
}
