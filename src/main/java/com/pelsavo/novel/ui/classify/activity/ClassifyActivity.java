/*
 * Shows a paged book list for one category tag, with a filter bar above it. Channel, tag and type
 * come from the launching intent. Every request goes through fillRequestParams, which writes tab,
 * tag, page and an optional type into the map and keeps it in params, so load-more reuses the last
 * filter. Results arrive in showData, which clears the list on page 1, fills the filter options
 * while loadMode is 1, and appends an end marker once a page comes back empty. Scrolling down
 * collapses the filter bar, throttled by a static flag that ActivityHandler turns back on.
 */
package com.pelsavo.novel.ui.classify.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.fm.kanya.contract.ComDataContract;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.fm.kanya.vlayout.HomeBookListAdapter;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.common.app.BaseAppActivity;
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
public class ClassifyActivity extends BaseAppActivity<ComDataContract.ComDataView, HomeOtherPrecenter> implements ComDataContract.ComDataView {
    public RecyclerView recyclerView;
    public HomeBookListAdapter adapter;
    @BindView(R.id.class_empty_view)
    public EmptyView myemptyView;
    public SmartRefreshLayout refreshLayout;
    public ClassTypeSelectView classTypeSelectView;

    public ActivityHandler handler;
    /**
     * Static, so every ClassifyActivity instance shares it and it outlives each one; onScrolled
     * clears it and ActivityHandler's message 1 sets it back.
     */
    public static boolean scrollEnabled = true;
    public String channel;
    public String tag;
    public HashMap<String, Object> params;
    public ArrayList<BookItemBean> bookItems = new ArrayList<>();
    /**
     * 1-based page sent as "page": load-more increments it, while a filter change or an error
     * retry resets it to 1, and showData clears bookItems when it is 1.
     */
    public int page = 1;
    public int loadMode = 1;    //1为首次加载（设置筛选数据），2为切换筛选
    /**
     * Stays -1 when the intent has no "type" extra; any other value makes fillRequestParams send
     * type "2".
     */
    public int type = -1;
    /**
     * Measured height of the mymesura_h_lay layout, passed as the divider height for the list.
     */
    public static int layoutHeight;
    /**
     * Set when the end marker is appended, so the marker is added only once; a filter change
     * clears it and turns load-more back on.
     */
    public boolean hasNoMoreData = false;

