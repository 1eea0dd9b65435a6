/*
 * Shows one home tab as a single RecyclerView built from stacked vlayout sub-adapters: banners,
 * section titles, today's pick, new books, rankings, category lists, a paged featured feed and a
 * load-more footer. The presenter's callbacks (showSetBooks, showRankTypes, showClassTypes,
 * showFeatured) fill shared lists and notify the matching adapter. When this tab's index equals
 * the stored preferred index, initViews builds the adapters at once. Otherwise lazyLoad or a
 * TabSwitchEvent builds them; each path then runs a staged requestData. Pull-to-refresh restarts
 * at page 1, load-more pages the featured feed, and EventBus carries scroll, refresh and height
 * events between this fragment and other subscribers.
 */
package com.pelsavo.novel.ui.home.fragment.v2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.fm.kanya.adapter.BookListAdapter;
import com.fm.kanya.loadmore.TitleAdapter;
import com.fm.kanya.adapter.NewBookAdapter;
import com.fm.kanya.adapter.RankAdapter;
import com.fm.kanya.adapter2.HotSelectedAdapter;
import com.fm.kanya.adapter.TodayBookAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.fm.kanya.base.MvpFragment;
import com.fm.kanya.contract.HomeHotContract;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.fm.kanya.homeevent.BgChangeEvent;
import com.fm.kanya.homeevent.HeightChangeEvent;
import com.fm.kanya.homeevent.ScrollPositionEvent;
import com.fm.kanya.homeevent.ScrollStateEvent;
import com.fm.kanya.homeevent.ScrollTopEvent;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.fm.kanya.message.EventMessage;
import com.fm.kanya.tabevent.TabRefreshEvent;
import com.fm.kanya.tabevent.TabResetEvent;
import com.fm.kanya.event.TabSwitchEvent;
import com.fm.kanya.holder.BaseViewHolder;
import com.fm.kanya.vlayout.VLayoutAdapter;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.utils.AppReadFiled;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelsavo.novel.MainActivity;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.bean.home.HomeClassTypeBean;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.customview.home.v2.OtherBannerView;
import com.pelsavo.novel.customview.vp.MyDefaultItemAnimator;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;
import com.pelsavo.novel.precenter.home.v2.HomeHotPrecenterV2;
import com.pelsavo.novel.utils.StateHelper;
import com.pelsavo.novel.utils.book.EventUtils;
import com.pelsavo.novel.utils.other.TypefaceUtils;
import com.pelsavo.novel.utils.time.SubstepDelayedLoad;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Names HomeHotPrecenterV2 as the presenter type; every data request below goes through
 * getPresenter().
 */
@CreatePresenter(HomeHotPrecenterV2.class)
public class HomeHotFragmentV2 extends MvpFragment<HomeHotContract.View, HomeHotPrecenterV2> implements HomeHotContract.View {
    /**
     * These three views are assigned by HomeHotFragmentV2_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.homehead_view)
    public ClassicsHeader classicsHeader;
    @BindView(R.id.home_hot_recycler)
    public RecyclerView recyclerView;
    @BindView(R.id.home_hot_refreshLayout)
    public SmartRefreshLayout refreshLayout;
    /**
     * View-type ids handed to each sub-adapter; both section-title adapters use typeTitle because
     * they inflate the same layout and can share recycled holders.
     */
    public int typeNone = 0, typeBanner = 1, typeTitle = 2, typeToday = 3, typeLine = 4, typeRank = 5, typeBookList = 6, typeSelected = 7, typeNewBook = 8, typeOtherBanner = 9, typeLine2 = 10, typeLine3 = 11,typeLoadTitle=12;
    /**
     * Tab index read from the "index" argument; it is sent as the channel id in every presenter
     * request and compared with fromIndex to decide when adapters get built.
     */
    public int index = 0;
    public TodayBookAdapter todayAdapter;
    public NewBookAdapter newBooksAdapter;
    public RankAdapter rankAdapter;
    public BookListAdapter bookListAdapter;
    public HotSelectedAdapter selectedBookAdapter;
    public TitleAdapter loadTitleAdapter;
    public DelegateAdapter delegateAdapter;//适配器
    public List<DelegateAdapter.Adapter> cacheLayoutAdapters;//分割多视图适配器
    /**
     * Passed to every exposure report on scroll idle and cleared by refreshRequest.
     */
    public ArrayList<String> channels=new ArrayList<>();

