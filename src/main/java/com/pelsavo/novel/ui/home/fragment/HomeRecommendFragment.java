/*
 * Shows one channel's book list in a vertical RecyclerView and loads it through the
 * RecommendPrecenter presenter. newInstance stores channel, index and tab in the arguments, and
 * initView reads them back, registers with EventBus and attaches the adapter to the shared
 * bookList. A load can start from four places: initView (index 0 only), lazyLoad, a click on the
 * error view, or a RefreshEvent with a matching index. Results arrive in showShelfBooks, which
 * replaces bookList; for index 0 it caches the list under the tab key, and for any other index it
 * reports the book ids.
 */
package com.pelsavo.novel.ui.home.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.kanya.base.MvpFragment;
import com.fm.kanya.contract.ShelfContract;
import com.fm.kanya.event.RefreshEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.fm.kanya.homeevent.TabSelectedEvent;
import com.fm.kanya.vlayout.HomeBookListAdapter;
import com.google.gson.Gson;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.common.utils.AppReadFiled;
import com.pelsavo.novel.MainActivity;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.precenter.home.RecommendPrecenter;
import com.pelsavo.novel.utils.other.MyCacheUtils;
import com.pelsavo.novel.utils.ui.DividerItemDecoration;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(RecommendPrecenter.class)
@Deprecated
public class HomeRecommendFragment extends MvpFragment<ShelfContract.ShelfView, RecommendPrecenter>implements ShelfContract.ShelfView {
    @BindView(R.id.errry_layout)
    public NetWorkErrorView netWorkErrorView;

    /**
     * The adapter holds this same list, so it is changed in place with clear and addAll and then
     * notifyDataSetChanged, never replaced.
     */
    public ArrayList<BookItemBean> bookList = new ArrayList<>();
    public  HomeBookListAdapter adapter;
    public  RecyclerView recyclerView;
    /**
     * channel is the argument for loadShelfBooks; index decides caching, reporting and which
     * RefreshEvent applies; tab keys the cache and the reports.
     */
    public  String channel;
    public  int index;
    public  int tab=0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_recommend_layout;
    }

    @Override
    public void initView() {
        // If the fragment was built without arguments, getArguments() returns null and this line
        // throws a NullPointerException.
        channel = getArguments().getString("channel");
        index=getArguments().getInt("index");
        tab=getArguments().getInt("tab");
        // Registered here and unregistered in onDestroy; EventBus throws if the same instance
        // registers twice, so initView must run once per instance.
        EventBus.getDefault().register(this);
        recyclerView = rootView.findViewById(R.id.home_recommend_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        MainActivity activity=(MainActivity)getActivity();
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(),
                0, MainActivity.headerHeight*1, getResources().getColor(R.color.eeff12));
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new HomeBookListAdapter(getContext(), bookList,2,1);
        recyclerView.setAdapter(adapter);
        adapter.setSelectedPosition(tab);
        // Only the first channel shows cached data and loads right away
        if (index==0){
            // The cached list for this tab is shown before the request, so the screen is not empty
            // while loading; for example, tab 3 reads the entry keyed "3".
            bookList.addAll(MyCacheUtils.getHomeClassListData("" + tab));
            adapter.notifyDataSetChanged();
            showLoading();
            getPresenter().loadShelfBooks(channel,""+index);
        }

        // Retries the same request as initView, but unlike lazyLoad it does not call showLoading
        // first.
        netWorkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().loadShelfBooks(channel,""+index);
            }
        });
    }

    @Override
    public void lazyLoad() {
        // The null check skips the load when no presenter exists yet.
        if (getPresenter() != null) {
            showLoading();
            getPresenter().loadShelfBooks(channel,""+index);
        }
    }

    @Override
    public void complete() {
        // Hiding the loader here matches the showLoading calls in initView and lazyLoad.
        super.complete();
        hideLoading();
    }

    @Override
    public Class getFragmentClass() {
        return HomeRecommendFragment.class;
    }

    @Override
    public void showShelfBooks(ArrayList<BookItemBean> shelfItems) {
        // The fresh list replaces the cached items that initView showed; it is not appended to
        // them.
        bookList.clear();
        bookList.addAll(shelfItems);
        adapter.notifyDataSetChanged();
        netWorkErrorView.setVisibility(View.GONE);

        if (index==0) {
            // The fresh list is serialised with Gson and compared to the string stored under
            // "homeclasslist" plus tab, and saved only when they differ; for example, tab 2
            // compares against homeclasslist2.
            if (!new Gson().toJson(shelfItems).equals(AppReadFiled.getInstance().getString(getContext(), "homeclasslist" + tab))) {
                MyCacheUtils.saveHomeClassListData(shelfItems, "" + tab);
            }
        }

        // Non-first channels report ids on each successful load; the first channel reports when a
        // TabSelectedEvent for its tab arrives.
        if (index!=0) {
            AppEventHttpUtils.eventHome(5, AppEventHttpUtils.getBookItemIds(shelfItems),""+tab);
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // The error view appears only when nothing is listed, so a failure leaves cached or
        // earlier items visible.
        if (bookList.size() == 0)
            netWorkErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Packs the three values into the arguments Bundle that initView reads; the Bundle survives
     * fragment re-creation, which constructor parameters would not.
     */
    public static HomeRecommendFragment newInstance(String channel, int index,int tab) {
        HomeRecommendFragment fragment = new HomeRecommendFragment();
        Bundle args = new Bundle();
        args.putString("channel", channel);
        args.putInt("index",index);
        args.putInt("tab",tab);
        fragment.setArguments(args);
        return fragment;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refshData(RefreshEvent event) {
        if (event==null){
            return;
        }
        // A refresh applies only to the fragment whose index equals the event's index, so the
        // other fragments ignore it.
        if (event.getIndex()==index&&getPresenter() != null) {
            getPresenter().loadShelfBooks(channel,""+index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refshData(TabSelectedEvent event) {
        if (event==null){
            return;
        }
        // Only index 0 reports on tab selection, which complements showShelfBooks, where index 0
        // skips the report.
        if (event.getTab()==tab) {
            if (index==0) {
                AppEventHttpUtils.eventHome(5, AppEventHttpUtils.getBookItemIds(bookList),""+tab);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to the destroyed fragment and from
        // keeping a reference to it.
        EventBus.getDefault().unregister(this);
    }
}
