/*
 * Builds a vertically scrolling home feed tab from several single-section adapters: a banner, an
 * optional preference picker, a guess title with a horizontal strip, a ranking block, class types,
 * a titled recommendation list and a retry row. All of them are stacked in one RecyclerView
 * through a VirtualLayoutManager and a DelegateAdapter. initView reads the channel arguments,
 * wires pull-to-refresh and load-more to the presenter, and builds the sections at once only for
 * the channel that matches the stored preference; other channels build them through the staged
 * delayed loader from lazyLoad or a tab switch event. The presenter answers through the BookView
 * callbacks, which refill the shared guessBooks and recommendBooks lists, cache responses and show
 * or hide the retry row. Scroll callbacks post EventBus events and send one-time exposure reports,
 * keyed on the view tags that the sections set when they bind.
 */
package com.pelsavo.novel.ui.home.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.fm.kanya.base.MvpFragment;
import com.fm.kanya.contract.BookContract;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.fm.kanya.holder.BaseViewHolder;
import com.fm.kanya.home.HomeExposeEvent;
import com.fm.kanya.event.HomeRefreshEvent;
import com.fm.kanya.homeevent.ScrollTopEvent;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.fm.kanya.util.LogUtils;
import com.fm.kanya.message.EventMessage;
import com.fm.kanya.tabevent.TabRefreshEvent;
import com.fm.kanya.tabevent.TabResetEvent;
import com.fm.kanya.event.TabSwitchEvent;
import com.fm.kanya.adapter2.ChaseAdapter;
import com.fm.kanya.vlayout.HomeClassTypeAdapter;
import com.fm.kanya.vlayout.HomeRankingAdapter;
import com.fm.kanya.vlayout.RecommendAdapter;
import com.fm.kanya.vlayout.VLayoutAdapter;
import com.google.gson.Gson;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.utils.AppReadFiled;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelsavo.novel.MainActivity;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.bean.home.HomeClassTypeBean;
import com.pelsavo.novel.customview.dialog.ButtomDialogView;
import com.pelsavo.novel.customview.home.v2.OtherBannerView;
import com.pelsavo.novel.customview.home.v2.HomeChannelViewV2;
import com.pelsavo.novel.customview.vp.MyDefaultItemAnimator;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;
import com.pelsavo.novel.precenter.home.HomeHotPrecenter;
import com.pelsavo.novel.utils.StateHelper;
import com.pelsavo.novel.utils.other.MyCacheUtils;
import com.pelsavo.novel.utils.time.SubstepDelayedLoad;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Home Hot Fragment - Vertical scrolling layout with various sections
 * Displays banners, guesses, channel selects, and recommended books
 */
@CreatePresenter(HomeHotPrecenter.class)
@Deprecated
public class HomeHotFragment extends MvpFragment<BookContract.BookView, HomeHotPrecenter> implements BookContract.BookView {

    /**
     * Bound by ButterKnife so initViews can give the refresh header its progress drawable.
     */
    @BindView(R.id.homehead_view)
    public ClassicsHeader classicsHeader;
    @BindView(R.id.home_hot_refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.home_hot_recycler)
    public RecyclerView recyclerView;

    // View type constants for adapters
    public int channelSelectType = 0;
    /**
     * Each section passes its own view type id to its adapter so the DelegateAdapter can tell the
     * sections apart; the item tags 2 and 5 set during binding match guessTitleType and
     * rankTitleType, and the scroll listener checks for those tags.
     */
    public int guessTitleType = 2;
    public int chaseType = 3;
    public int fourthType = 4;
    public int rankTitleType = 5;
    public int recommendType = 6;
    public int classTypeViewType = 7;
    public int guessViewType = 8;
    public int bannerType = 9;
    public int loadAgainType = 10;

