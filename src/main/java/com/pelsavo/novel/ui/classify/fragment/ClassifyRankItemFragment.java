/*
 * Shows one paged book ranking in a single RecyclerView, stacked as a banner row, the book rows
 * and a "no more data" footer. newInstance stores the type, channel and url, and initView reads
 * them back, builds the three section adapters and asks the presenter for page 1. Pull-to-refresh
 * resets to page 1, and load-more moves to the next page. The presenter answers through showBooks
 * with data, showError with a retry view and complete to stop the spinners. The shared page field
 * decides whether showBooks replaces or appends, so it must be set before each loadBooks call.
 */
package com.pelsavo.novel.ui.classify.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.fm.kanya.adapter.EmptyAdapter;
import com.fm.kanya.base.MvpFragment;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.fm.kanya.classify.ClassifyRankAdapter;
import com.fm.kanya.contract.ClassifyRankContract;
import com.fm.kanya.holder.BaseViewHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.fm.kanya.vlayout.VLayoutAdapter;
import com.renlemex.base.factory.CreatePresenter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.customview.book.EmptyView;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.customview.home.v2.OtherBannerView;
import com.pelsavo.novel.customview.vp.MyDefaultItemAnimator;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;
import com.pelsavo.novel.precenter.classify.ClassifyRankPrecenter;
import com.pelsavo.novel.utils.book.EventUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@CreatePresenter(ClassifyRankPrecenter.class)
public class ClassifyRankItemFragment extends MvpFragment<ClassifyRankContract.ClassifyRankView, ClassifyRankPrecenter> implements ClassifyRankContract.ClassifyRankView {
    /**
     * Argument keys written by newInstance and read back in initView; both sides must use the same
     * keys.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_URL = "url";
    private static final String KEY_CHANNEL = "channel";
    @BindView(R.id.recyclerview_classify_rank)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_classify_rank)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.refresh_dead_classify_rank)
    ClassicsHeader classicsHeader;

    /**
     * Item view types for the banner, book and footer sections. They are distinct so the delegate
     * adapter can tell the sections' rows apart.
     */
    private int bannerType = 1;
    private int bookType = 2;
    private int emptyType = 3;
    /**
     * 1 means the banner has not been given data yet. The first bind sets it to 2, so later
     * rebinds of the banner row do not request data again.
     */
    private int bannerState = 1;
    private int channel = 0;
    private int type = 0;
    /**
     * 1-based page number shared by the initial load, refresh, load-more, error retry and
     * showBooks.
     */
    private int page = 1;
    private String url;
    private OtherBannerView bannerView;
    private DelegateAdapter delegateAdapter;
    private List<DelegateAdapter.Adapter> adapters;
    private ClassifyRankAdapter bookAdapter;
    private EmptyAdapter emptyAdapter;
    private ArrayList<String> labels = new ArrayList<>();//标签（上报时使用）
    /**
     * List handed to bookAdapter. showBooks changes it in place and then notifies the adapter.
     */
    private ArrayList<BookItemBean> books = new ArrayList<>();
    private ArrayList<String> placeholders = new ArrayList<>();//用于填充无更多数据布局

    /**
     * Puts the values in the fragment's arguments so initView can read them after the fragment is
     * recreated.
     */
    public static ClassifyRankItemFragment newInstance(int type, int channel, String url) {
        ClassifyRankItemFragment fragment = new ClassifyRankItemFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putInt(KEY_CHANNEL, channel);
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify_rank_item_layout;
    }

