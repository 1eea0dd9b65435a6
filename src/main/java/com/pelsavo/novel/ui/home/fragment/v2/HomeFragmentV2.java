/*
 * Shows the home screen as a tab strip over a ViewPager of channel pages, and switches the top bar
 * between a dark style and a light style drawn over a blurred banner image. initView registers for
 * bus events and builds the pager. After a short delay it loads channels from saved JSON and asks
 * the presenter for fresh ones. Presenter results come back through the HomeView callbacks and are
 * saved for the next start. Bus events pick a page, set the banner URL and pending state, and
 * trigger restyling, while barStyle records the style last drawn so repeat calls do nothing until
 * it is reset to 0.
 */
package com.pelsavo.novel.ui.home.fragment.v2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fm.kanya.adapter.HomePagerAdapter;
import com.fm.kanya.base.MvpFragment;
import com.fm.kanya.contract.HomeContract;
import com.fm.kanya.event.ChannelEvent;
import com.fm.kanya.event.HomeRefreshEvent;
import com.fm.kanya.event.TabSwitchEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.fm.kanya.log.Logger;
import com.fm.kanya.push.PushCallback;
import com.fm.kanya.push.PushHelper;
import com.fm.kanya.statusbar.StatusBarUtils;
import com.fm.kanya.topbg.ChangeTopBgEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.base.image.FastBlurUtil;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.utils.AppReadFiled;
import com.pelsavo.novel.MainActivity;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.home.HomeChannelBean;
import com.pelsavo.novel.bean.user.SignBean;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.customview.tab.SlidTabLayout;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;
import com.pelsavo.novel.pagereader.utils.SharedPreUtils;
import com.pelsavo.novel.precenter.home.HomePrecenter;
import com.pelsavo.novel.ui.home.fragment.HomeOtherFragment;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.other.UIUtils;
import com.pelsavo.novel.utils.time.SubstepDelayedLoad;
import com.pelsavo.novel.utils.ui.ComImageLoadUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(HomePrecenter.class)
public class HomeFragmentV2 extends MvpFragment<HomeContract.HomeView, HomePrecenter> implements ViewPager.OnPageChangeListener, HomeContract.HomeView, View.OnClickListener {
  /**
   * Argument key for the page index given to newInstance; only index 0 makes the fragment load
   * channels (see isFirstTab).
   */
  public static String KEY_TAB_INDEX = "home_tab_tag";
  public ArrayList<Fragment> fragments = new ArrayList<>();
  public ArrayList<String> tabTitles = new ArrayList<>();
  public HomePagerAdapter pageAdapter;
  @BindView(R.id.view_top_bg)
  public View bgview;
  @BindView(R.id.home_tl2)
  public SlidTabLayout mTabLayout_1; // 标签切换
  @BindView(R.id.home_vp2)
  public ViewPager vp; // 页面
  @BindView(R.id.iv_top_bg_home2)
  public ImageView ivBg;
  @BindView(R.id.home_search_iv2)
  public ImageView searchIv;
  @BindView(R.id.view_margin_home2)
  public View marginView;
  /**
   * Blurred copy of the banner, set in loadTopBg and drawn by applyWhiteStyle.
   */
  public Bitmap topBitmap;
  public MainActivity mainActivity;
  /**
   * Empty means no banner is known; it is set only by a type-1 ChangeTopBgEvent for the current
   * page.
   */
  public String topBgUrl = "";
  public SubstepDelayedLoad delayedLoad = new SubstepDelayedLoad();
  //当前的首页tab
  public int currentTab = 0;
  /**
   * Copied from type-2 ChangeTopBgEvent; the banner shows only while it is 0.
   */
  public int pendingRefresh = 0;
  //当前背景的风格，0=未知，1=黑色，2=白色
  public int barStyle = 0;