    /**
     * Hosts the section adapters in the order of the adapters list, so that order is the on-screen
     * order.
     */
    public DelegateAdapter delegateAdapter;
    /**
     * Created in initViews and filled by setupAdapters and addChannelSelect before it is handed to
     * delegateAdapter.
     */
    public List<DelegateAdapter.Adapter> adapters;
    /**
     * Created when the chase section binds and null until then, which is why showMoreBooks and the
     * HomeRefreshEvent handler check it.
     */
    public ChaseAdapter adapter;
    public HomeRankingAdapter guessAdapter;
    /**
     * Captured when the retry row binds; showBooks and showNoMoreData resize it directly when it
     * exists, and otherwise loadAgainState decides its height at the next bind.
     */
    public TextView loadAgainTv;
    /**
     * Set when the preference picker binds; the picker is hidden by shrinking this layout to 1 px
     * height.
     */
    public LinearLayout channelTopLayout;
    public String channelName;
    /**
     * The dialog and its channel view are created together on the first showChannelDialog call and
     * reused afterwards.
     */
    public ButtomDialogView channelDialog;
    public HomeChannelViewV2 channelView;
    /**
     * Captured on bind; refresh reloads it, and onPause and onResume stop and start its paging.
     */
    public OtherBannerView bannerView;
    public HomeClassTypeAdapter classTypeAdapter;
    public RecommendAdapter recommendAdapter;

    // Data states
    public int channelIndex = 0;
    /**
     * Handed to ChaseAdapter by reference, so it is always cleared and refilled in place instead
     * of being replaced.
     */
    public ArrayList<BookItemBean> guessBooks = new ArrayList<>();
    /**
     * Backing list of recommendAdapter; page 1 replaces its contents and later pages append to it.
     */
    public ArrayList<BookItemBean> recommendBooks = new ArrayList<>();
    public SubstepDelayedLoad delayedLoader = new SubstepDelayedLoad();

    /**
     * Stored channel preference, read once in initViews; lazyLoad and startDelayedLoad compare
     * channelIndex against this cached value.
     */
    public int preference = 0;
    /**
     * addChannelSelect sets it to 2 when the picker is added; onResume then hides the picker once
     * a logged-in user has a nonzero attribution.
     */
    public int pianhaoState = 1;      // 1 = not shown, 2 = shown
    /**
     * Guards only the banner's first data load: it is 1 until the banner binds once and 2
     * afterwards, so a rebind does not call setData again.
     */
    public int classTypeState = 1;
    /**
     * Read when the retry row binds to choose a height of 0 or 40 dp.
     */
    public int loadAgainState = 1;    // 1 = hide retry button, 2 = show retry button
    /**
     * Stays 1 until the strip first reports a visible item; that first report puts the item's
     * showtag back to 0, so the item can be reported again later. Refresh and showMoreBooks reset
     * it to 1.
     */
    public int guessState = 1;
    /**
     * One-based page number; load-more increments it before the request and refresh resets it to
     * 1.
     */
    public int page = 1;
    /**
     * Only the value 0 lets a TabSwitchEvent of type 2 start loading channel 0; it becomes 1 after
     * that load or after showMoreBooks, and 2 when the preference makes that trigger unnecessary.
     */
    public int scrollLoadState = 0;
    /**
     * One-time exposure flags for the two title rows, cleared on pull-to-refresh.
     */
    public int moreTitleExposed = 0;
    public int rankTitleExposed = 0;
    /**
     * Refreshed on every scroll callback.
     */
    public int firstVisiblePosition = 0;

    public HomeHotFragment() {
    }

