/*
 * Shows one channel's hot home page as a single RecyclerView whose rows come from a vlayout
 * DelegateAdapter that chains section adapters: ranking, a divider row, a "more" title, a
 * horizontal guess list, a second divider row, a section title, the featured books and a
 * load-state footer. initView wires the list, pull-to-refresh and load-more; lazyLoad then runs
 * buildAdapters and, after it, loadData. Presenter callbacks fill the shared guessBooks and
 * selectedBooks lists that the adapters render. Scrolling broadcasts position and state over
 * EventBus and reports shown books.
 */
package com.pelsavo.novel.ui.home;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.fm.kanya.adapter2.ChaseAdapter;
import com.fm.kanya.adapter2.HotSelectedAdapter;
import com.fm.kanya.adapter2.RankingLayoutAdapter;
import com.fm.kanya.base.MvpFragment;
import com.fm.kanya.home.HomeHotContract.HomeHotView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.fm.kanya.holder.BaseViewHolder;
import com.fm.kanya.loadmore.TitleAdapter;
import com.fm.kanya.util.LogUtils;
import com.fm.kanya.message.EventMessage;
import com.fm.kanya.homeevent.ScrollTopEvent;
import com.fm.kanya.homeevent.ScrollPositionEvent;
import com.fm.kanya.homeevent.ScrollStateEvent;
import com.fm.kanya.tabevent.TabRefreshEvent;
import com.fm.kanya.tabevent.TabResetEvent;
import com.fm.kanya.event.TabSwitchEvent;
import com.fm.kanya.vlayout.VLayoutAdapter;
import com.google.gson.Gson;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.common.utils.AppReadFiled;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelsavo.novel.MainActivity;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.customview.vp.MyDefaultItemAnimator;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;
import com.pelsavo.novel.precenter.HmHomeHotPrecenter;
import com.pelsavo.novel.utils.StateHelper;
import com.pelsavo.novel.utils.book.EventUtils;
import com.pelsavo.novel.utils.other.MyCacheUtils;
import com.pelsavo.novel.utils.other.TypefaceUtils;
import com.pelsavo.novel.utils.time.SubstepDelayedLoad;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The annotation names the presenter class, the same type given to MvpFragment, which
 * getPresenter() returns.
 */