    @Override
    public void initView() {
        // Assumes the fragment was built through newInstance; without arguments getArguments() is
        // null and these reads throw.
        url = getArguments().getString(KEY_URL);
        type = getArguments().getInt(KEY_TYPE);
        channel = getArguments().getInt(KEY_CHANNEL);
        adapters = new LinkedList<>();

        classicsHeader.setProgressResource(R.mipmap.home_refresh);
        classicsHeader.setAccentColor(getResources().getColor(R.color.c989fa6));

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        recycledViewPool.setMaxRecycledViews(8, 100);
        // Passing true makes the delegate use each sub-adapter's own item types, which is why the
        // three section types above differ.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.setItemAnimator(new MyDefaultItemAnimator());

        //banner
        VLayoutAdapter bannerAdapter = new VLayoutAdapter(getContext(), new LinearLayoutHelper(), R.layout.other_banner, 1, bannerType) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // Keeps a reference on every bind so onRefresh can reload the banner that is
                // currently shown.
                bannerView = (OtherBannerView) holder.getView(R.id.homebanner_view2);
                if (bannerState == 1) {//默认未加载，避免重复加载
                    bannerState = 2;
                    bannerView.setData(channel, 3);
                }
            }
        };
        //book
        MarginLayoutHelper linearLayoutHelper = new LinearLayoutHelper(1);
        linearLayoutHelper.setMargin(0, ScreenUtils.dpToPx(12), 0, 0);
        bookAdapter = new ClassifyRankAdapter(getContext(), linearLayoutHelper, R.layout.book_classify_rank_item_layout, books, bookType, "" + channel, "" + type);

        //empty
        emptyAdapter = new EmptyAdapter(getContext(), new LinearLayoutHelper(1), R.layout.nodata_item_layout, placeholders, emptyType);

        // The order of adding sets the screen order: banner first, then books, then the footer.
        adapters.add(bannerAdapter);
        adapters.add(bookAdapter);
        adapters.add(emptyAdapter);

        delegateAdapter.setAdapters(adapters);

        // The loading view stays up until complete() hides it when the first request finishes.
        showLoading();

        getPresenter().loadBooks(page, url, channel + "");

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout adRequest) {
                // Load-more is switched back on because showBooks turns it off once the end of the
                // list is reached. Page is reset to 1 before loadBooks so that showBooks replaces
                // the list instead of appending to it.
                labels.clear();
                adRequest.setEnableLoadMore(true);
                page = 1;
                //重置空view
                emptyAdapter.reset();
                getPresenter().loadBooks(page, url, channel + "");
                if (bannerView != null)//换banner
                    bannerView.setData(channel, 3);
            }
        });

        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout adRequest) {
                // The page is advanced before the request. If the request fails, the retry in
                // showError asks for this same page number.
                page++;
                getPresenter().loadBooks(page, url, channel + "");
            }
        });

        setupScrollListener();
    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        // The retry reloads whatever page was last requested, not necessarily page 1.
        showStateView(new NetWorkErrorView(getContext()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                getPresenter().loadBooks(page, url, channel + "");
            }
        });
    }

    @Override
    public Class getFragmentClass() {
        return ClassifyRankItemFragment.class;
    }

    @Override
    public void showBooks(ArrayList<BookItemBean> list) {
        // Page 1 replaces the list and later pages append to it. For example, 20 books followed by
        // a page of 20 gives 40.
        if (page == 1)
            books.clear();
        hideStateView();
        books.addAll(list);
        bookAdapter.notifyDataSetChanged();
        //上报
        EventUtils.appEventShow(22, books, labels, channel, type + "");

        // The empty view is chosen from the combined list, so an empty later page does not hide
        // books already shown.
        if (books.size() == 0) {
            showStateView(new EmptyView(getContext(), "暂无数据"));
        } else {
            showContentView();
        }

        //无更多数据
        if (books.size() > 0 && list.size() == 0 && emptyAdapter != null) {
            // The end is detected when a page returns nothing while books already exist. The
            // footer is shown and load-more stays off until the next refresh.
            emptyAdapter.showNoMoreData();
            refreshLayout.setEnableLoadMore(false);
        }
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reporting only when scrolling settles gives one report per scroll gesture rather
                // than one per scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //上报
                    EventUtils.appEventShow(26, books, labels, channel, type + "");
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void complete() {
        super.complete();
        hideLoading();
        // Both indicators are finished because complete() does not know whether a refresh or a
        // load-more started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