    /**
     * Factory method to create a new instance of HomeHotFragment
     *
     * @param index   channel index
     * @param channel channel name
     * @return new HomeHotFragment instance
     */
    public static HomeHotFragment newInstance(int index, String channel) {
        HomeHotFragment fragment = new HomeHotFragment();
        // These keys must match the getInt and getString calls in initViews, which expect the
        // fragment to be created here.
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("channel", channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_hot_layout;
    }

    @Override
    public void initView() {
        initViews();
    }

    /**
     * Initialize all views and adapters for the fragment
     * Sets up layout manager, adapters, and scroll listeners
     */
    private void initViews() {
        // Registered here and unregistered in onDestroy, so the Subscribe handlers below receive
        // events only while the fragment exists.
        EventBus.getDefault().register(this);

        // getArguments is dereferenced without a check, so the fragment depends on newInstance
        // having set the bundle.
        channelIndex = getArguments().getInt("index");
        channelName = getArguments().getString("channel");

        adapters = new LinkedList<>();
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // View type 8, the value of guessViewType, may keep up to 100 recycled holders in the pool
        // shared by the list.
        viewPool.setMaxRecycledViews(8, 100);
        // The second argument asks vlayout to use each sub-adapter's own item type across the
        // whole list, which is why every section is given a distinct type id.
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.setItemAnimator(new MyDefaultItemAnimator());

        classicsHeader.setProgressResource(R.mipmap.home_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Paging and the exposure flags are reset before reloading, so page 1 replaces the
                // recommendations and both title exposures can fire again.
                guessState = 1;
                page = 1;
                moreTitleExposed = 0;
                rankTitleExposed = 0;
                if (guessAdapter != null) {
                    guessAdapter.refreshRanking();
                }
                if (bannerView != null) {
                    bannerView.setData(channelIndex, 1);
                }
                HomeHotFragment.this.loadData();
                // Posts a tab refresh and a tab reset to other EventBus subscribers after the
                // reload starts.
                EventBus.getDefault().post(new TabRefreshEvent(1));
                EventBus.getDefault().post(new TabResetEvent(0));
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // The page advances before the request; if that page fails, the retry row reloads
                // the same page number.
                page++;
                getPresenter().loadBookPage(channelIndex, page);
            }
        });

        preference = QqjInitInfoHelper.getInstance().getPreference(getContext());
        // The preferred channel builds its sections immediately; the first delayed step then skips
        // setupAdapters for it because channelIndex equals preference, and only loadData runs.
        if (channelIndex == preference) {
            setupAdapters();
            startDelayedLoad();
        }

        // With preference 0, the value 2 keeps a later TabSwitchEvent of type 2 from starting a
        // second load.
        if (preference == 0) {
            scrollLoadState = 2;
        }