    public OtherBannerView banner;//首页banner
    /**
     * 1 means the banner has not loaded data yet; the first bind switches it to 2 so rebinding a
     * recycled banner row does not reload it.
     */
    public int bannerState = 1;

    public OtherBannerView otherBanner;//其他banner
    public int otherBannerState = 1;
    /**
     * Set true the first time the other banner reaches the top of the list, so startPage is not
     * called again on every later scroll callback.
     */
    public boolean otherBannerIsPlay=false;

    /**
     * Chains steps with delayed(n).run(...) and start(); used to build adapters first and request
     * data in a later step.
     */
    public SubstepDelayedLoad substepDelayedLoad = new SubstepDelayedLoad();
    /**
     * Featured-feed page; 1 means a fresh load, which makes showFeatured clear selecteds and
     * complete scroll back to the top.
     */
    public int page = 1;
    //今日必读
    public ArrayList<BookItemBean>todayList=new ArrayList<>();
    //新书
    public ArrayList<BookItemBean> newBooklist = new ArrayList<>();
    //分类推荐
    public ArrayList<ArrayList<HomeClassTypeBean>> bookList = new ArrayList<>();
    //排行
    public ArrayList<ArrayList<HomeClassTypeBean>> rankList = new ArrayList<>();

    //精选推荐
    public ArrayList<BookItemBean>selecteds=new ArrayList<>();
    /**
     * Preferred tab index from QqjInitInfoHelper; the tab whose index matches it builds its
     * adapters directly in initViews instead of waiting for lazyLoad.
     */
    public int fromIndex = 0;

