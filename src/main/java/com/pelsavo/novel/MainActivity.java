/*
 * Hosts the app's main screen, a ViewPager of four fragments (home, shelf, classify, mine) kept in
 * step with the bottom MainTabView. initView measures the header, picks a starting tab from init
 * config, then runs two delayed stages: one builds the fragments and pager, the next loads startup
 * data such as dialogs, last-read status and incoming links. currentTab is shared state written by
 * the tab listener, callOpenTag, EventBus events and initView, and read back in onResume to resync
 * bar and pager. EventBus subscribers, registered in initView and unregistered in onDestroy,
 * handle tab switches, red dots, book downloads and mine-page clicks.
 */
package com.pelsavo.novel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fm.kanya.adapter.FragmentAdapter;
import com.fm.kanya.download.DownloadCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.fm.kanya.importevent.ImportBookEvent;
import com.fm.kanya.util.LogUtils;
import com.fm.kanya.message.EventMessage;
import com.fm.kanya.mine.MineFragment;
import com.fm.kanya.net.ChannelUtil;
import com.fm.kanya.statusbar.StatusBarUtils;
import com.fm.kanya.event.MainEvent;
import com.fm.kanya.tagevent.PositionTagEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renlemex.ad.bean.TheData;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.bean.QqjMineDataBean;
import com.renlemex.common.utils.AppReadFiled;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.RedevPostConfig;
import com.pelsavo.novel.bean.user.GiveCouponBean;
import com.pelsavo.novel.customview.MainTabView;
import com.pelsavo.novel.customview.dialog.MessageDialog;
import com.pelsavo.novel.customview.dialog.redbg.RedEnvelopesShowDialog;
import com.pelsavo.novel.pagereader.utils.TxtBookUtils;
import com.pelsavo.novel.ui.classify.KanyaClassifyFragment;
import com.pelsavo.novel.ui.home.KanYaHomeFragment;
import com.pelsavo.novel.ui.shelf.KanyaShelfFragment;
import com.pelsavo.novel.ui.shelf.activity.BookHistoryActivity;
import com.pelsavo.novel.ui.user.activity.PreferenceActivity;
import com.pelsavo.novel.utils.StateHelper;
import com.pelsavo.novel.utils.adver.interfaces.PushMsgCallBack;
import com.pelsavo.novel.utils.book.BookShelfSaveUtils;
import com.pelsavo.novel.utils.book.ShowLastTimeReadUtils;
import com.pelsavo.novel.utils.home.HomeFloatHelper;
import com.pelsavo.novel.utils.listen.PlayAppHelper;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.time.BookTimeSaveUtils;
import com.pelsavo.novel.utils.time.SubstepDelayedLoad;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;
import com.pelsavo.novel.utils.user.RecommendDialogSaveUtils;
import com.pelsavo.novel.utils.user.SystemHttpUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页Activity
 * 包含界面：  1.首页  2.书架  3.分类  4.我的
 */

@Route(path = "/home/page")
public class MainActivity extends BaseAppActivity implements PushMsgCallBack {
    /**
     * Static, so it is shared by every instance; it stays 0 until initView measures the header.
     */
    public static int headerHeight = 0;

    @BindView(R.id.main_tablay)
    public MainTabView tabLayout; //app底部导航栏

    @BindView(R.id.main_vp)
    public ViewPager vp;

    @BindView(R.id.last_view_lay_content)
    public FrameLayout lastLay; //上次阅读状态区域

    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * press always count as a fresh one.
     */
    public long lastBackTime;
    /**
     * Passed to dealPushResponse: 0 for the launch intent in onCreate, 1 for every later intent
     * through onNewIntent.
     */
    public int pushState = 0;
    /**
     * The value is also an index into fragments and the ViewPager.
     */
    public int currentTab = 0; //当前选中的tab，0：首页  1：书架  2：分类  3：我的
    public FragmentAdapter pagerAdapter;
    /**
     * Set by the "login_success" event and consumed once in onResume.
     */
    public boolean loggedIn = false;
    /**
     * List order fixes the tab indexes 0–3 used by currentTab, selectTab and mainEvent.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public HomeFloatHelper floatHelper;
    /**
     * Runs the staged init; its pending runnables are cleared in onDestroy.
     */
    public SubstepDelayedLoad delayedLoader = new SubstepDelayedLoad();
    //我的界面底部列表
    public String[] menuTitles = {"消息", "偏好设置", "联系客服", "设置"};
    /**
     * Parallel to menuTitles by index; the mine page sends a title back as event.value, and
     * onQqjBaseEvent matches it by exact text, so renaming a title breaks its branch.
     */
    public int[] menuIcons = {R.mipmap.personal_function_news, R.mipmap.personal_function_preference,
            R.mipmap.personal_function_feedback, R.mipmap.personal_function_settings};
    //我的界面顶部列表
    public String[] appTitles = {"我的福利", "应用中心", "阅读历史"};
    /**
     * Parallel to appTitles by index; those titles are likewise matched by text in the
     * "mine_click_top_list" branch.
     */
    public int[] appIcons = {R.mipmap.icon_user_app2, R.mipmap.icon_user_app3, R.mipmap.icon_user_app1};

