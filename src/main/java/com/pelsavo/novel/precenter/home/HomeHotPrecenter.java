/*
 * Loads book-class types and book lists for a home screen, and saves a reading-channel preference.
 * Each method builds a query map, sends one GET through HttpCall to BASE_URL plus an endpoint
 * path, and passes a TypeToken so the reply arrives as a typed ComBaseBean. The three listener
 * callbacks route the result: success pushes data to the view, errorMsg reports failure, and
 * complete closes the request in the view. Every view call is guarded by a null check on mView, so
 * a reply that arrives after the view is gone is dropped. loadChannelBooks also stores the choice
 * locally and broadcasts it over EventBus.
 */
package com.pelsavo.novel.precenter.home;

import org.greenrobot.eventbus.EventBus;
import com.fm.kanya.contract.BookContract;
import com.fm.kanya.event.ChannelEvent;
import com.fm.kanya.event.MainEvent;
import com.fm.kanya.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.renlemex.base.mvp.BasePresenter;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.bean.UserInfoBean;
import com.renlemex.common.utils.AppReadFiled;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.base.ComOutData;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.bean.home.HomeClassTypeBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.pelsavo.novel.pagereader.utils.ReadSettingManager;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeHotPrecenter extends BasePresenter<BookContract.BookView> implements BookContract.BookPresenter<BookContract.BookView> {
    

    /**
     * Sends the tab string unchanged and expects a list of HomeClassTypeBean. success casts that
     * list and passes it to showClassTypes. The cast is unchecked, so it relies on the TypeToken
     * matching the endpoint's payload.
     */
    @Override
    public void searchBooks(String tab) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tab", tab);
        HttpCall.create().get(params, HttpContents.BASE_URL, HttpContents.HOME_BOOKCLASSTYPE_URL, new TypeToken<ComBaseBean<ArrayList<HomeClassTypeBean>>>() {
        }, new HttpCallLinster() {
            @Override
            public void success(ComBaseBean o) {
                if (mView != null) {
                    mView.showClassTypes((ArrayList<HomeClassTypeBean>) o.getData());
                }
            }

            @Override
            public void errorMsg(String msg) {
                if (mView != null) {
                    mView.showError(msg);
                }
            }

            @Override
            public void complete() {
                if (mView != null) {
                    mView.complete();
                }
            }
        });
    }

    /**
     * Always asks for page 1 with 18 books for the tab id. Unlike loadBookPage, the payload here
     * is a bare list, not a ComOutData wrapper.
     */
    @Override
    public void loadClassBooks(int referenceTabId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tab", referenceTabId);
        params.put("page", 1);
        params.put("size", 18);
        HttpCall.create().get(params, HttpContents.BASE_URL, HttpContents.GUSSLIKE_URL, new TypeToken<ComBaseBean<ArrayList<BookItemBean>>>() {
        }, new HttpCallLinster() {
            @Override
            public void success(ComBaseBean o) {
                if (mView != null) {
                    mView.showMoreBooks((ArrayList<BookItemBean>) o.getData());
                }
            }

            @Override
            public void errorMsg(String msg) {
                if (mView != null) {
                    mView.showError(msg);
                }
            }

            @Override
            public void complete() {
                if (mView != null) {
                    mView.complete();
                }
            }
        });
    }

    /**
     * Pages through a tab 10 books at a time. The caller supplies the page number, so this
     * presenter keeps no paging state.
     */
    @Override
    public void loadBookPage(int referenceTabId, int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tab", referenceTabId);
        params.put("page", page);
        params.put("size", 10);
        LogUtils.log("jingxuan");
        HttpCall.create().get(params, HttpContents.BASE_URL, HttpContents.HOME_JINGXUAN_URL, new TypeToken<ComBaseBean<ComOutData<ArrayList<BookItemBean>>>>() {
        }, new HttpCallLinster() {
            @Override
            public void success(ComBaseBean o) {
                if (mView != null) {
                    // The payload is wrapped in ComOutData, so the list is taken from getList
                    // before it reaches showBooks.
                    ComOutData<ArrayList<BookItemBean>> data = (ComOutData<ArrayList<BookItemBean>>) o.getData();
                    mView.showBooks(data.getList());
                }
            }

            @Override
            public void errorMsg(String msg) {
                if (mView != null) {
                    mView.showError(msg);
                    // A failed page is followed by showNoMoreData, so the view gets both the
                    // message and the end-of-data signal.
                    mView.showNoMoreData();
                }
            }

            @Override
            public void complete() {
                if (mView != null) {
                    mView.complete();
                }
            }
        });
    }

    /**
     * 设置偏好
     */
    @Override
    public void loadChannelBooks(final int attribution) {
        HashMap<String, Object> params = new HashMap<>();
        // The attribution is sent as a string, so 1 becomes "1". The parameter is final so that
        // the success callback can read the int value.
        params.put("attribution", attribution + "");
        HttpCall.create().get(params, HttpContents.BASE_URL, HttpContents.SET_CHANNEL_URL, new TypeToken<ComBaseBean>() {
        }, new HttpCallLinster() {
            @Override
            public void success(ComBaseBean o) {
                MyApplication.getInstance().showToast("已设置，在我的页面可改");
                //更新本地缓存
                if (UserInfoHelper.getInstance().isLogin(mContext)) {
                    UserInfoBean userInfoBean = UserInfoHelper.getInstance().getInfoBean(mContext);
                    userInfoBean.setAttribution(attribution);
                    UserInfoHelper.getInstance().saveInfoObj(mContext, userInfoBean);
                }
                //发送给其他地方更新
                EventBus.getDefault().post(new MainEvent(10));

                ReadSettingManager instance = ReadSettingManager.getInstance();
                // Attribution 1 selects page style 0 and the homechanneltype1 event. Any other
                // value, not just 2, selects style 6 and homechanneltype2.
                if (attribution == 1) {
                    instance.setPageStyle(0);
                    EventBus.getDefault().post(new ChannelEvent("homechanneltype1", new Object()));
                } else {
                    instance.setPageStyle(6);
                    EventBus.getDefault().post(new ChannelEvent("homechanneltype2", new Object()));
                }

                // The key is the uid followed by yukepianhao, so uid 42 gives 42yukepianhao and
                // each account keeps its own value.
                AppReadFiled.getInstance().saveInt(mContext, UserInfoHelper.getInstance().getUid(mContext) + "yukepianhao", attribution);

                if (mView != null) {
                    mView.showRefreshDone();
                }
            }

            @Override
            public void errorMsg(String msg) {
                // Failure only shows a toast and calls no view method, whereas the other requests
                // call showError.
                MyApplication.getInstance().showToast(msg);
            }

            @Override
            public void complete() {
                if (mView != null) {
                    mView.complete();
                }
            }
        });
    }
}