    /**
     * Turns scrolling back on: message 1 is posted 500 ms after a downward scroll and sets
     * scrollEnabled to true.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference activityRef;

        public ActivityHandler(Activity activity){
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                setScrollEnabled(true);
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        RelativeLayout relativeLayout = findViewById(R.id.mymesura_h_lay);
        // measure(0,0) passes unspecified specs, so the layout reports its natural height before
        // the window has laid it out.
        relativeLayout.measure(0,0);
        layoutHeight = relativeLayout.getMeasuredHeight();
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_classify;
    }

    public static boolean isScrollEnabled(){
        return scrollEnabled;
    }

    public static boolean setScrollEnabled(boolean enabled){
        return scrollEnabled = enabled;
    }

    private void initViews() {
        channel = getIntent().getStringExtra("chanenll");
        tag = getIntent().getStringExtra("tag");
        type = getIntent().getIntExtra("type", -1);
        TextView title_tv = findViewById(R.id.classify_tag_tv);
        title_tv.setText(tag);
        ImageView back = findViewById(R.id.classify_back_iv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.classify_other_lv);
        classTypeSelectView = findViewById(R.id.classify_other_classtype_view);
        classTypeSelectView.setVisibility(View.INVISIBLE);
        handler = new ActivityHandler(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 0, layoutHeight * 1, getResources().getColor(R.color.eeff12));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // bookItems is handed to the adapter; showData changes that list and then calls
        // notifyDataSetChanged.
        adapter = new HomeBookListAdapter(this, bookItems, 1, 3);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.classify_other_refreshLayout);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);       //屏闪关键
        refreshLayout.setEnableRefresh(false);      //是否开启下拉刷新功能
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Increment first so that fillRequestParams sends the next page together with the
                // filter map last stored in params.
                page++;
                getPresenter().requestData(fillRequestParams(params), "category_tag");
            }
        });
        //向下滚动时收起筛选栏，500毫秒内不重复触发
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 is a downward content scroll. The flag drops for 500 ms, so further
                // scroll events in that window don't call closeView again.
                if(dy > 0 && isScrollEnabled()){
                    setScrollEnabled(false);
                    handler.sendEmptyMessageDelayed(1, 500L);
                    classTypeSelectView.closeView();
                }
            }
        });

        classTypeSelectView.setClasstypeSelectCallback(new ClassTypeSelectView.ClasstypeSelectCallback() {
            @Override
            public void call(HashMap<String, Object> params) {
                // A filter change starts over: page 1 so showData replaces the list, loadMode 2 so
                // the filter options are kept, and load-more re-enabled because the end marker may
                // have turned it off.
                page = 1;
                loadMode = 2;
                hasNoMoreData = false;
                refreshLayout.setEnableLoadMore(true);
                params.put("tab", channel);
                getPresenter().requestData(fillRequestParams(params), "category_tag");
            }
        });
        // First request: "hot" sort on this channel, page 1, with loadMode 1 so that the response
        // also fills the filter bar.
        params = new HashMap<String, Object>();
        params.put("sort", "hot");
        params.put("tab", channel);
        page = 1;
        loadMode = 1;
        getPresenter().requestData(fillRequestParams(params), "category_tag");
    }


    @Override
    public void showData(ComOutData data) {
        hideErrorView();
        if (page == 1) {
            bookItems.clear();
        }
        if(loadMode == 1){
            classTypeSelectView.setData(data.getOpt());
        }
        bookItems.addAll(data.getList());
        // An empty page after earlier results marks the end. For example, with 40 books loaded,
        // page 3 returns 0, so a BookItemBean with nodatatype 2 becomes item 41 and load-more is
        // switched off. An empty first page adds no marker, and the empty view shows instead.
        if(bookItems.size() > 0 && data.getList().size() == 0 && !hasNoMoreData){
            hasNoMoreData = true;
            BookItemBean bookItemBean = new BookItemBean();
            bookItemBean.setNodatatype(2);
            bookItems.add(bookItemBean);
            refreshLayout.setEnableLoadMore(false);
        }
        adapter.notifyDataSetChanged();
        classTypeSelectView.setVisibility(View.VISIBLE);
        if (bookItems.size() == 0) {
            myemptyView.setVisibility(View.VISIBLE);
        } else {
            myemptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        NetWorkErrorView v = new NetWorkErrorView(ClassifyActivity.this);
        showErrorView(v, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry rebuilds the first request from scratch. fillRequestParams stores this new
                // map in params, which drops any chosen filter, and loadMode 1 makes showData
                // reload the filter options.
                page = 1;
                HashMap<String, Object> classifyParams = new HashMap<>();
                loadMode = 1;
                classifyParams.put("sort", "hot");
                classifyParams.put("tab", channel);
                getPresenter().requestData(fillRequestParams(classifyParams), "category_tag");
            }
        });
    }

    /*
     * 封装请求参数
     * */
    private HashMap<String, Object> fillRequestParams(HashMap<String, Object> params) {
        // Changes and returns the map it is given and stores it in this.params, so the next
        // load-more sends the same filter; a null map is replaced by a new one. The tab, tag and
        // page keys are overwritten on every call.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("tab", channel);
        params.put("tag", tag);
        params.put("page", page);
        if (type != -1) {
            params.put("type", "2");
        }
        this.params = params;
        return params;
    }

    @Override
    public Class getActivityClass() {
        return ClassifyActivity.class;
    }

    @Override
    public void complete() {
        super.complete();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();  //刷新完成
            refreshLayout.finishLoadMore();  //加载完成
            hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the pending message removed, the delayed reset never runs, so the static flag is
        // set back here; otherwise the next instance could start with scrolling disabled.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        setScrollEnabled(true);
    }
}