  public static HomeFragmentV2 newInstance(int index) {
    Bundle args = new Bundle();
    args.putInt(KEY_TAB_INDEX, index);
    HomeFragmentV2 f = new HomeFragmentV2();
    f.setArguments(args);
    return f;
  }

  /**
   * True only for an instance made with newInstance(0); a fragment without arguments counts as not
   * first.
   */
  private boolean isFirstTab() {
    Bundle args = getArguments();
    return args != null && args.getInt(KEY_TAB_INDEX) == 0;
  }

  /**
   * The banner shows only when the main activity is on its tab 0 (or unknown), a URL is known and
   * the pending value is 0. Pages at index 3 and up use the fixed value 2, so they never show it:
   * currentTab 4 gives pending 2, which returns false.
   */
  private boolean isTopBgVisible() {
    if (mainActivity != null && mainActivity.currentTab != 0) {
      return false;
    }
    if (TextUtils.isEmpty(topBgUrl)) {
      return false;
    }
    int pending = currentTab < 3 ? pendingRefresh : 2;
    return pending == 0;
  }

  private void initViews() {
    // If binding left searchIv null, it is looked up from rootView and the bar background gets
    // alpha 230 of 255; mutate() keeps that alpha off other drawables from the same resource.
    if (searchIv == null && rootView != null) {
      searchIv = rootView.findViewById(R.id.home_search_iv2);
      //背景略透明
      RelativeLayout rl = rootView.findViewById(R.id.home_wirte_lay2);
      Drawable drawable = rl.getBackground().mutate();
      drawable.setAlpha(230);
      rl.setBackgroundDrawable(drawable);
    }
    if (searchIv != null) {
      searchIv.setOnClickListener(this);
    }
    //增加适配器
    pageAdapter = new HomePagerAdapter(getChildFragmentManager(), fragments, tabTitles);
    vp.setAdapter(pageAdapter);
    //监听页面切换
    vp.addOnPageChangeListener(this);
  }

  private void registerPushId() {
    PushHelper.getPushId(new PushCallback<String>() {
      @Override
      public void onResult(String pushId) {
        Logger.log("hhhhhhhhhhhhhh==========" + pushId);
        // 30 天
        if (System.currentTimeMillis() - SharedPreUtils.getInstance().getLong("registerId", 0) > 30 * 24 * 60 * 60 * 1000L) {
          if (!TextUtils.isEmpty(pushId)) {
            getPresenter().requestChannelTab(pushId);
          }
        } else {
          Logger.log("30天事件没到");
        }
      }
    });
  }

  @Override
  public void showSignResult(SignBean bean) {
  }

  @Override
  public void showSignFailure() {
    Logger.log("推送注册ID成功");
    // This timestamp is what the 30-day check in registerPushId reads, so requestChannelTab is
    // skipped for 30 days after this call.
    long registerId = System.currentTimeMillis();
    SharedPreUtils.getInstance().putLong("registerId", registerId);
  }

  @Override
  public void onPageScrollStateChanged(int arg0) {
  }

  @Override
  public void onPageSelected(int arg0) {
    currentTab = arg0;
    mTabLayout_1.selected(arg0);
    refreshTabStyle();
    if (isTopBgVisible()) {
      loadTopBg(topBgUrl);
    }
    // This fragment also subscribes to TabSwitchEvent, so posting it also triggers its own hideLoading.
    if (arg0 == 0) {
      TabSwitchEvent mainEvent = new TabSwitchEvent();
      mainEvent.setType(2);
      EventBus.getDefault().post(mainEvent);
    }
  }

  private void refreshTabStyle() {
    // Pages past index 2 always get the dark style; pages 0 to 2 go light only while the banner is
    // visible.
    if (currentTab > 2) {
      applyBlackStyle();
    } else if (isTopBgVisible()) {
      applyWhiteStyle();
    } else {
      applyBlackStyle();
    }
  }