    /**
     * Stores the tab number under "index" and the title under "channel"; initViews relies on this
     * bundle being present.
     */
    public static HomeHotFragmentV2 newInstance(int type,String title) {
        HomeHotFragmentV2 fragment = new HomeHotFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putInt("index", type);
        bundle.putString("channel", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Ends both the refresh and the load-more animations, since either one may have started the
     * request.
     */
    @Override
    public void complete() {
        super.complete();
        // Only a page-1 load jumps to the top, so appending a later page keeps the reader's scroll
        // position.
        if (page==1){
            recyclerView.scrollToPosition(0);
        }
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        hideLoading();//关闭等待View
        hideStateView();
    }

    @Override
    public void showFeaturedError() {
        if (page > 1) {
            page--;
        }
        if (loadTitleAdapter != null) {
            loadTitleAdapter.setLoadState(2);
        }
    }

    private void initViews() {
        // Pairs with the unregister in onDestroyView; EventBus rejects registering the same
        // subscriber twice, so this must run once per view.
        EventBus.getDefault().register(this);//注册

        Bundle bundle = getArguments();
        // Assumes the arguments bundle from newInstance; a fragment created without it fails here.
        index = bundle.getInt("index");

        cacheLayoutAdapters = new LinkedList<>();//初始化
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getContext());//初始化
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Lets the pool keep up to 100 recycled views of type 8, the typeNewBook value.
        viewPool.setMaxRecycledViews(8,100);
        // With the second argument true, DelegateAdapter keeps each sub-adapter's own view type,
        // which is why every adapter is given a typeX value.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.setItemAnimator(new MyDefaultItemAnimator());

        //下拉刷新
        classicsHeader.setProgressResource(R.mipmap.home_refresh);
        classicsHeader.setAccentColor(getResources().getColor(R.color.c989fa6));
        // A pull-down runs refreshRequest, which resets page to 1 before requesting.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                refreshRequest();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Incremented before the request; showFeaturedError or a type-3 HeightChangeEvent
                // undoes it when the page fails or is the last.
                page++;
                getPresenter().loadFeatured(index, page);
            }
        });
        fromIndex = QqjInitInfoHelper.getInstance().getPreference(getContext());
        // On the preferred tab, adapters exist before the chain starts, so the first step's
        // fromIndex check skips a second build and only requestData runs.
        if (index == fromIndex) {
            initAdapters();
            substepDelayedLoad.delayed(1).run(new Runnable() {
                @Override
                public void run() {
                    if (fromIndex != index) {//首选页不是当前页时初始化adapter
                        initAdapters();
                    }
                }
            }).delayed(10).run(new Runnable() {
                @Override
                public void run() {
                    requestData();
                }
            }).start();
        }

        // When the preferred tab is 0, tab 0 is already loaded here, so isFirst stops mainEvent
        // from loading it a second time.
        if (fromIndex == 0) {
            isFirst = true;
        }
        /**
         * RecycleView 滚动监听
         */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // At rest, reports the visible new-book, today and featured lists (codes 23, 23
                // and 21) and tells listeners scrolling stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventUtils.appEventShow(23, newBooklist, channels, index);//新书
                    EventUtils.appEventShow(23, todayList, channels, index);//今日必读
                    EventUtils.appEventShow(21, selecteds, channels, index);//热门推荐
                    EventBus.getDefault().post(new ScrollStateEvent(1));
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step posts the first visible position with this tab's index.
                int pos = virtualLayoutManager.findFirstVisibleItemPosition();
                EventBus.getDefault().post(new ScrollPositionEvent(2, "", index, pos));
                // Only a downward move of more than 1 pixel counts, and only while StateHelper
                // reports the home page as not yet scrolled.
                if (dy > 1 && !StateHelper.isScrollHome(getContext())) {
                    AppReadFiled.getInstance().saveInt(getContext(), "dongyixtag", 1);
                    EventBus.getDefault().post(new EventMessage("mine_have_scroll_home"));
                }

                // The tag cast and view lookups below are wrapped so an unexpected tag or a
                // missing view cannot crash the scroll callback.
                try {
                    // Posts 2 once the first row has left the top, 1 while it is still the first
                    // visible item.
                    if (virtualLayoutManager.findFirstVisibleItemPosition() >= 1) {//首个可见项已不是第一项
                        EventBus.getDefault().post(new ScrollTopEvent(2));
                    } else {
                        EventBus.getDefault().post(new ScrollTopEvent(1));
                    }
                    //首个可见项为其他banner时开始轮播
                    if (virtualLayoutManager.findViewByPosition(virtualLayoutManager.findFirstVisibleItemPosition()) != null &&
                            virtualLayoutManager.findViewByPosition(virtualLayoutManager.findFirstVisibleItemPosition()).getTag() != null) {
                        // Tag 112 is set only by the other-banner row's bind, so this matches that
                        // row reaching the top of the list.
                        Integer code = (Integer) virtualLayoutManager.findViewByPosition(virtualLayoutManager.findFirstVisibleItemPosition()).getTag();
                        if (code.intValue() == 112 && !otherBannerIsPlay&&otherBanner!=null) {
                            otherBannerIsPlay = true;
                            otherBanner.startPage();
                        }
                    }
                }catch (Exception e){
                    e.toString();
                }
            }
        });
    }

    @Override
    public void initView() {
        initViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chanRefreshBg(BgChangeEvent event) {
        if (event != null && event.type == 1) {
            if (event.index==fromIndex){
                classicsHeader.setProgressResource(R.mipmap.icon_write_refresh);
                classicsHeader.setAccentColor(getResources().getColor(R.color.ffffff));
            }
        }
    }

    /**
     * 列表高度改变
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeVpHeightEvent(HeightChangeEvent event) {
        if (event != null) {
            if (event.type == 1) {//排行
                if (rankAdapter != null){
                    rankAdapter.setItemHeight(event.height);
                }
            } else if (event.type == 2){//分类
                if (bookListAdapter != null){
                    bookListAdapter.setItemHeight(event.height);
                }
            }else if (event.type==3) {//回滚
                // Undoes the increment from onLoadMore and stops further load-more by reporting no
                // more data.
                if (page>0){
                    page--;
                }
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * Marks that tab 0 has already loaded, either at start-up or through lazyLoad, so a type-2 tab
     * switch does not load it again.
     */
    public boolean isFirst = false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(TabSwitchEvent event){
        if (event != null) {
            if (event.getType() == 2 && index == 0) {
                if (isFirst == false){
                    isFirst=true;
                    resetState();
                    substepDelayedLoad.delayed(1).run(new Runnable() {
                        @Override
                        public void run() {
                            if (fromIndex != index) {//首选页不是当前页时初始化adapter
                                initAdapters();
                            }
                        }
                    }).delayed(10).run(new Runnable() {
                        @Override
                        public void run() {
                            requestData();
                        }
                    }).start();
                }
            } else if (event.getType() == 3) {
                recyclerView.scrollToPosition(0);
            }else{
                hideLoading();//关闭等待View
            }
        }
    }

    /**
     * 刷新全部数据
     */
    private void refreshRequest() {
        channels.clear();
        page = 1;
        if (banner != null)
            banner.setData(index, 1);

        if (otherBanner != null)
            otherBanner.setData(index, 2);
        requestData();//刷新页面
        EventBus.getDefault().post(new TabRefreshEvent(1));
        EventBus.getDefault().post(new TabResetEvent(0));
    }

    /**
     * 初始化各适配器
     */
    private void initAdapters() {
        //首页banner
        LinearLayoutHelper linearLayoutHelper1 = new LinearLayoutHelper();
        VLayoutAdapter layoutAdapter = new VLayoutAdapter(getContext(),
                linearLayoutHelper1, R.layout.home_banner, 1, typeBanner) {

            @Override
            public void onBindViewHolder(BaseViewHolder h, int position) {
                super.onBindViewHolder(h, position);
                // The banner reference is captured on bind, so it stays null for onResume, onPause
                // and refreshRequest until the row is first shown.
                banner = (OtherBannerView) h.getView(R.id.homebanner_view);
                if (bannerState == 1) {
                    bannerState = 2;
                    banner.setData(index, 1);
                }
            }
        };

        //其他Banner
        LinearLayoutHelper linearLayoutHelper2 = new LinearLayoutHelper();
        VLayoutAdapter layoutAdapter5 = new VLayoutAdapter(getContext(), linearLayoutHelper2, R.layout.other_banner, 1, typeOtherBanner) {
            @Override
            public void onBindViewHolder(BaseViewHolder h, int position) {
                super.onBindViewHolder(h, position);
                // The scroll listener reads this tag to start the other banner's paging.
                h.itemView.setTag(112);//标记其他banner，滚动时识别
                otherBanner = (OtherBannerView) h.getView(R.id.homebanner_view2);
                if (otherBannerState == 1) {
                    otherBannerState = 2;
                    otherBanner.setData(index, 2);
                }
            }
        };


        //今日必读标题
        LinearLayoutHelper linearLayoutHelper3 = new LinearLayoutHelper();
        VLayoutAdapter layoutAdapter3 = new VLayoutAdapter(getContext(),
                linearLayoutHelper3, R.layout.home_vlayout_v2_title, 1, typeTitle) {
            @Override
            public void onBindViewHolder(BaseViewHolder h, int position) {
                super.onBindViewHolder(h, position);
                h.getView(R.id.home_v2_title_tv).setPadding(ScreenUtils.dpToPx(16),ScreenUtils.dpToPx(22),0,0);
                h.setText(R.id.home_v2_title_tv, "今日必读");
                TypefaceUtils.setTitleTtf(HomeHotFragmentV2.this.getContext(),(TextView) h.getView(R.id.home_v2_title_tv));
            }
        };
        //今日必读
        LinearLayoutHelper linearLayoutHelper4 = new LinearLayoutHelper();
        todayAdapter = new TodayBookAdapter(getActivity(), linearLayoutHelper4, R.layout.book_today_one_item_layout, todayList,typeToday, index +"");


        // Three columns match the three books showSetBooks puts in newBooklist.
        GridLayoutHelper newBookLayoutHelper = new GridLayoutHelper(3);
        newBookLayoutHelper.setMargin(ScreenUtils.dpToPx(17), ScreenUtils.dpToPx(12),0,ScreenUtils.dpToPx(12));
        newBookLayoutHelper.setBgColor(getResources().getColor(R.color.ffffff));
        newBooksAdapter = new NewBookAdapter(getActivity(), newBookLayoutHelper,
                R.layout.book_new_item_layout, newBooklist, typeNewBook, index + "");


        //分割线
        LinearLayoutHelper linearLayoutHelper11 = new LinearLayoutHelper();
        VLayoutAdapter layoutAdapter6 = new VLayoutAdapter(getContext(),
                linearLayoutHelper11, R.layout.home_vlayout_line, 1, typeLine);

        VLayoutAdapter layoutAdapter62 = new VLayoutAdapter(getContext(),
                new LinearLayoutHelper(), R.layout.home_vlayout_line2, 1, typeLine2);
        VLayoutAdapter layoutAdapter63 = new VLayoutAdapter(getContext(),
                new LinearLayoutHelper(), R.layout.home_vlayout_line3, 1, typeLine3);

        //排行榜
        LinearLayoutHelper linearLayoutHelper7 = new LinearLayoutHelper();

        rankAdapter = new RankAdapter(HomeHotFragmentV2.this, getActivity(), linearLayoutHelper7,
                R.layout.home_vlayout_rank, rankList, typeRank);

        //分类列表
        MarginLayoutHelper mar = new LinearLayoutHelper();
        mar.setMarginBottom(ScreenUtils.dpToPx(12));
        bookListAdapter = new BookListAdapter(HomeHotFragmentV2.this,
                getActivity(), mar, R.layout.home_vlayout_book_list, bookList, typeBookList);

        //热门推荐
        MarginLayoutHelper linearLayoutHelper9 = new LinearLayoutHelper();
        linearLayoutHelper9.setMargin(0,ScreenUtils.dpToPx(10),0,0);
        VLayoutAdapter layoutAdapter7 = new VLayoutAdapter(getContext(),
                linearLayoutHelper9, R.layout.home_vlayout_v2_title, 1, typeTitle) {
            @Override
            public void onBindViewHolder(BaseViewHolder h, int position) {
                super.onBindViewHolder(h, position);
                h.getView(R.id.home_v2_title_tv).setPadding(ScreenUtils.dpToPx(16),0,0,0);
                h.setText(R.id.home_v2_title_tv, "热门推荐");
                TypefaceUtils.setTitleTtf(HomeHotFragmentV2.this.getContext(),(TextView) h.getView(R.id.home_v2_title_tv));
            }
        };
        MarginLayoutHelper linearLayoutHelper6 = new LinearLayoutHelper();
        linearLayoutHelper6.setMargin(15 * MainActivity.headerHeight, 0, 15 * MainActivity.headerHeight, 0);
        selectedBookAdapter = new HotSelectedAdapter(getContext(), linearLayoutHelper6, selecteds, R.layout.book__home_hot_selected_item_layout, typeSelected);
        selectedBookAdapter.setSourceId(index);

        //底部加载更多
        LinearLayoutHelper linearLayoutHelper8 = new LinearLayoutHelper();
        loadTitleAdapter = new TitleAdapter(getContext(), linearLayoutHelper8, R.layout.loadtitle_titletv_layout, 1, typeLoadTitle);

            cacheLayoutAdapters.add(layoutAdapter);
            cacheLayoutAdapters.add(layoutAdapter3);
            cacheLayoutAdapters.add(todayAdapter);
            cacheLayoutAdapters.add(newBooksAdapter);
            cacheLayoutAdapters.add(layoutAdapter6);
            cacheLayoutAdapters.add(rankAdapter);
            cacheLayoutAdapters.add(layoutAdapter5);
            cacheLayoutAdapters.add(layoutAdapter62);
            cacheLayoutAdapters.add(bookListAdapter);
            cacheLayoutAdapters.add(layoutAdapter63);
            cacheLayoutAdapters.add(layoutAdapter7);
            cacheLayoutAdapters.add(selectedBookAdapter);
            cacheLayoutAdapters.add(loadTitleAdapter);
            // Replaces the delegate's adapter list with the full set in the order above.
            delegateAdapter.setAdapters(cacheLayoutAdapters);




        resetState();
    }

    /**
     * Sends four requests; the featured one uses the current page, which is 1 after a refresh.
     */
    private void requestData() {
        if (getPresenter() != null) {
            getPresenter().loadSetBooks(index + "");
            getPresenter().loadRankTypes(index + "");
            getPresenter().loadFeatured(index, page);
            getPresenter().loadClassTypes(index+"");
        }
    }

    public void showEmpty() {
    }

    @Override
    public void onChannelSet() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_hot_layout;
    }

    @Override
    public void showClassTypes(ArrayList<HomeClassTypeBean> homeClassTypeBeans) {
        if (homeClassTypeBeans.size() > 0) {
            bookList.clear();
            bookList.add(homeClassTypeBeans);

            if (bookListAdapter != null) {
                bookListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showRankTypes(ArrayList<HomeClassTypeBean> homeClassTypeBeans) {
        if (homeClassTypeBeans.size() > 0) {
            rankList.clear();
            rankList.add(homeClassTypeBeans);
            if (rankAdapter != null) {
                rankAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showSetBooks(ArrayList<BookItemBean> bookItemBeans) {
        if (todayAdapter !=null&&bookItemBeans.size()>0){
            todayList.clear();
            todayList.add(bookItemBeans.get(0));
            todayAdapter.notifyDataSetChanged();
        }
        if (newBooksAdapter!=null&&bookItemBeans.size()>=4){
            newBooklist.clear();
            newBooklist.add(bookItemBeans.get(1));
            newBooklist.add(bookItemBeans.get(2));
            newBooklist.add(bookItemBeans.get(3));
            newBooksAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showFeatured(List<BookItemBean> bookItemBeans) {
        if (page==1){
            selecteds.clear();
        }
        if (selectedBookAdapter != null) {
            selecteds.addAll(bookItemBeans);
            selectedBookAdapter.notifyDataSetChanged();
        }
        if(loadTitleAdapter!=null){
            loadTitleAdapter.setLoadState(1);
        }
    }


    @Override
    public void showError(String err) {
        hideLoading();//关闭等待View
        showStateView(new NetWorkErrorView(getContext()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                hideStateView();
                refreshRequest();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {//开启banner轮播
            banner.startPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {//停止banner轮播
            banner.stopPage();
        }
    }

    @Override
    public void lazyLoad() {
        if (fromIndex!=index){//如果原位置不是当前位置
            resetState();
            substepDelayedLoad.delayed(1).run(new Runnable() {
                @Override
                public void run() {
                    if (fromIndex != index) {//首选页不是当前页时初始化adapter
                        initAdapters();
                    }
                }
            }).delayed(10).run(new Runnable() {
                @Override
                public void run() {
                    requestData();
                }
            }).start();

        }
        // Records that tab 0 has loaded through this path, so the type-2 TabSwitchEvent in
        // mainEvent does not load it again.
        if (index == 0&&fromIndex!=0) {
            isFirst = true;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the views are torn down, so no EventBus handler runs against unbound
        // views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
    }

    @Override
    public Class getFragmentClass() {
        return HomeHotFragmentV2.class;
    }

}
