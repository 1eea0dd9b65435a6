/*
 * Shows one home tab's books in a pull-to-refresh list that loads page by page. initView reads the
 * tab index from the arguments set by newInstance, wires pull-down to reset page and pull-up to
 * advance it, and asks the presenter for "home_other" data. The presenter answers through
 * showData, showError and complete. page is shared between the request and these answers: showData
 * replaces or appends depending on it, and showError steps it back after a failed pull-up.
 */
package com.pelsavo.novel.ui.home.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.kanya.base.MvpFragment;
import com.fm.kanya.contract.ComDataContract;
import com.fm.kanya.vlayout.HomeBookListAdapter;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.base.ComOutData;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.precenter.home.HomeOtherPrecenter;
import com.renlemex.base.factory.CreatePresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/** A home channel after the first three (HomeFragmentV2): its books, paged on pull-up, pull-down reloads. */
@CreatePresenter(HomeOtherPrecenter.class)
public class HomeOtherFragment extends MvpFragment<ComDataContract.ComDataView, HomeOtherPrecenter> implements ComDataContract.ComDataView {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public HomeBookListAdapter adapter;
    public ArrayList<BookItemBean> books = new ArrayList<>();
    /**
     * The tab index from the arguments; it is sent as the "tab" request parameter.
     */
    public int index;
    public String channel;
    /**
     * The 1-based page of the next or current request.
     */
    public int page = 1;

    /**
     * The values are stored as fragment arguments, which Android keeps when it recreates the
     * fragment. initView relies on them being there.
     */
    public static HomeOtherFragment newInstance(int index, String channel) {
        HomeOtherFragment fragment = new HomeOtherFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("channel", channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_other_layout;
    }

    @Override
    public Class getFragmentClass() {
        return HomeOtherFragment.class;
    }

    @Override
    public void initView() {
        // getArguments() is only set through newInstance. A fragment built any other way fails
        // here with a NullPointerException.
        index = getArguments().getInt("index");
        channel = getArguments().getString("channel");
        refreshLayout = rootView.findViewById(R.id.home_other_refresh);
        recyclerView = rootView.findViewById(R.id.home_other_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given the books list itself. Changes to books show after
        // notifyDataSetChanged.
        adapter = new HomeBookListAdapter(getContext(), books, 1, 1);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Going back to page 1 makes showData clear the old books instead of appending.
                page = 1;
                load();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // page is raised before the request. If the request fails, showError lowers it
                // again.
                page++;
                load();
            }
        });
        // The loading view is hidden again in complete and in showError.
        showLoading();
        load();
    }

    private void load() {
        HashMap<String, Object> params = new HashMap<>();
        // The request carries only the tab index and page; channel is not sent.
        params.put("tab", index);
        params.put("page", page);
        getPresenter().requestData(params, "home_other");
    }

    @Override
    public void showData(ComOutData data) {
        // After a pull-down, page is 1 and the list is replaced. With page 3, the new books are
        // appended after pages 1 and 2.
        if (page == 1) {
            books.clear();
        }
        // The cast expects the answer list to be an ArrayList of BookItemBean. A null list makes
        // addAll throw.
        ArrayList<BookItemBean> list = (ArrayList<BookItemBean>) data.getList();
        books.addAll(list);
        adapter.notifyDataSetChanged();
        // An empty page turns pull-up off, ending paging. Any later page with books, such as a
        // pull-down that returns results, turns it back on.
        refreshLayout.setEnableLoadMore(list.size() > 0);
    }

    @Override
    public void complete() {
        super.complete();
        hideLoading();
        // Both are finished because either gesture may have started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        hideLoading();
        // If going from page 2 to 3 fails, page drops back to 2, so the next pull-up asks for 3
        // again. A failed page 1 stays at 1.
        if (page > 1) {
            page--;
        }
        // The full-screen error view appears only when nothing is listed. A failed refresh keeps
        // the books already shown.
        if (books.size() == 0) {
            showErrorView(new NetWorkErrorView(getContext()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry requests the current page.
                    load();
                }
            });
        }
    }
}