  private void applyBlackStyle() {
    // barStyle 1 means dark is already drawn; resetting it to 0 forces a redraw, including the
    // status bar icons.
    if (barStyle == 1) {
      return;
    }
    barStyle = 1;
    mTabLayout_1.setColor(getResources().getColor(R.color.c2b3138), getResources().getColor(R.color.c2b3138));
    mTabLayout_1.setIvRes(R.mipmap.icon_black_home_tab_select);
    // Resource 0 clears the banner image.
    ivBg.setImageResource(0);
    searchIv.setImageResource(R.mipmap.icon_black_search);
    bgview.setVisibility(View.GONE);
    StatusBarUtils.setDarkStatusBarIcons(getActivity());
  }

  private void applyWhiteStyle() {
    if (barStyle == 2) {
      return;
    }
    // barStyle becomes 2 before the bitmap check, so with no bitmap, later calls return early
    // until barStyle is reset to 0, as loadTopBg's callback does.
    barStyle = 2;
    if (topBitmap != null) {
      mTabLayout_1.setColor(getResources().getColor(R.color.ffffff), getResources().getColor(R.color.c80ffffff));
      mTabLayout_1.setIvRes(R.mipmap.icon_write_home_tab_select);
      searchIv.setImageResource(R.mipmap.icon_write_search);
      ivBg.setImageBitmap(topBitmap);
      bgview.setVisibility(View.VISIBLE);
      StatusBarUtils.setLightStatusBarIcons(getActivity());
    }
  }

  /**
   * 页面滑动时调用
   *
   * @param arg0       滑动的页面下标
   * @param arg1       arg0 滑动百分比 2个页面之间的百分比，0-1
   * @param arg2       滑动像素距离 2个页面之间的像素距离
   */
  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {
  }


  @Override
  public Class getFragmentClass() {
    return HomeFragmentV2.class;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_home_v2_layout;
  }

  @Override
  public void initView() {
    EventBus.getDefault().register(this);
    //设置高度
    LinearLayout.LayoutParams pLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Spacer height is the status bar height plus 8 dp.
    pLp.height = UIUtils.getBarHeight(getActivity()) + ScreenUtils.dpToPx(8);
    marginView.setLayoutParams(pLp);

    mainActivity = (MainActivity) getActivity();
    // Reset so the first style call always draws.
    barStyle = 0;
    showLoading();
    fragments.clear();
    //初始化界面
    initViews();
    // Channel loading and push registration run after the delay, and only the first-tab fragment
    // loads channels.
    delayedLoad.delayed(100).run(new Runnable() {
      @Override
      public void run() {
        if (isFirstTab()) {
          loadCachedChannels();
        }
        registerPushId();
      }
    }).start();
  }

