/*
 * Hosts the shelf home screen as a ViewPager2 with two pages, the shelf item list and the reading
 * history, under a tab strip that follows the pager. initView creates the pager adapter over the
 * fragments list, registers the page callback and sets the adapter, then calls initTabs. initTabs
 * adds both pages and their titles, then notifies the adapter. The manage button opens the edit
 * dialog on the shelf page. The import button logs an event, asks for storage permission and opens
 * the scan screen only if permission is granted.
 */
package com.pelsavo.novel.ui.shelf;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.fm.kanya.base.MvpFragment;
import com.fm.kanya.adapter.ClassifyPagerAdapter;
import com.pelsavo.novel.R;
import com.pelsavo.novel.customview.KanyaSlidTabLayout;
import com.pelsavo.novel.ui.importbook.ScanBookActivity;
import com.pelsavo.novel.utils.other.PermissionsUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;

/*
    书架首页
* */
public class KanyaShelfFragment extends MvpFragment implements View.OnClickListener {

    @BindView(R.id.tl_kanya_shelf)
    public KanyaSlidTabLayout mTabLayout_1;
    @BindView(R.id.vp_kanya_shelf)
    public ViewPager2 vp;

    /**
     * Passed to the pager adapter in initView while still empty; initTabs adds the pages
     * afterwards and then calls notifyDataSetChanged.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();

    /**
     * Bundle key under which newInstance stores its tag argument.
     */
    public static String shelfTabTag = "shelf_tab_tag";


    /**
     * Held so onClick can call showEditDialog on the shelf page; it is null until initTabs runs.
     */
    public KanyaItemShelfFragment itemFragment;
    public ClassifyPagerAdapter pagerAdapter;

    private void initTabs() {
        findView(R.id.tv_manager_kanya_shelf).setOnClickListener(this);
        findView(R.id.tv_daoru_kanya_shelf).setOnClickListener(this);
        initStatusView();
        // Page order is shelf at index 0 and history at index 1, and the titles below are added in
        // the same order.
        itemFragment = KanyaItemShelfFragment.newInstance();
        fragments.add(itemFragment);
        fragments.add(KanyaHistoryFragment.newInstance());
        titles.add("书架");
        titles.add("阅读历史");
        mTabLayout_1.setViewPager(vp);
        pagerAdapter.notifyDataSetChanged();
        mTabLayout_1.setTitles(titles);
        // With two pages the limit is 2, so neither page is destroyed when the user switches
        // between them.
        vp.setOffscreenPageLimit(fragments.size());

    }




    public static KanyaShelfFragment newInstance(int tag) {
        Bundle bundle = new Bundle();
        bundle.putInt(shelfTabTag, tag);
        KanyaShelfFragment fragment = new KanyaShelfFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Class getFragmentClass() {
        return KanyaShelfFragment.class;
    }


    @Override
    public void onClick(View view) {
        // itemFragment is assigned in initTabs, which initView calls, so the manage click relies
        // on the view having been initialised.
        if (view.getId() == R.id.tv_manager_kanya_shelf) {
            itemFragment.showEditDialog();
        } else if (view.getId() == R.id.tv_daoru_kanya_shelf) {
            // The import event is logged before the permission result, so it is counted even when
            // the request is denied.
            AppEventHttpUtils.importBook(1);
            com.pelsavo.novel.utils.other.PermissionsUtils.requestStorage(getActivity(), new PermissionsUtils.PressionCallBack() {
                @Override
                public void call(boolean isPass) {
                    if (isPass) {
                        ScanBookActivity.invoke(getContext());
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.kanya_fragment_shelf_layout;
    }

    @Override
    public void initView() {

        // The adapter must exist before initTabs, which calls pagerAdapter.notifyDataSetChanged.
        pagerAdapter = new ClassifyPagerAdapter(this, fragments);


        // Keeps the tab highlight in step with swipes; the tab-to-pager link comes from
        // setViewPager in initTabs.
        vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mTabLayout_1.selected(position);
            }
        });
        vp.setAdapter(pagerAdapter);
        // Runs after setAdapter so that the tab layout is attached to a pager that already has its
        // adapter.
        initTabs();
    }




}
