/*
 * Pairs a presenter that requests a given URL with a map of parameters with the view callback that
 * receives the ComOutData result.
 */
package com.fm.kanya.contract;

import com.renlemex.base.mvp.BaseContract;
import com.pelsavo.novel.bean.base.ComOutData;

import java.util.HashMap;

public class ComDataContract {
    public interface ComDataPresenter<T> extends BaseContract.BasePresenter<T> {
        void requestData(HashMap<String, Object> params, String url);
    }

    public interface ComDataView extends BaseContract.BaseView {
        void showData(ComOutData comOutData);
    }
}