  private void loadCachedChannels() {
    //请求频道数据
    getPresenter().requestHomeChannels();
    String json = AppReadFiled.getInstance().getString(getContext(), "homechannel");
    if (!TextUtils.isEmpty(json)) {
      try {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<HomeChannelBean>>() {
        }.getType();
        ArrayList<HomeChannelBean> channelList = gson.fromJson(json, type);
        if (channelList != null) {
          setChannels(channelList);
        }
        // Reached only when parsing did not throw; on bad JSON, loading stays up until the
        // presenter answers.
        hideLoading();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void showChannels(ArrayList<HomeChannelBean> list) {
    showContent();
    hideLoading();
    // Pages are built once. When the cache already built them, the newer list only takes effect at
    // the next start, through the saved JSON.
    if (fragments.size() == 0) {
      setChannels(list);
    }
    //保存
    try {
      Gson gson = new Gson();
      AppReadFiled.getInstance().saveString(getContext(), "homechannel", gson.toJson(list));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setChannels(ArrayList<HomeChannelBean> list) {
    fragments.clear();
    if (list != null && list.size() > 0) {
      for (int i = 0; i < list.size(); i++) {
        tabTitles.add(list.get(i).getVal());
        // The first three channels use HomeHotFragmentV2 and the rest use HomeOtherFragment, each
        // given its index and title.
        if (i >= 0 && i <= 2) {
          HomeHotFragmentV2 fg = HomeHotFragmentV2.newInstance(i, list.get(i).getVal());
          fragments.add(fg);
        } else {
          HomeOtherFragment fg = HomeOtherFragment.newInstance(i, list.get(i).getVal());
          fragments.add(fg);
        }
      }

    }
    //刷新适配器
    pageAdapter.notifyDataSetChanged();
    //将标题赋值给tab
    mTabLayout_1.setTitles(tabTitles);
    mTabLayout_1.setViewPager(vp);
    //设置页面个数
    vp.setOffscreenPageLimit(fragments.size());
    //默认跳转到偏好的频道
    currentTab = QqjInitInfoHelper.getInstance().getPreference(getContext());
    vp.setCurrentItem(currentTab);
  }

  @Override
  public void onClick(View v) {
    //跳转搜索页面
    if (v.getId() == R.id.home_search_iv2) {
      IntentUtils.jumpWeb(getContext(), 1);
      AppEventHttpUtils.event(18, "");
    }
  }

  @Override
  public void complete() {
    super.complete();
    hideLoading();
    // After the presenter finishes, loading is hidden and HomeRefreshEvent is posted to
    // subscribers.
    EventBus.getDefault().post(new HomeRefreshEvent());
  }

  @Override
  public void showError(String error) {
    super.showError(error);
    hideLoading();
    // The error view appears only when no pages exist, so cached pages stay visible on failure;
    // tapping it shows loading and retries.
    if (fragments.size() == 0) {
      setErrorView(new NetWorkErrorView(getContext()));
      errorView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          showLoading();
          getPresenter().requestHomeChannels();
        }
      });
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in initView.
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void mainEvent(ChannelEvent event) {
    if (event.getType().equals("homechanneltype1")) {
      // Each jump needs at least three pages: homechanneltype1 goes to page 1 and homechanneltype2
      // to page 2.
      if (fragments.size() > 2) {
        vp.setCurrentItem(1);
      }
    } else if (event.getType().equals("homechanneltype2")) {
      if (fragments.size() > 2) {
        vp.setCurrentItem(2);
      }
    } else if (event.getType().equals("home_load")) {
      // home_load reloads the cache only while no pages exist.
      if (fragments.size() == 0) {
        loadCachedChannels();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void mainEvent(TabSwitchEvent event) {
    if (event != null) {
      hideLoading();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void changeTopBgEvent(ChangeTopBgEvent event) {
    if (event != null) {
      if (event.type == 1) {
        //类型1 获取到了图片
        //只处理当前tab的图片
        if (event.tab == currentTab && !TextUtils.isEmpty(event.url)) {
          topBgUrl = event.url;
          barStyle = 0;
          // 就绪后立即展示
          if (isTopBgVisible()) {
            loadTopBg(topBgUrl);
          }
        }
      } else {
        // Every type other than 1 restyles, but only type 2 carries pendingRefresh.
        if (event.type == 2) {
          pendingRefresh = event.pendingRefresh;
        }
        refreshTabStyle();
        if (isTopBgVisible()) {
          loadTopBg(topBgUrl);
        }
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Cleared so the next style call redraws the tabs and status bar icons.
    barStyle = 0;
  }

  private void loadTopBg(String url) {
    Glide.with(getActivity()).asBitmap().load(ComImageLoadUtils.getImageUrl(url)).into(new SimpleTarget<Bitmap>() {
      @Override
      public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // Blurred with radius 80. barStyle is reset so applyWhiteStyle redraws with the new bitmap
        // even if the light style was already on.
        topBitmap = FastBlurUtil.blur(resource, 80);
        barStyle = 0;
        if (topBitmap != null) {
          applyWhiteStyle();
        }
      }
    });
  }
}