        addScrollListener(layoutManager);
    }

    /**
     * Add scroll listener to detect scroll position and trigger events
     */
    private void addScrollListener(VirtualLayoutManager layoutManager) {
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                // dy greater than 1 means a downward scroll of more than one pixel; the flag is
                // saved under "dongyixtag" and the message is posted only while StateHelper says
                // the home screen has not been scrolled.
                if (dy > 1 && !StateHelper.isScrollHome(getContext())) {
                    AppReadFiled.getInstance().saveInt(getContext(), "dongyixtag", 1);
                    EventBus.getDefault().post(new EventMessage("mine_have_scroll_home"));
                }

                try {
                    // Position 1 or beyond posts ScrollTopEvent(2); position 0, or -1 when nothing
                    // is laid out, posts ScrollTopEvent(1).
                    if (layoutManager.findFirstVisibleItemPosition() >= 1) {
                        EventBus.getDefault().post(new ScrollTopEvent(2));
                    } else {
                        EventBus.getDefault().post(new ScrollTopEvent(1));
                    }

                    // The tag on the first visible view identifies the section: the guess title
                    // sets 2, the chase strip sets 3 and the hot title sets 5; untagged sections
                    // are skipped.
                    if (layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition()) != null
                            && layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition()).getTag() != null) {

                        if ((int) layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition()).getTag() == 2) {
                            if (moreTitleExposed == 0) {
                                moreTitleExposed = 1;
                                EventBus.getDefault().post(new HomeExposeEvent(channelIndex));
                            }
                        } else if ((int) layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition()).getTag() == 5) {
                            if (rankTitleExposed == 0) {
                                rankTitleExposed = 1;
                                // A report is sent only when more than five recommendations are
                                // loaded, and it carries the first five ids; with exactly five
                                // books the flag is still set, so nothing is sent until the next
                                // refresh.
                                if (recommendBooks.size() > 5) {
                                    AppEventHttpUtils.eventHome(7, AppEventHttpUtils.getBookItemIds(recommendBooks.subList(0, 5)), "" + channelIndex);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Failures in the view lookups or the tag cast are caught here, so scrolling
                    // continues without a report.
                    e.toString();
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Setup all adapters and register them to delegateAdapter
     * Creates adapters for banner, channel selection, guesses, recommendations, etc.
     */
    private void setupAdapters() {
        VLayoutAdapter bannerAdapter = new VLayoutAdapter(getContext(), new LinearLayoutHelper(), R.layout.home_banner, 1, bannerType) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                bannerView = (OtherBannerView) holder.getView(R.id.homebanner_view);
                // The banner loads its data only on its first bind; pull-to-refresh reloads it
                // directly through bannerView.
                if (classTypeState == 1) {
                    classTypeState = 2;
                    bannerView.setData(channelIndex, 1);
                }
            }
        };

        VLayoutAdapter guessTitleAdapter = new VLayoutAdapter(getContext(), new LinearLayoutHelper(), R.layout.home_vlayout_more_title, 1, guessTitleType) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // Tag 2 is what the scroll listener uses to detect that the guess title reached
                // the top.
                holder.itemView.setTag(2);
                holder.getView(R.id.home_more_title_tv).setVisibility(View.GONE);
            }
        };

        VLayoutAdapter chaseAdapter = new VLayoutAdapter(getContext(), new LinearLayoutHelper(), R.layout.home_chase_vlayout, 1, chaseType) {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.itemView.setTag(3);
                // Each bind gives the inner strip a new horizontal layout manager and a new scroll
                // listener.
                RecyclerView chaseRecycler = (RecyclerView) holder.getView(R.id.chese_vhlayout_lv);
                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context);
                horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                chaseRecycler.setLayoutManager(horizontalLayoutManager);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    chaseRecycler.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            int firstVisibleIndex = horizontalLayoutManager.findFirstVisibleItemPosition();
                            if (firstVisibleIndex >= 0) {
                                try {
                                    // The item four positions after the first visible one is
                                    // reported; for example, first visible 0 reports
                                    // guessBooks[4]. A list shorter than that throws an index
                                    // error, which is caught below.
                                    if (guessBooks.get(firstVisibleIndex + 4).getShowtag() == 0) {
                                        guessBooks.get(firstVisibleIndex + 4).setShowtag(1);
                                        // On the first report after a reset, showtag is put back
                                        // to 0, so that item is reported again on the next scroll.
                                        if (guessState == 1) {
                                            guessState = 2;
                                            guessBooks.get(firstVisibleIndex + 4).setShowtag(0);
                                        }
                                        AppEventHttpUtils.eventHome(2, "" + guessBooks.get(firstVisibleIndex + 4).getId(), "" + channelIndex);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                // A new ChaseAdapter wraps guessBooks on each bind, and the list is then refilled
                // in place from the cached guess data.
                adapter = new ChaseAdapter(context, guessBooks);
                chaseRecycler.setAdapter(adapter);
                guessBooks.clear();
                guessBooks.addAll(MyCacheUtils.getGuessData());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        };

        // Both adapters receive this fragment together with the context.
        guessAdapter = new HomeRankingAdapter(HomeHotFragment.this, getContext(), new LinearLayoutHelper(), 1, guessViewType);
        classTypeAdapter = new HomeClassTypeAdapter(HomeHotFragment.this, getContext(), new LinearLayoutHelper(), 1, classTypeViewType);

        VLayoutAdapter hotTitleAdapter = new VLayoutAdapter(getContext(), new LinearLayoutHelper(), R.layout.home_vlayout_more_title, 1, rankTitleType) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // Tag 5 lets the scroll listener send the recommendation exposure report once this
                // title is first visible.
                holder.itemView.setTag(5);
                TextView typeTv = (TextView) holder.getView(R.id.more_type_tv);
                holder.getView(R.id.home_more_title_tv).setVisibility(View.GONE);
                typeTv.setText("热门精选");
            }
        };

        LinearLayoutHelper recommendHelper = new LinearLayoutHelper();
        int backgroundColor = getResources().getColor(R.color.eeff12);
        recommendHelper.setBgColor(backgroundColor);
        MainActivity activity = (MainActivity) getActivity();
        // The left and right margins are MainActivity.headerHeight times 15, and top and bottom
        // are 0; for example, a headerHeight of 2 gives 30 on each side.
        recommendHelper.setMargin(MainActivity.headerHeight * 15, 0, MainActivity.headerHeight * 15, 0);
        recommendHelper.setDividerHeight(2);
        recommendAdapter = new RecommendAdapter(getContext(), recommendHelper, recommendBooks, R.layout.home_recommend_list_item_layout, recommendType);
        recommendAdapter.setChannelIndex(channelIndex);
        // Runs before bannerAdapter is added, so when the picker qualifies it becomes the first
        // section, above the banner.
        addChannelSelect();

        VLayoutAdapter loadMoreAdapter = new VLayoutAdapter(getContext(), new LinearLayoutHelper(), R.layout.loadtitle_titletv_layout, 1, loadAgainType) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                loadAgainTv = (TextView) holder.getView(R.id.load_agan_tv);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A height of 0 collapses the retry row while still keeping it in the list.
                if (loadAgainState == 1) {
                    layoutParams.height = 0;
                } else {
                    layoutParams.height = ScreenUtils.dpToPx(40);
                }
                loadAgainTv.setLayoutParams(layoutParams);

                loadAgainTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry requests the current page value, which load-more has already
                        // advanced.
                        HomeHotFragment.this.getPresenter().loadBookPage(channelIndex, page);
                    }
                });
            }
        };

        // Add adapters based on configuration
        adapters.add(bannerAdapter);
        // isGuessUp decides whether the guess title and strip sit above the ranking block or below
        // it; the remaining sections follow in a fixed order.
        if (QqjInitInfoHelper.getInstance().isGuessUp(getContext())) {
            adapters.add(guessTitleAdapter);
            adapters.add(chaseAdapter);
            adapters.add(guessAdapter);
        } else {
            adapters.add(guessAdapter);
            adapters.add(guessTitleAdapter);
            adapters.add(chaseAdapter);
        }
        adapters.add(classTypeAdapter);
        adapters.add(hotTitleAdapter);
        adapters.add(recommendAdapter);
        adapters.add(loadMoreAdapter);

        // Every call to setupAdapters appends to the same adapters list before handing it over.
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * Start delayed loading of channel books and data
     */
    private void startDelayedLoad() {
        // The two steps run in order with the delays 1 and 10 given to SubstepDelayedLoad: the
        // first builds the sections for non-preferred channels, and the second requests the data.
        delayedLoader.delayed(1L).run(new Runnable() {
            @Override
            public void run() {
                if (channelIndex != preference) {
                    setupAdapters();
                }
            }
        }).delayed(10L).run(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }).start();
    }

    /**
     * Load channel-specific data
     */
    private void loadData() {
        // The presenter can still be null here, and then no request is sent; otherwise class
        // books, the current recommendation page and the search are requested for this channel.
        if (getPresenter() != null) {
            getPresenter().loadClassBooks(channelIndex);
            getPresenter().loadBookPage(channelIndex, page);
            getPresenter().searchBooks("" + channelIndex);
        }
    }

    private void addChannelSelect() {
        // The picker is added only for channel 0 when the stored preference is 0, the favor switch
        // is 1 and this user's "pianhao" counter is still below 1.
        if (channelIndex == 0 && QqjInitInfoHelper.getInstance().getPreference(getContext()) == 0 &&
                QqjInitInfoHelper.getInstance().getFavorSw(getContext()) == 1 &&
                AppReadFiled.getInstance().getInt(getContext(), UserInfoHelper.getInstance().getUid(getContext()) + "pianhao") < 1) {

            pianhaoState = 2;
            // Increments the per-user counter; for example, 0 is saved as 1, so on the next build
            // the condition above fails and the picker is not added again.
            int preferenceCount = AppReadFiled.getInstance().getInt(getContext(), UserInfoHelper.getInstance().getUid(getContext()) + "pianhao") + 1;
            AppReadFiled.getInstance().saveInt(getContext(), UserInfoHelper.getInstance().getUid(getContext()) + "pianhao", preferenceCount);

            VLayoutAdapter channelSelectAdapter = new VLayoutAdapter(getContext(), new LinearLayoutHelper(), R.layout.home_channel_select_layout, 1, channelSelectType) {
                @Override
                public void onBindViewHolder(BaseViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    channelTopLayout = (LinearLayout) holder.getView(R.id.home_channel_top_lay);

                    TextView coinTextView = (TextView) holder.getView(R.id.pianhao_song_tv);
                    // A coin amount of 0 leaves the label empty instead of showing a zero reward.
                    if (QqjInitInfoHelper.getInstance().getInitInfoBean(HomeHotFragment.this.getContext()).getFavorCoin() != 0) {
                        coinTextView.setText("送" + QqjInitInfoHelper.getInstance().getInitInfoBean(HomeHotFragment.this.getContext()).getFavorCoin() + "金币 ");
                    } else {
                        coinTextView.setText("");
                    }

                    holder.getView(R.id.home_del_chan_iv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing the picker shrinks it to 1 px height instead of removing the
                            // section, and sends event 4.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                            holder.getView(R.id.home_channel_top_lay).setLayoutParams(layoutParams);
                            AppEventHttpUtils.event(4, "");
                        }
                    });

                    // The first button passes 1 and the second passes 2, either to the dialog when
                    // the preference tag is open or straight to the presenter; only the second
                    // path shows a loading message.
                    holder.getView(R.id.homechannel_nan_iv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StateHelper.isOpenPreferenceTag(HomeHotFragment.this.getContext())) {
                                showChannelDialog(1);
                            } else {
                                HomeHotFragment.this.getPresenter().loadChannelBooks(1);
                            }
                        }
                    });

                    holder.getView(R.id.homechannel_nnv_iv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StateHelper.isOpenPreferenceTag(HomeHotFragment.this.getContext())) {
                                showChannelDialog(2);
                            } else {
                                HomeHotFragment.this.showLoading("偏好设置中...");
                                HomeHotFragment.this.getPresenter().loadChannelBooks(2);
                            }
                        }
                    });
                }
            };

            // The picker is added to the list before the banner.
            adapters.add(channelSelectAdapter);
        }
    }

    private void showChannelDialog(int gender) {
        // The callback collapses the picker after a choice is made in the dialog.
        if (channelView == null) {
            channelView = new HomeChannelViewV2(getContext());
            channelDialog = new ButtomDialogView(getContext(), channelView);
            channelView.setHomeChannelCall(new HomeChannelViewV2.HomeChannelCall() {
                @Override
                public void call(int type) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    channelTopLayout.setLayoutParams(layoutParams);
                }
            });
        }
        channelDialog.show();
        channelView.setButtomDialogView(channelDialog);
        channelView.setClickChannel(gender);
    }

    @Override
    public void showBooks(ArrayList<BookItemBean> bookItems) {
        // A first-page result replaces the existing recommendations.
        if (page == 1) {
            recommendBooks.clear();
        }
        // Any successful page hides the retry row, both in its state and in the view when it has
        // already bound.
        loadAgainState = 1;
        if (loadAgainTv != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = 0;
            loadAgainTv.setLayoutParams(params);
        }

        // oldSize sets where the insert begins; for example, 20 existing books plus 10 new ones
        // gives notifyItemRangeInserted(20, 10). Page 1 does a full notify instead.
        int oldSize = recommendBooks.size();
        recommendBooks.addAll(bookItems);
        if (page == 1) {
            recommendAdapter.notifyDataSetChanged();
        } else {
            recommendAdapter.notifyItemRangeInserted(oldSize, bookItems.size());
        }
    }

    @Override
    public void showMoreBooks(ArrayList<BookItemBean> bookItems) {
        if (bookItems != null) {
            // The new list is cached and copied into the strip only when its JSON differs from the
            // string stored under "zhuicailist".
            String currentGuessJson = new Gson().toJson(bookItems);
            String previousGuessData = AppReadFiled.getInstance().getString(getContext(), "zhuicailist");
            if (!currentGuessJson.equals(previousGuessData)) {
                MyCacheUtils.saveGuessData(bookItems);
                guessBooks.clear();
                guessBooks.addAll(bookItems);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            guessState = 1;
            scrollLoadState = 1;

            // With more than five items, the ids of the first four are reported; for example, six
            // items report indexes 0 to 3.
            if (bookItems.size() > 5) {
                AppEventHttpUtils.eventHome(2, AppEventHttpUtils.getBookItemIds(bookItems.subList(0, 4)), "" + channelIndex);
            }
        }
    }

    @Override
    public void showNoMoreData() {
        // The retry row is shown at 40 dp, and tapping it calls loadBookPage again with the
        // current page.
        loadAgainState = 2;
        if (loadAgainTv != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = ScreenUtils.dpToPx(40);
            loadAgainTv.setLayoutParams(params);
        }
    }

    @Override
    public void showRefreshDone() {
        // Hides the preference picker by shrinking it to 1 px height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        channelTopLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void showClassTypes(ArrayList<HomeClassTypeBean> classTypeBeans) {
        // The two log calls record the start time and then the time spent comparing and caching
        // the class types.
        long startTime = System.currentTimeMillis();
        LogUtils.log("=======ttttttt=" + startTime);
        String currentJson = new Gson().toJson(classTypeBeans);
        // Each channel caches its class types under its own key, so channels do not overwrite each
        // other.
        String previousData = AppReadFiled.getInstance().getString(getContext(), "homeclasstype" + channelIndex);
        if (!currentJson.equals(previousData)) {
            MyCacheUtils.saveHomeClassData(classTypeBeans, "" + channelIndex);
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        LogUtils.log("=======ttttttt=" + elapsedTime);
        if (classTypeAdapter != null) {
            classTypeAdapter.updateClassTypes(classTypeBeans);
        }
    }

    @Override
    public void showError(String errorMessage) {
        // Only the loading dialog is dismissed here; ending the refresh state is left to complete.
        dismissLoading();
    }

    @Override
    public void complete() {
        super.complete();
        // After a first-page load the list returns to the top.
        if (page == 1) {
            recyclerView.scrollToPosition(0);
        }
        if (refreshLayout != null) {
            // Both load-more and refresh are finished, since either one may have started the
            // request.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        hideLoading();
    }

    @Override
    public void lazyLoad() {
        // Non-preferred channels reset their state and run the staged load whenever lazyLoad is
        // called.
        if (channelIndex != preference) {
            resetState();
            startDelayedLoad();
        }
        // Channel 0 under a nonzero preference is marked with 2, so a later TabSwitchEvent of type
        // 2 does not start a second load.
        if (channelIndex == 0 && preference != 0) {
            scrollLoadState = 2;
        }
    }

    @Override
    public Class getFragmentClass() {
        return HomeHotFragment.class;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(TabSwitchEvent event) {
        if (event != null) {
            // Type 2 loads channel 0 only while scrollLoadState is 0; type 3 scrolls to the top;
            // any other type dismisses the loading dialog.
            if (event.getType() == 2 && channelIndex == 0) {
                if (scrollLoadState == 0) {
                    scrollLoadState = 1;
                    resetState();
                    startDelayedLoad();
                }
            } else if (event.getType() == 3) {
                recyclerView.scrollToPosition(0);
            } else {
                dismissLoading();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(HomeRefreshEvent event) {
        // Class books are reloaded only after the chase strip has bound and created its adapter.
        if (event != null && adapter != null) {
            getPresenter().loadClassBooks(channelIndex);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initViews.
        EventBus.getDefault().unregister(this);
        dismissLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Banner paging stops while the fragment is paused and restarts in onResume.
        if (bannerView != null) {
            bannerView.stopPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.startPage();
        }
        // A shown picker is collapsed once the user is logged in with a nonzero attribution and
        // the picker view has bound.
        if (pianhaoState == 2 && UserInfoHelper.getInstance().isLogin(getContext()) &&
                UserInfoHelper.getInstance().getInfoBean(getContext()).getAttribution() != 0 &&
                channelTopLayout != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            channelTopLayout.setLayoutParams(layoutParams);
        }
    }
}
