/*
 * Loads the home tab's data for a HomeHotContract view: category types, a four-book set, rank
 * types and a paged featured list. Each of these has its own GET request, and its callbacks pass
 * the parsed list to a matching show method when a view is attached. Category types are shown from
 * the local cache before the network result arrives, so the view can receive them twice.
 * setChannel sends the chosen channel to the server. On success it updates the stored user info,
 * the reader page style and a per-user saved value, and posts events so subscribers elsewhere
 * react.
 */
package com.pelsavo.novel.precenter.home.v2;

import com.fm.kanya.util.DeviceUtils;
import com.fm.kanya.util.LogUtils;
import com.fm.kanya.contract.HomeHotContract;
import com.fm.kanya.event.ChannelEvent;
import com.fm.kanya.event.MainEvent;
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
import com.pelsavo.novel.utils.other.MyCacheUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Presenter for the home tab. Every callback checks mView before using it.
 */
public class HomeHotPrecenterV2 extends BasePresenter<HomeHotContract.View> implements HomeHotContract.Presenter<HomeHotContract.View> {

    @Override
    public void loadClassTypes(String type) {
        HashMap map = new HashMap<>();
        map.put("tab", type);
        // Show the cached data first, then refresh from the network
        if (mView != null) {
            // Both this cached list and the later network list go to showClassTypes; on a network
            // error only the cached one has been shown.
            mView.showClassTypes(MyCacheUtils.getHomeClassData(type));
        }
        HttpCall.create().get(map, HttpContents.BASE_URL, HttpContents.HOME_BOOKCLASSTYPE_URL,
                new TypeToken<ComBaseBean<ArrayList<HomeClassTypeBean>>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void complete() {
                        if (mView != null)
                            mView.complete();
                    }

                    @Override
                    public void errorMsg(String msg) {
                        if (mView != null) {
                            mView.showError(msg);
                        }
                    }

                    @Override
                    public void success(ComBaseBean data) {
                        if (mView != null) {
                            mView.showClassTypes((ArrayList<HomeClassTypeBean>) data.getData());
                        }
                    }
                });
    }

    @Override
    public void loadSetBooks(String tab) {
        HashMap map = new HashMap<>();
        map.put("tab", tab);
        // Tabs 0, 1 and 2 map to set ids 33, 34 and 35; any other tab sends the request with no
        // set_id at all.
        if (tab.equals("0")) {
            map.put("set_id", "33");
        } else if (tab.equals("1")) {
            map.put("set_id", "34");
        } else if (tab.equals("2")) {
            map.put("set_id", "35");
        }
        // Always the first page of four books; this method never asks for a later page.
        map.put("page", 1);
        map.put("size", 4);
        HttpCall.create().get(map, HttpContents.BASE_URL, HttpContents.HOME_BOOKCLASSLIST_URL,
                new TypeToken<ComBaseBean<ArrayList<BookItemBean>>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void complete() {
                        if (mView != null)
                            mView.complete();
                    }

                    @Override
                    public void errorMsg(String msg) {
                        if (mView != null) {
                            mView.showError(msg);
                        }
                    }

                    @Override
                    public void success(ComBaseBean data) {
                        if (mView != null) {
                            mView.showSetBooks((ArrayList<BookItemBean>) data.getData());

                        }
                    }
                });
    }

    @Override
    public void loadRankTypes(String tab) {
        // Rank types come back as HomeClassTypeBean lists, the same bean type used for the
        // category types.
        HashMap map = new HashMap<>();
        map.put("tab", tab);
        HttpCall.create().get(map, HttpContents.BASE_URL, HttpContents.HOME_RANK_URL,
                new TypeToken<ComBaseBean<ArrayList<HomeClassTypeBean>>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void complete() {
                        if (mView != null)
                            mView.complete();
                    }

                    @Override
                    public void errorMsg(String msg) {
                        if (mView != null) {
                            mView.showError(msg);
                        }
                    }

                    @Override
                    public void success(ComBaseBean data) {
                        if (mView != null) {
                            mView.showRankTypes((ArrayList<HomeClassTypeBean>) data.getData());
                        }
                    }
                });
    }

    @Override
    public void loadFeatured(int type, int page) {
        HashMap map = new HashMap<>();
        map.put("tab", type);
        map.put("page", page);
        // Tablets get 9 books per page and other devices 10; the size goes in as a string here,
        // while the other requests put numbers.
        if (DeviceUtils.isTablet(mContext))
            map.put("size", "9");
        else {
            map.put("size", "10");
        }
        LogUtils.log("jingxuan");
        HttpCall.create().get(map, HttpContents.BASE_URL, HttpContents.HOME_JINGXUAN_URL,
                new TypeToken<ComBaseBean<ComOutData<ArrayList<BookItemBean>>>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void complete() {
                        if (mView != null)
                            mView.complete();
                    }

                    @Override
                    public void errorMsg(String msg) {
                        // Errors go to showFeaturedError, which receives no message, rather than
                        // to showError as in the other loads.
                        if (mView != null) {
                            mView.showFeaturedError();
                        }
                    }

                    @Override
                    public void success(ComBaseBean data) {
                        if (mView != null) {
                            // The featured response nests the list inside a ComOutData wrapper, so
                            // the books are read through getList rather than taken from getData
                            // directly.
                            ComOutData comOutData = (ComOutData) data.getData();
                            mView.showFeatured(comOutData.getList());
                        }
                    }
                });
    }

    @Override
    public void setChannel(int attribution) {
        HashMap map = new HashMap<>();
        map.put("attribution", attribution + "");
        HttpCall.create().get(map, HttpContents.BASE_URL, HttpContents.SET_CHANNEL_URL,
                new TypeToken<ComBaseBean>() {
                }, new HttpCallLinster() {
                    @Override
                    public void complete() {
                        if (mView != null)
                            mView.complete();
                    }

                    @Override
                    public void errorMsg(String msg) {
                        // Failures are toasted through the application, so the message appears
                        // even when no view is attached.
                        MyApplication.getInstance().showToast(msg);
                    }

                    @Override
                    public void success(ComBaseBean data) {
                        MyApplication.getInstance().showToast("已设置，在我的页面可改");
                        // The saved user info is updated only for a logged-in user; the per-user
                        // value further down is written in either case.
                        if (UserInfoHelper.getInstance().isLogin(mContext)) {
                            UserInfoBean userInfoBean = UserInfoHelper.getInstance().getInfoBean(mContext);

                            userInfoBean.setAttribution(attribution);
                            UserInfoHelper.getInstance().saveInfoObj(mContext, userInfoBean);
                        }
                        // Subscribers are notified through the default EventBus; the MainEvent
                        // code 10 and the two channel tags below are what those subscribers match
                        // on.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MainEvent(10));
                        ReadSettingManager settingManager = ReadSettingManager.getInstance();
                        // Attribution 1 selects page style 0 and the homechanneltype1 event; every
                        // other value, such as 2, selects page style 6 and homechanneltype2.
                        if (attribution == 1) {
                            settingManager.setPageStyle(0);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ChannelEvent("homechanneltype1", new Object()));
                        } else {
                            settingManager.setPageStyle(6);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ChannelEvent("homechanneltype2", new Object()));
                        }


                        // The key is the user id followed by a fixed suffix, so each user id keeps
                        // its own saved attribution.
                        AppReadFiled.getInstance().saveInt(mContext, UserInfoHelper.getInstance().getUid(mContext) + "yukepianhao", attribution);

                        // onChannelSet is called last, after every stored setting and event above
                        // is in place.
                        if (mView != null) {
                            ((HomeHotContract.View) mView).onChannelSet();
                        }
                    }
                });
    }

}
