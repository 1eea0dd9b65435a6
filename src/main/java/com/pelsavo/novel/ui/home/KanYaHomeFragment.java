/*
 * Builds the home screen, a ViewPager with up to three channel tabs linked to a SlidingTabLayout,
 * from a channel list that comes from two sources: a cached JSON copy read at start and the
 * presenter's network result, which is saved back to the cache. Tabs are built at most once, while
 * `fragments` is empty, so whichever source arrives first sets them. EventBus registration is held
 * from initView until onDestroy, for tab-switch and channel events. A push registration id is sent
 * through the presenter when the time stored under "registerId" is more than 30 days old, and
 * showSignFailure stores a new time.
 */
package com.pelsavo.novel.ui.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.fm.kanya.util.LogUtils;
import com.fm.kanya.contract.HomeContract;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.fm.kanya.event.ChannelEvent;
import com.fm.kanya.event.HomeRefreshEvent;
import com.fm.kanya.event.TabSwitchEvent;
import com.fm.kanya.push.PushHelper;
import com.fm.kanya.push.PushCallback;
import com.fm.kanya.base.MvpFragment;
import com.fm.kanya.adapter.HomePagerAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.utils.AppReadFiled;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.home.HomeChannelBean;
import com.pelsavo.novel.bean.user.SignBean;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;
import com.pelsavo.novel.pagereader.utils.SharedPreUtils;
import com.pelsavo.novel.precenter.home.HomePrecenter;
import com.pelsavo.novel.utils.StateHelper;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.other.UIUtils;
import com.pelsavo.novel.utils.time.SubstepDelayedLoad;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
@CreatePresenter(HomePrecenter.class)
public class KanYaHomeFragment extends MvpFragment<HomeContract.HomeView, HomePrecenter> implements ViewPager.OnPageChangeListener, HomeContract.HomeView, View.OnClickListener {

    @BindView(R.id.home_tl2)
    public SlidingTabLayout mTabLayout_1;
    @BindView(R.id.home_vp2)
    public ViewPager vp;
    @BindView(R.id.home_search_iv2)
    public ImageView searchIv;

    @BindView(R.id.iv_welfare_home)
    public ImageView welfareIv;

    @BindView(R.id.view_margin_home2)
    public View marginView;

    public HomePagerAdapter pagerAdapter;
    /**
     * Shared with HomePagerAdapter and also used as the built flag: size 0 means no tabs exist
     * yet, which gates applyChannels, showChannels, showError and the "home_load" event.
     */
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    public ArrayList<String> titles = new ArrayList<>();
    public static String TAB_TAG_KEY = "home_tab_tag";
    public SubstepDelayedLoad delayedLoad = new SubstepDelayedLoad();

    /**
     * The tag is stored in the arguments under TAB_TAG_KEY.
     */
    public static KanYaHomeFragment newInstance(int tag) {
        Bundle bundle = new Bundle();
        bundle.putInt(TAB_TAG_KEY, tag);
        KanYaHomeFragment fragment = new KanYaHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.kanya_fragment_home_layout;
    }

    @Override
    public void initView() {


        // Matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin height is the bar height plus 8dp. For example, a 72px bar with dpToPx(8)
        // giving 24px yields 96px.
        lp.height = UIUtils.getBarHeight(getActivity()) + ScreenUtils.dpToPx(8);
        marginView.setLayoutParams(lp);

        showLoading();

        // Clears the list so the adapter created in initViews starts with no pages.
        fragments.clear();
        // Must run before loadChannels, because a cached channel list calls applyChannels at once,
        // and that uses pagerAdapter and vp.
        initViews();
        loadChannels();
        initPushRegister();
        welfareIv.setOnClickListener(this);
        if (StateHelper.isOpenWelfare(getContext())) {
            welfareIv.setVisibility(View.VISIBLE);
        }

    }