    /**
     * Starts the activity with a plain intent and no extra flags.
     */
    public static void invoke(Context activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Resets the listen-book flag, handles the launch intent as a push with pushState 0, then sets
     * pushState to 1 so onNewIntent handles later intents as follow-ups.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initStatusBar();
        AppReadFiled.getInstance().savBoolean(getApplicationContext(), "play_listen_book", false);
        IntentUtils.dealPushResponse(this, getIntent(), pushState, this);
        pushState = 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Shows loading, then after 50 ms builds fragments, hides loading and attaches the pager; a
     * later stage after delayed(200) loads startup data. Nothing runs until start().
     */
    private void startDelayedInit() {
        showLoading();

        delayedLoader.delayed(50) //加载UI适配和底部导航区域
                .run(new Runnable() {
                    @Override
                    public void run() {
                        setupFragments();
                        hideLoading();
                        setupViewPager();
                        // With a limit equal to the fragment count (4), every page stays alive, so
                        // switching tabs never recreates a fragment.
                        vp.setOffscreenPageLimit(fragments.size());
                    }
                })
                .delayed(200)
                .run(new Runnable() { //加载app启动后用户体验有帮助的数据
                    @Override
                    public void run() {
                        loadStartupData();
                    }
                })
                .start();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Measuring with 0, 0 (unspecified specs) gives a height before layout has run, so
        // headerHeight is ready at once.
        RelativeLayout header = (RelativeLayout) findViewById(R.id.mymesura_h_lay);
        header.measure(0, 0);// 计算宽高
        headerHeight = header.getMeasuredHeight();

        floatHelper = new HomeFloatHelper(this);
        Log.d("aidu====", ChannelUtil.getChannel(this));

        // Only when home config is 1 and currentTab is still 0 does the start tab move: welfare
        // switch 1 gives tab 3, otherwise tab 2. Otherwise the home-tab event is logged.
        if (QqjInitInfoHelper.getInstance().getHome(this) == 1 && currentTab == 0) {
            if (QqjInitInfoHelper.getInstance().getWelfareSw(this) == 1) {
                currentTab = 3;
            } else {
                currentTab = 2;
            }
        } else {
            //书城埋点
            AppEventHttpUtils.event(2, "");
        }

        startDelayedInit();
    }

    /**
     * Runs in the second delayed stage: resets per-launch values (listen timer -1, reader ad
     * clicks 0), handles links in the current intent, shows last-read status, and may open the
     * preference screen or a book.
     */
    private void loadStartupData() {
        //初始化弹窗数据
        RecommendDialogSaveUtils.getInstance().postData(this);
        //播放器定时关闭初始化
        AppReadFiled.getInstance().saveLong(this, "listener_time", -1);
        //处理外链
        IntentUtils.doLinkData(this, getIntent());
        //阅读界面广告点击次数
        AppReadFiled.getInstance().saveInt(this, "read_ad_click", 0);

        BookTimeSaveUtils.getInstance().checkDay();
        ShowLastTimeReadUtils.getInstance().showLastTimeRead(this, lastLay); //显示上次或正在阅读状态

        // The value is set to 1.0f only while it holds -0.1f, so any other stored value is kept.
        if (AppReadFiled.getInstance().getFloat(this, "speaking_num") == -0.1f) {
            AppReadFiled.getInstance().savFloat(this, "speaking_num", 1.0f);
        }
        RecommendDialogSaveUtils.getInstance().isShowInApp(this, null);
        // Both must hold: preference config is 0 and StateHelper reports the first showing.
        if (QqjInitInfoHelper.getInstance().getPreference(this) == 0 && StateHelper.isShowFirstPreference(this)) {
            startActivity(new Intent(this, PreferenceActivity.class));
        }

        // A null or empty id skips reopening the book.
        String bid = AppReadFiled.getInstance().getString(this, "read_out_abnormal_book_id");
        if (!TextUtils.isEmpty(bid)) { //朗读异常的书籍直接打开阅读界面
            IntentUtils.gotoBook(this, bid, new BookConfig.Builder().setBookId(
                    bid).setType(29).build());
        }
    }

    /**
     * The list is cleared first, so the size check always passes and all four fragments are
     * rebuilt; home and shelf receive the currentTab value at the time of creation.
     */
    private void setupFragments() {
        StatusBarUtils.setNormal(this);
        fragments.clear();
        if (fragments.size() == 0) {
            fragments.add(KanYaHomeFragment.newInstance(currentTab)); //0 首页
            fragments.add(KanyaShelfFragment.newInstance(currentTab)); //1 书架
            fragments.add(new KanyaClassifyFragment()); //2 分类
            Fragment fment = new MineFragment(); //3 我的
            Bundle bundle = new Bundle();
            bundle.putParcelable("bean", buildMineData()); //传入我的界面所需的灵活配置数据
            fment.setArguments(bundle);
            fragments.add(fment);
        }
    }

    /**
     * Packs the four arrays into the bean handed to MineFragment; the bean fields refer to the
     * same arrays as this activity.
     */
    private QqjMineDataBean buildMineData() {
        QqjMineDataBean mineData = new QqjMineDataBean();
        mineData.itemNames = menuTitles;
        mineData.itemResIds = menuIcons;

        mineData.appNames = appTitles;
        mineData.aapResIds = appIcons;
        return mineData;
    }

    /**
     * Tab clicks only move the pager, and the pager's onPageSelected calls selectTab, which
     * updates the bar, so both paths meet in selectTab.
     */
    private void setupViewPager() {
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(pagerAdapter);

        tabLayout.setMainSelectLinster(new MainTabView.MainSelectLinster() {
            @Override
            public void select(int selectId) {
                // Clicks that arrive before setupFragments has filled the list are ignored.
                if (fragments.size() == 0) {
                    return;
                }
                vp.setCurrentItem(selectId);
            }
        });
        // 页面切换后回调用
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                LogUtils.log("kkkkk====hhhhhhhhhhh==" + i);
                selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Tab 0 is already the pager's first page, so only tabs 1–3 need an explicit switch; e.g.
        // currentTab 3 moves the pager to the mine page and loads its float area.
        if (currentTab > 0 && currentTab < fragments.size()) { //检查是否进行切换操作
            vp.setCurrentItem(currentTab);
            floatHelper.loadType(currentTab);
        }
    }

    /**
     * 切换tab并记录切换事件
     *
     * @param i tab位置
     */
    private void selectTab(int i) {
        // Order: update the float area and currentTab, fire the per-tab dialog check and event,
        // then select the bar item and set the status bar.
        floatHelper.loadType(i);
        currentTab = i;

        if (i == 1) {
            RecommendDialogSaveUtils.getInstance().isShowInBookrack(this, null);
            AppEventHttpUtils.eventShelf(1, "");
        } else if (i == 0) {
            //书城
            AppEventHttpUtils.event(2, "");
            RecommendDialogSaveUtils.getInstance().isShowInIndex(this, null);
        } else {
            if (i == 2) {
                //分类
                RecommendDialogSaveUtils.getInstance().isShowInCate(this, null);
                AppEventHttpUtils.event(17, "" + QqjInitInfoHelper.getInstance().getPreference(this));
            } else if (i == 3) {
                //我的
                AppEventHttpUtils.event(16, "");
            }

            // Tab 3 posts "mine_refresh_ad"; onQqjBaseEvent in this class has no branch for it, so
            // only other subscribers react.
            if (i == 3) {
                RecommendDialogSaveUtils.getInstance().isShowInMine(this, null);
                EventBus.getDefault().post(new EventMessage("mine_refresh_ad"));
            }
        }

        tabLayout.select(i);

        // Only the mine tab gets a transparent status bar; every other tab goes back to the normal
        // style.
        if (i == 3) {
            LogUtils.log("kkkkk====llllll");
            //我的界面全透明
            StatusBarUtils.setStatusBarTransparent(this);
        } else {
            StatusBarUtils.setNormal(this);
        }
    }

    /**
     * Applies state that may have changed while away: guest token, tab selection, float area, mine
     * ads and the one-time post-login dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        //获取游客token
        if (!UserInfoHelper.getInstance().isLogin(this) && TextUtils.isEmpty(UserInfoHelper.getInstance().getGToken(this))) {
            QqjApiHelper.getInstance().getGuestToken(this, null);
        }
        // Re-syncs the bottom bar and the pager with currentTab, which callOpenTag may have changed
        // while the activity was away.
        if (tabLayout != null && currentTab >= 0) {
            tabLayout.select(currentTab);
            if (currentTab < fragments.size()) vp.setCurrentItem(currentTab);
        }
        //浮动区域刷新
        if (PlayAppHelper.get().getPlayService() != null && PlayAppHelper.get().getPlayService().isPlaying()) {
            if (floatHelper != null) floatHelper.loadType(currentTab);
        }
        if (currentTab == 3) {
            EventBus.getDefault().post(new EventMessage("mine_refresh_ad"));
        }
        // Cleared before the dialog, so a single login shows the notice at most once.
        if (loggedIn) {
            loggedIn = false;
            if (BookShelfSaveUtils.isShowHbtishi()) {
                AppReadFiled.getInstance().saveInt(this, "finishxinrenhbtag", 0);
                MessageDialog dialog = new MessageDialog(this);
                dialog.show();
                dialog.setTitleTxt("温馨提示");
                dialog.setMsgTxt("抱歉，非新人无法领取新人红包，\n但阅读也有随机红包哦！");
            }
        }
    }

    /**
     * Back is always consumed. Presses over 2000 ms apart first try the exit dialog; if none
     * shows, a toast appears and the time is saved. E.g. press at 10000 ms → toast, lastBackTime
     * 10000; press at 11500 ms → gap 1500 → System.exit(0).
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                if (!RecommendDialogSaveUtils.getInstance().isShowOutApp(this, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                })) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    // The time is not saved when the exit dialog shows, so the next press goes
                    // through the dialog check again.
                    lastBackTime = System.currentTimeMillis();
                }
            } else {
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * setIntent makes later getIntent calls return this intent; pushState is already 1 here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        IntentUtils.dealPushResponse(this, intent, this.pushState, this);
    }

    /**
     * Clears pending delayed runnables so none run on a destroyed activity, then stops receiving
     * events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delayedLoader != null) {
            delayedLoader.clearAllRunable();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only stores the tab; onResume applies it to the bar and the pager.
     */
    @Override
    public void callOpenTag(int openTag) {
        currentTab = openTag;
    }

    @Override
    public Class getActivityClass() {
        return MainActivity.class;
    }

    /**
     * Forwards the posted tag to the tab bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void positagEvent(PositionTagEvent eventPost) {
        if (eventPost != null) {
            tabLayout.setTagggsss(eventPost.getTag());
        }
    }

    /**
     * Types below the fragment count (0–3) switch the tab, e.g. type 2 opens classify. Types 9 and
     * 10 are too large to switch a tab; 9 reloads the float area, 10 posts the dialog data again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(MainEvent eventPost) {
        if (eventPost != null) {
            if (eventPost.getType() < fragments.size()) {
                currentTab = eventPost.getType();
                vp.setCurrentItem(eventPost.getType());
            }
            if (eventPost.getType() == 9) {
                if (floatHelper != null) floatHelper.loadType(currentTab);
            } else if (eventPost.getType() == 10) {
                RecommendDialogSaveUtils.getInstance().postData(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void importBookEvent(ImportBookEvent event) {
        if (event != null) {
            IntentUtils.importBook(this, event.getData());
        }
    }


    /**
     * Only the "novel_callback_ad_click" event with non-empty data opens an ad target; any
     * exception is caught and printed so it does not leave the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void qqjAdSdkCallbackEvent(TheData data) {
        try {
            if (data != null && !TextUtils.isEmpty(data.data)) {
                if ("novel_callback_ad_click".equals(data.event)) { //通用广告点击方式回调
                    IntentUtils.startAdIntent(this, data.data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes View.VISIBLE or View.GONE; ignored while tabLayout is null.
     */
    public void setRedDotVisible(int visible) {
        if (tabLayout != null) {
            tabLayout.setRedviewVisiable(visible);
        }
    }

    /**
     * Dispatches on event.type; values are compared with equals on the literal, so a null value
     * falls to the hide branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQqjBaseEvent(EventMessage event) {
        if (event != null) {
            if ("welfare_sign_type".equals(event.type)) { //签到福利
                if ("1".equals(event.value)) {
                    setRedDotVisible(View.VISIBLE);
                } else {
                    setRedDotVisible(View.GONE);
                }
            } else if ("load_txt".equals(event.type)) { //下载书籍
                ToastUtils.getInstance().show(this, "文件开始下载，可在通知栏查看进度");
                // The download uses the "url" and "name" extras.
                String name = event.extras.get("name");
                SystemHttpUtils.downBookFile(event.extras.get("url"), name,
                        new DownloadCallback() {
                            @Override
                            public void onResult(int type, float progress, String path) {
                                hideLoading();
                                if (type == 1) {
                                    TxtBookUtils.getInstance().importBook(MainActivity.this, path);
                                }
                            }
                        });
            } else if ("login_success".equals(event.type)) { //用户登录成功
                loggedIn = true;
            } else if ("welfare_change_tab".equals(event.type)) { //切换到指定tab
                // Integer.parseInt throws on a non-numeric value; currentTab is updated through
                // onPageSelected, not here.
                vp.setCurrentItem(Integer.parseInt(event.value));
            } else if ("mine_is_show_welfare_red".equals(event.type)) { //《我的-福利》tab红点
                if ("true".equals(event.value)) {
                    setRedDotVisible(View.VISIBLE);
                } else {
                    setRedDotVisible(View.GONE);
                }
            } else if ("mine_is_show_mine_red".equals(event.type)) { //《我的》tab红点
                if ("true".equals(event.value)) {
                    tabLayout.showRed();
                } else {
                    tabLayout.hideRed();
                }
            } else if ("mine_click_top_list".equals(event.type)) { //我的界面-顶部列表
                if ("应用中心".equals(event.value)) {
                    RouteHelper.jumpWeb(this, RouteHelper.WebPageType.GAME_CENTER);
                    AppEventHttpUtils.eventClickBtn(2);
                } else if ("我的福利".equals(event.value)) {
                    if (UserInfoHelper.getInstance().isLogin(this)) {
                        IntentUtils.jumpWelfare(this);
                    } else {
                        RouteHelper.jumpPage("/qqjlogin/login");
                    }
                } else if ("阅读历史".equals(event.value)) {
                    startActivity(new Intent(this, BookHistoryActivity.class));
                }
            } else if ("mine_click_button_list".equals(event.type)) { //我的界面-底部list
                // Matched against menuTitles by exact text.
                if ("消息".equals(event.value)) {
                    RouteHelper.jumpWeb(this, RouteHelper.WebPageType.MESSAGE);
                } else if ("偏好设置".equals(event.value)) {
                    startActivity(new Intent(this, PreferenceActivity.class));
                } else if ("联系客服".equals(event.value)) {
                    RouteHelper.jumpWebCustomerService(this);
                } else if ("阅读历史".equals(event.value)) {
                    startActivity(new Intent(this, BookHistoryActivity.class));
                }
            } else if ("mine_give_coupon_dialog".equals(event.type)) { //赠送红包弹窗
                // event.value is parsed as JSON into GiveCouponBean and shown in a red-envelope
                // dialog with a fixed config.
                Gson gson = new GsonBuilder().create();
                GiveCouponBean mineCouponBean = gson.fromJson(event.value, GiveCouponBean.class);
                RedevPostConfig redevPostConfig = new RedevPostConfig("1", "0", "1", "");
                RedEnvelopesShowDialog payCuponDialog = new RedEnvelopesShowDialog(this, mineCouponBean, 1, redevPostConfig);
                payCuponDialog.show();
            }
        }
    }
}
