/*
 * Pairs a home presenter that issues a sign request, loads the channel list and requests a tab by
 * name with view callbacks. The callbacks show the channels and the sign result or failure.
 */
package com.fm.kanya.contract;

import com.renlemex.base.mvp.BaseContract;
import com.pelsavo.novel.bean.home.HomeChannelBean;
import com.pelsavo.novel.bean.user.SignBean;

import java.util.ArrayList;

public class HomeContract {
    public interface HomePresenter<T> extends BaseContract.BasePresenter<T> {
        void requestSign();

        void requestHomeChannels();

        void requestChannelTab(String tab);
    }

    public interface HomeView extends BaseContract.BaseView {
        void showChannels(ArrayList<HomeChannelBean> channels);

        void showSignFailure();

        void showSignResult(SignBean signBean);
    }
}