    private void initViews() {
        // Runs only if binding left searchIv unset. The mutated background gets alpha 230 of 255,
        // and mutate keeps that change off other users of the same drawable.
        if (searchIv == null && rootView != null) {
            searchIv = rootView.findViewById(R.id.home_search_iv2);
            RelativeLayout temlay =  rootView.findViewById(R.id.home_wirte_lay2);
            Drawable background = temlay.getBackground().mutate();
            background.setAlpha(230);
            temlay.setBackgroundDrawable(background);

        }
        if (searchIv != null) {
            searchIv.setOnClickListener(this);
        }


        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), fragments, titles);

        vp.setAdapter(pagerAdapter);

        vp.addOnPageChangeListener(this);
    }

    /**
     * 获取推送注册ID，距上次上报超过30天时重新上报
     */
    private void initPushRegister() {
        PushHelper.getPushId(new PushCallback<String>() {
            @Override
            public void onResult(String registeId) {
                LogUtils.log("hhhhhhhhhhhhhh==========" + registeId);
                //需判断时间差距是否超过30日，进行接口请求
                long time = System.currentTimeMillis() - SharedPreUtils.getInstance().getLong("registerId", 0);
                // Since the last factor is long, the product 2,592,000,000 ms (30 days) is
                // computed as a long and stays above the int range without overflowing.
                if (time > 30 * 24 * 3600 * 1000L) {
                    if (!TextUtils.isEmpty(registeId)) {
                        getPresenter().requestChannelTab(registeId);
                    }
                } else {
                    LogUtils.log("30天事件没到");
                }

            }
        });
    }

    private void loadChannels() {
        // The network request goes out first while the cache fills the tabs. When showChannels
        // later arrives, the tabs already exist and only the cache is rewritten.
        getPresenter().requestHomeChannels();
        String hc = AppReadFiled.getInstance().getString(getContext(), "homechannel");
        if (!TextUtils.isEmpty(hc)) {
            try {
                TypeToken<ArrayList<HomeChannelBean>> token = new TypeToken<ArrayList<HomeChannelBean>>() {
                };
                Gson gson = new Gson();
                ArrayList<HomeChannelBean> homeChannelBeans = gson.fromJson(hc, token.getType());
                if (homeChannelBeans != null) {
                    applyChannels(homeChannelBeans);
                }
                // Reached only when parsing succeeds. On an exception the loading state stays
                // until showChannels or showError.
                hideLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void complete() {
        super.complete();
        hideLoading();
        EventBus.getDefault().post(new HomeRefreshEvent());
    }

    @Override
    public void showChannels(ArrayList<HomeChannelBean> channelBeans) {
        LogUtils.log("jjjjjjjjjjjj");
        showContent();
        hideLoading();

        // The network list builds tabs only if the cache did not. In every case it is saved for
        // the next start.
        if (fragments.size() == 0) {
            applyChannels(channelBeans);
        }
        try {
            Gson gson = new Gson();
            AppReadFiled.getInstance().saveString(getContext(), "homechannel", gson.toJson(channelBeans));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int currentPage = 0;

    private void applyChannels(ArrayList<HomeChannelBean> channelBeans) {

        // Guards against building tabs twice, since both the cache path and the network path call
        // here.
        if (fragments.size() > 0) {
            return;
        }

        fragments.clear();
        if (channelBeans != null && channelBeans.size() > 0) {
            for (int i = 0; i < channelBeans.size(); i++) {
                // 只取前3个频道显示
                if (i >= 0 && i <= 2) {
                    titles.add(channelBeans.get(i).getVal());
                    fragments.add(KanyaHomeHotFragment.newInstance(i, channelBeans.get(i).getVal()));
                }
            }
        }
        //绑定TabLayout与ViewPager
        mTabLayout_1.setViewPager(vp);
        //更新viewpager
        pagerAdapter.notifyDataSetChanged();
        // Keeps every tab's fragment alive, as the limit equals the tab count.
        vp.setOffscreenPageLimit(fragments.size());
        //设置刚开始展示哪个
        currentPage = QqjInitInfoHelper.getInstance().getPreference(getContext());
        // 偏好为0或1时显示第一个频道，否则显示第二个
        if (currentPage == 0 || currentPage == 1) {
            currentPage = 0;
        } else {
            currentPage = 1;
        }
        vp.setCurrentItem(currentPage);
    }


    @Override
    public Class getFragmentClass() {
        return KanYaHomeFragment.class;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(TabSwitchEvent event) {
        // Any TabSwitchEvent hides loading, including the one onPageSelected posts.
        if (event != null) {
            hideLoading();
        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the tab strip in step with swipes. Selecting index 1 posts a type-2
        // TabSwitchEvent.
        currentPage = i;
        mTabLayout_1.setCurrentTab(i);
        if (i == 1) {
            TabSwitchEvent tabSwitchEvent = new TabSwitchEvent();
            tabSwitchEvent.setType(2);
            EventBus.getDefault().post(tabSwitchEvent);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void showError(String error) {
        super.showError(error);
        hideLoading();
        // The error view with retry appears only when no tabs exist. Otherwise the existing tabs
        // stay visible.
        if (fragments.size() == 0) {
            NetWorkErrorView ne = new NetWorkErrorView(getContext());
            showErrorView(ne);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    // A retry only repeats the network request, and a successful result builds
                    // tabs through showChannels.
                    getPresenter().requestHomeChannels();
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id, because both the search and welfare icons share this listener.
        if (v.getId() == R.id.home_search_iv2) {
            IntentUtils.jumpWeb(getContext(), 1);
            AppEventHttpUtils.event(18, "");
        } else if (v.getId() == R.id.iv_welfare_home) {
            RouteHelper.jumpPage("/qqjwelfare/activity");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(ChannelEvent channelEvent) {
        if (channelEvent.getType().equals("homechanneltype1")) {
            // Pages 1 and 2 are selected only when all three tabs exist.
            if (fragments.size() > 2) {
                vp.setCurrentItem(1);
            }
        } else if (channelEvent.getType().equals("homechanneltype2")) {
            if (fragments.size() > 2) {
                vp.setCurrentItem(2);
            }
        } else if (channelEvent.getType().equals("home_load")) {
            // Retries loading from cache and network only while no tabs have been built.
            if (fragments.size() == 0) {
                loadChannels();
            }
        }
    }

    @Override
    public void showSignResult(SignBean bean) {
    }

    @Override
    public void showSignFailure() {
        LogUtils.log("推送注册ID成功");
        // Saves the current time under "registerId", which restarts the 30-day window checked in
        // initPushRegister.
        long rstime = System.currentTimeMillis();
        SharedPreUtils.getInstance().putLong("registerId", rstime);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }


}