@CreatePresenter(HmHomeHotPrecenter.class)
public class KanyaHomeHotFragment extends MvpFragment<HomeHotView, HmHomeHotPrecenter>
        implements HomeHotView {
    @BindView(R.id.homehead_view)
    public ClassicsHeader classicsHeader;
    @BindView(R.id.home_hot_recycler)
    public RecyclerView recyclerView;
    @BindView(R.id.home_hot_refreshLayout)
    public SmartRefreshLayout refreshLayout;
    /**
     * Built with true, so each sub-adapter's own view type is used as the item view type; the
     * distinct viewType numbers below keep sections from sharing recycled holders.
     */
    public DelegateAdapter delegateAdapter;
    /**
     * The order of this list is the on-screen order of the sections.
     */
    public List<DelegateAdapter.Adapter> adapterList;
    public RankingLayoutAdapter topAdapter;
    /**
     * Adapter of the inner horizontal guess list; it stays null until the guess row is first bound
     * and is replaced on every bind.
     */
    public ChaseAdapter guessAdapter;
    public TitleAdapter titleAdapter;
    public HotSelectedAdapter selectedAdapter;
    // View types kept for sections that this page does not build
    public int reservedTypeOne = 1;
    public int reservedTypeFive = 5;
    public int reservedTypeSix = 6;
    public int reservedTypeNine = 9;
    public int viewTypeV2Title = 2;
    public int viewTypeChase = 3;
    public int viewTypeTop = 8;
    public int viewTypeBookRow = 4;
    public int viewTypeLine = 10;
    public int viewTypeMoreTitle = 11;
    public int viewTypeTitle = 12;
    public int viewTypeSelected = 7;
    /**
     * Defaults to 1 and is overwritten from the "index" argument in initViews.
     */
    public int channelIndex = 1;
    /**
     * Passed with selectedBooks to EventUtils.appEventShow whenever scrolling stops; emptied on
     * each refresh.
     */
    public ArrayList<String> eventTags = new ArrayList<>();
    public SubstepDelayedLoad delayedLoader = new SubstepDelayedLoad();
    /**
     * Backing list shared with the ChaseAdapter, so it is always refilled in place rather than
     * replaced.
     */
    public ArrayList<BookItemBean> guessBooks = new ArrayList<>();
    /**
     * One-based page of featured books; load-more increments it before requesting, and page 1
     * makes showHot replace the list instead of appending.
     */
    public int pageNo = 1;
    /**
     * Set to 1 on every guess response; the first scroll report after that flips it to 2.
     */
    public int guessState = 1;
    public ArrayList<BookItemBean> selectedBooks = new ArrayList<>();

    /**
     * buildAdapters must run before loadData: showHot only adds books once selectedAdapter exists,
     * and resetAndLoad needs topAdapter.
     */
    private void startDelayedLoad() {
        delayedLoader.delayed(1L).run(this::buildAdapters).delayed(10L).run(this::loadData).start();
    }

    private void initViews() {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Requires creation through newInstance, which puts "index" in the arguments bundle.
        channelIndex = getArguments().getInt("index");
        LogUtils.log("kkkkk====" + channelIndex);
        adapterList = new LinkedList<>();
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // A dedicated pool keeps up to 100 recycled views of type 8, the ranking section's type.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(8, 100);

        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.setItemAnimator(new MyDefaultItemAnimator());
        classicsHeader.setProgressResource(R.mipmap.home_refresh);
        classicsHeader.setAccentColor(getResources().getColor(R.color.c989fa6));
        // Pull-to-refresh restarts from page 1 through resetAndLoad.
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                resetAndLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                pageNo++;
                getPresenter().getHot(channelIndex, pageNo);
            }
        });
        addScrollListener(layoutManager);
    }

    /**
     * Guess takes the channel as a string, hot takes it with the current page; nothing happens
     * while no presenter is attached.
     */
    private void loadData() {
        if (getPresenter() != null) {
            getPresenter().getGuess("" + channelIndex);
            getPresenter().getHot(channelIndex, pageNo);
        }
    }

    /**
     * Example: after loading page 3, a refresh sets pageNo to 1, so the next showHot clears
     * selectedBooks before adding. Also reloads the ranking and posts the tab refresh and reset
     * events.
     */
    private void resetAndLoad() {
        eventTags.clear();
        pageNo = 1;
        topAdapter.refreshRanking();
        loadData();
        EventBus.getDefault().post(new TabRefreshEvent(1));
        EventBus.getDefault().post(new TabResetEvent(0));
    }

    private void addScrollListener(VirtualLayoutManager layoutManager) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Shown books are reported only once the list comes to rest, not on each scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventUtils.appEventShow(21, selectedBooks, eventTags, channelIndex);
                    EventBus.getDefault().post(new ScrollStateEvent(1));
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible position is posted on every scroll callback, including small
                // ones.
                int position = layoutManager.findFirstVisibleItemPosition();
                EventBus.getDefault().post(new ScrollPositionEvent(2, "", channelIndex, position));
                // Only downward moves of more than 1 pixel count; the flag is saved and the
                // message posted while StateHelper.isScrollHome reports false.
                if (dy > 1 && !StateHelper.isScrollHome(getContext())) {
                    AppReadFiled.getInstance().saveInt(getContext(), "dongyixtag", 1);
                    EventBus.getDefault().post(new EventMessage("mine_have_scroll_home"));
                }
                try {
                    // Tell the header whether the list has moved past its first item
                    if (layoutManager.findFirstVisibleItemPosition() >= 1) {
                        EventBus.getDefault().post(new ScrollTopEvent(2));
                    } else {
                        EventBus.getDefault().post(new ScrollTopEvent(1));
                    }
                } catch (Exception e) {
                    // Any exception from the position check is swallowed so scrolling continues.
                    e.toString();
                }
            }
        });
    }

    private void buildAdapters() {
        topAdapter = new RankingLayoutAdapter(getContext(), new LinearLayoutHelper(), 1, viewTypeTop);

        VLayoutAdapter hotAdapter = new VLayoutAdapter(getContext(),
                new LinearLayoutHelper(), R.layout.home_vlayout_line, 1, viewTypeBookRow);

        VLayoutAdapter topLineAdapter = new VLayoutAdapter(getContext(),
                new LinearLayoutHelper(), R.layout.home_vlayout_line, 1, viewTypeLine);

        titleAdapter = new TitleAdapter(getContext(), new LinearLayoutHelper(), R.layout.loadtitle_titletv_layout, 1, viewTypeTitle);

        // This title sits 10dp below the section above it.
        MarginLayoutHelper titleLayoutHelper = new LinearLayoutHelper();
        titleLayoutHelper.setMargin(0, ScreenUtils.dpToPx(10), 0, 0);
        // Binds the section title text with 16dp left padding and the title typeface.
        VLayoutAdapter v2TitleAdapter = new VLayoutAdapter(getContext(),
                titleLayoutHelper, R.layout.home_vlayout_v2_title, 1, viewTypeV2Title) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.getView(R.id.home_v2_title_tv).setPadding(ScreenUtils.dpToPx(16), 0, 0, 0);
                holder.setText(R.id.home_v2_title_tv, "热门推荐");
                TypefaceUtils.setTitleTtf(KanyaHomeHotFragment.this.getContext(),
                        (TextView) holder.getView(R.id.home_v2_title_tv));
            }
        };

        // Its link re-requests the guess list for this channel; showGuess then swaps the books in
        // place.
        VLayoutAdapter moreTitleAdapter = new VLayoutAdapter(getContext(),
                new LinearLayoutHelper(), R.layout.home_vlayout_more_title, 1, viewTypeMoreTitle) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.itemView.setTag(2);
                holder.getView(R.id.home_more_title_tv).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_more_valyout_title).setVisibility(View.GONE);
                holder.setText(R.id.tv_more_valyout_title, "换一批");
                holder.getView(R.id.home_more_title_tv).setOnClickListener(
                        v -> KanyaHomeHotFragment.this.getPresenter().getGuess("" + channelIndex));
            }
        };

        // Every bind builds a new horizontal layout manager and a new ChaseAdapter over
        // guessBooks, then reloads guessBooks from MyCacheUtils, so the row shows cached books
        // until showGuess replaces them.
        VLayoutAdapter guessAdapter = new VLayoutAdapter(getContext(),
                new LinearLayoutHelper(), R.layout.home_chase_vlayout, 1, viewTypeChase) {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.itemView.setTag(3);

                RecyclerView chaseableRecy = (RecyclerView) holder.getView(R.id.chese_vhlayout_lv);

                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                chaseableRecy.setLayoutManager(layoutManager);

                // View.setOnScrollChangeListener exists only from API 23, so older devices never
                // report scrolled guess books.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    chaseableRecy.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                        int firstPosition = layoutManager.findFirstVisibleItemPosition();
                        // Negative when the list has no visible item.
                        if (firstPosition < 0) {
                            return;
                        }
                        try {
                            // The first four books are reported when the list is loaded
                            if (guessBooks.get(firstPosition + 4).getShowtag() == 0) {
                                guessBooks.get(firstPosition + 4).setShowtag(1);
                                // The first report after a response puts the mark back to 0, so
                                // that book can be reported again on a later scroll; later reports
                                // keep the mark and report once.
                                if (guessState == 1) {
                                    guessState = 2;
                                    // 取消打点标记
                                    guessBooks.get(firstPosition + 4).setShowtag(0);
                                }

                                AppEventHttpUtils.eventHome(2,
                                        guessBooks.get(firstPosition + 4).getId() + "",
                                        channelIndex + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
                // Replaces the field that showGuess notifies, so it always points at the adapter
                // currently bound.
                KanyaHomeHotFragment.this.guessAdapter = new ChaseAdapter(context, guessBooks);
                chaseableRecy.setAdapter(KanyaHomeHotFragment.this.guessAdapter);
                // Cleared and refilled in place because the new ChaseAdapter holds this same list.
                guessBooks.clear();
                guessBooks.addAll(MyCacheUtils.getGuessData());
                if (KanyaHomeHotFragment.this.guessAdapter != null) {
                    KanyaHomeHotFragment.this.guessAdapter.notifyDataSetChanged();
                }
            }
        };

        // Side margins are 15 times MainActivity.headerHeight; a value of 2 gives 30 on each side.
        MarginLayoutHelper marginLayoutHelper = new LinearLayoutHelper();
        int unit = MainActivity.headerHeight;
        marginLayoutHelper.setMargin(unit * 15, 0, unit * 15, 0);
        selectedAdapter = new HotSelectedAdapter(getContext(), marginLayoutHelper, selectedBooks, R.layout.kanya_book__home_selected_item_layout, viewTypeSelected);
        selectedAdapter.setSourceId(channelIndex);
        // This instance is the footer added below and the one showEmpty and showHot update.
        titleAdapter = new TitleAdapter(getContext(), new LinearLayoutHelper(), R.layout.loadtitle_titletv_layout, 1, viewTypeTitle);

        adapterList.add(topAdapter);
        adapterList.add(topLineAdapter);
        adapterList.add(moreTitleAdapter);
        adapterList.add(guessAdapter);
        adapterList.add(hotAdapter);
        adapterList.add(v2TitleAdapter);
        adapterList.add(selectedAdapter);
        adapterList.add(titleAdapter);
        delegateAdapter.setAdapters(adapterList);
        // Building the sections hides any error view still on screen.
        hideErrorView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.kanya_fragment_home_hot_layout;
    }

    @Override
    public Class getFragmentClass() {
        return KanyaHomeHotFragment.class;
    }

    /**
     * Called after a request ends; it stops both the refresh and load-more animations whichever
     * one started it, and page 1 scrolls back to the top.
     */
    @Override
    public void complete() {
        super.complete();
        if (pageNo == 1) recyclerView.scrollTo(0, 0);
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        // Only the loading view goes: an error view that this page's other request (guess or
        // featured) showed stays until its retry.
        dismissLoadingDialog();
    }

    /**
     * Type 3 jumps the list to the top; any other type only dismisses the loading dialog; null
     * events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(TabSwitchEvent event) {
        if (event != null) {
            if (event.getType() == 3) {
                recyclerView.scrollToPosition(0);
            } else  {
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
    }

    /**
     * Retry hides the error view, shows loading and reloads everything from page 1.
     */
    @Override
    public void showError(String msg) {
        dismissLoadingDialog();
        showErrorView(new NetWorkErrorView(getContext()), v -> {
            hideErrorView();
            showLoadingView();
            resetAndLoad();
        });
    }

    /**
     * Load state 2 is set on the footer when a page comes back empty.
     */
    @Override
    public void showEmpty() {
        if (titleAdapter != null) titleAdapter.setLoadState(2);
    }

    /**
     * Example: page 1 with 10 books then page 2 with 10 books leaves 20 in selectedBooks; the
     * footer then gets load state 1.
     */
    @Override
    public void showHot(ArrayList<BookItemBean> list) {
        if (pageNo == 1) selectedBooks.clear();
        if (selectedAdapter != null) {
            selectedBooks.addAll(list);
            selectedAdapter.notifyDataSetChanged();
        }
        if (titleAdapter != null) titleAdapter.setLoadState(1);
    }

    /**
     * Books are replaced and cached only when their Gson JSON differs from the string stored under
     * "zhuicailist", so an unchanged response skips the redraw. guessState resets to 1 either way.
     * With more than 5 books, the ids of the first four (indices 0 to 3) are reported; with 5 or
     * fewer nothing is.
     */
    @Override
    public void showGuess(ArrayList<BookItemBean> list) {
        if (list == null) return;
        if (!new Gson().toJson(list).equals(AppReadFiled.getInstance().getString(getContext(), "zhuicailist"))) {
            MyCacheUtils.saveGuessData(list);
            guessBooks.clear();
            guessBooks.addAll(list);
            if (guessAdapter != null) guessAdapter.notifyDataSetChanged();
        }
        guessState = 1;
        if (list.size() > 5) {
            AppEventHttpUtils.eventHome(2,
                    AppEventHttpUtils.getBookItemIds(list.subList(0, 4)),
                    channelIndex + "");
        }
    }

    @Override
    public void initView() {
        initViews();
    }

    /**
     * Runs when the fragment first becomes visible, so sections and requests start only then.
     */
    @Override
    public void lazyLoad() {
        LogUtils.log("kkkkk====onFragmentFirstVisible==" + channelIndex);
        startDelayedLoad();
    }

    /**
     * The "index" value is read back as channelIndex in initViews.
     */
    public static KanyaHomeHotFragment newInstance(int index, String corner) {
        KanyaHomeHotFragment homeHotFragment = new KanyaHomeHotFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("channel", corner);
        homeHotFragment.setArguments(args);
        return homeHotFragment;
    }

}
