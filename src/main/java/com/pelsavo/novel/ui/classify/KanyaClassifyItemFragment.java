/*
 * Shows one page of the category screen: a paged list of books for a channel and tag, with a
 * class-type filter view above it. newInstance stores channel, tag and type as arguments. initView
 * measures the header, then initViews builds the list, load-more, scroll and filter callbacks, and
 * requests page 1 sorted by "hot". Every request passes through buildParams, which stamps tab, tag
 * and page and keeps the map in params so that load-more can resend the last filter with the next
 * page. showData receives each answer. A static flag shared by all pages, reset by ScrollHandler,
 * lets the filter close on scroll at most once per 500 ms.
 */
package com.pelsavo.novel.ui.classify;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.fm.kanya.adapter2.BookAdapter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.fm.kanya.contract.ComDataContract;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.fm.kanya.base.MvpFragment;
import com.renlemex.base.factory.CreatePresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.base.ComOutData;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.customview.book.EmptyView;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.customview.home.ClassTypeSelectView;
import com.pelsavo.novel.precenter.home.HomeOtherPrecenter;
import com.pelsavo.novel.utils.ui.DividerItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

@CreatePresenter(HomeOtherPrecenter.class)
public class KanyaClassifyItemFragment extends MvpFragment<ComDataContract.ComDataView, HomeOtherPrecenter>
        implements ComDataContract.ComDataView, View.OnClickListener {
    public String channel;
    public String tag;
    public int type = -1;
    public RecyclerView recyclerView;
    public BookAdapter adapter;
    public ArrayList<BookItemBean> books = new ArrayList<>();
    public ClassTypeSelectView classTypeView;
    public int page = 1;
    public int mode = 1;//当增加频道是是1， 当点击 分类选项的时候为2
    public SmartRefreshLayout refreshLayout;
    /**
     * Ensures the end-of-list tip row is added only once per filter.
     */
    public boolean noMoreData = false;
    /**
     * Static, so it holds the height measured by the most recent page.
     */
    public static int headerHeight;

    @BindView(R.id.class_empty_view)
    public EmptyView myemptyView;

    /**
     * Static and shared by every page instance, not just this one.
     */
    public static boolean scrollLoadEnabled = true;

    public HashMap<String, Object> params;//保存请求数据的参数

    public static boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    public static boolean setScrollLoadEnabled(boolean scrollLoadEnabled) {
        KanyaClassifyItemFragment.scrollLoadEnabled = scrollLoadEnabled;
        return scrollLoadEnabled;
    }

    /**
     * Any type other than -1 makes buildParams send type "2".
     */
    public static KanyaClassifyItemFragment newInstance(String channel, String tag, int type) {
        KanyaClassifyItemFragment fragment = new KanyaClassifyItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel", channel);
        bundle.putString("tag", tag);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kanya_fragment_classfiy_item;
    }

    @Override
    public void initView() {
        RelativeLayout mymesura_h_lay = (RelativeLayout) findView(R.id.mymesura_h_lay);
        // measure(0, 0) passes UNSPECIFIED specs, so the header reports its natural height before
        // layout has run.
        mymesura_h_lay.measure(0, 0);
        headerHeight = mymesura_h_lay.getMeasuredHeight();
        initViews();
    }

    public ScrollHandler handler;

    private void initViews() {
        channel = getArguments().getString("channel");
        tag = getArguments().getString("tag");
        type = getArguments().getInt("type", -1);
        recyclerView = (RecyclerView) findView(R.id.classify_other_lv);
        classTypeView = (ClassTypeSelectView) findView(R.id.classify_other_classtype_view);
        // Kept invisible, still taking its space, until showData first makes it visible.
        classTypeView.setVisibility(View.INVISIBLE);
        handler = new ScrollHandler(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerLeft = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL, headerHeight * 1, getResources().getColor(R.color.eeff12));
        recyclerView.addItemDecoration(dividerLeft);
        adapter = new BookAdapter(getContext(), books, 1, 3);
        recyclerView.setAdapter(adapter);
        refreshLayout = (SmartRefreshLayout) findView(R.id.classify_other_refreshLayout);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout adRequest) {
                // Resends the last map. buildParams overwrites "page" in it, so a filter chosen
                // earlier goes out again with the next page number.
                page++;
                getPresenter().requestData(buildParams(params), "category_tag");
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Downward scrolls only. The flag is cleared at once, and the handler restores it
                // after 500 ms, so closeView runs at most once in that window.
                if (dy > 0 && KanyaClassifyItemFragment.isScrollLoadEnabled()) {
                    KanyaClassifyItemFragment.setScrollLoadEnabled(false);
                    handler.sendEmptyMessageDelayed(1, 500);
                    classTypeView.closeView();
                }
            }
        });

        classTypeView.setClasstypeSelectCallback(new ClassTypeSelectView.ClasstypeSelectCallback() {
            @Override
            public void call(HashMap<String, Object> classType) {
                // A new filter restarts at page 1. Mode 2 stops showData from replacing the filter
                // options, and load-more is enabled again after an earlier end of list.
                page = 1;
                mode = 2;
                noMoreData = false;
                refreshLayout.setEnableLoadMore(true);
                classType.put("tab", channel);
                getPresenter().requestData(buildParams(classType), "category_tag");
            }
        });
        this.page = 1;
        this.mode = 1;
        HashMap<String, Object> paramsClass = new HashMap<>();
        paramsClass.put("sort", "hot");
        paramsClass.put("tab", channel);
        getPresenter().requestData(buildParams(paramsClass), "category_tag");
    }

    /**
     * A null map is replaced by a new one. The map passed in is changed in place and stored as
     * params.
     */
    private HashMap<String, Object> buildParams(HashMap<String, Object> paramsClass) {
        if (paramsClass == null) {
            paramsClass = new HashMap<>();
        }
        paramsClass.put("tab", channel);
        paramsClass.put("tag", tag);
        paramsClass.put("page", page);
        // The value sent is always the string "2", whatever the type is.
        if (type != -1) {
            paramsClass.put("type", "2");
        }
        this.params = paramsClass;
        return paramsClass;
    }


    @Override
    public void complete() {
        super.complete();
        // Null until initViews has run, so callbacks arriving earlier do nothing here.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            hideLoading();
        }
    }

    @Override
    public Class getFragmentClass() {
        return KanyaClassifyItemFragment.class;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A pending message means the shared flag is false. It is restored here so other pages
            // are not left unable to close their filters.
            if (handler.hasMessages(1)) {
                KanyaClassifyItemFragment.setScrollLoadEnabled(true);
            }
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        NetWorkErrorView netWorkErrorView = new NetWorkErrorView(getContext());
        setErrorView(netWorkErrorView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the first request: page 1, mode 1, sorted by "hot".
                KanyaClassifyItemFragment.this.page = 1;
                KanyaClassifyItemFragment.this.mode = 1;
                HashMap<String, Object> paramsClass = new HashMap<>();
                paramsClass.put("sort", "hot");
                paramsClass.put("tab", channel);
                getPresenter().requestData(buildParams(paramsClass), "category_tag");
            }
        });
    }

    @Override
    public void showData(ComOutData data) {
        hideProgress();
        // Page 1 replaces the list, and later pages append to it.
        if (page == 1) {
            books.clear();
        }
        if (mode == 1) {
            classTypeView.setData(data.getOpt());
        }
        books.addAll(data.getList());
        // Example: 20 books are shown and page 3 returns none, so a tip row with nodatatype 2 is
        // added and load-more is turned off. If page 1 is empty, books stays empty, no tip is
        // added and the empty view is shown.
        if (books.size() > 0 && data.getList().size() == 0 && !noMoreData) {
            noMoreData = true;
            BookItemBean tipBook = new BookItemBean();
            tipBook.setNodatatype(2);
            books.add(tipBook);
            refreshLayout.setEnableLoadMore(false);
        }
        adapter.notifyDataSetChanged();
        classTypeView.setVisibility(View.VISIBLE);
        if (books.size() == 0) {
            myemptyView.setVisibility(View.VISIBLE);
        } else {
            myemptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Static nested, so it holds no reference to the fragment. The activity is kept only through a
     * WeakReference.
     */
    public static class ScrollHandler extends Handler {
        public WeakReference activityRef;

        public ScrollHandler(Activity activity) {
            super();
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the one the scroll listener sends, and it re-enables the shared flag.
            if (msg.what == 1) {
                KanyaClassifyItemFragment.setScrollLoadEnabled(true);
            }
        }
    }
}
