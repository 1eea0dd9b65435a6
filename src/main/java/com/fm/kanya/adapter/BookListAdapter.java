/*
 * Binds the home screen's book-set block. Each list element is a group of sets, shown as a tab
 * strip over a ViewPager with one HomeBookListFragment per set, hosted in the owning fragment's
 * child fragment manager. The pager is rebuilt only when the group or the pager's tag differs from
 * what was last built, so rebinding the same data keeps the pages. setItemHeight fixes the pager
 * height and rebinds.
 */
package com.fm.kanya.adapter;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fm.kanya.R;
import com.fm.kanya.holder.BaseViewHolder;
import com.pelsavo.novel.bean.home.HomeClassTypeBean;
import com.pelsavo.novel.customview.tab.SlidTabLayout;
import com.pelsavo.novel.ui.home.fragment.v2.HomeBookListFragment;

import java.util.ArrayList;

/** The home book sets block: a tab per set over a pager with one HomeBookListFragment per set. */
public class BookListAdapter extends BaseAdapter<ArrayList<HomeClassTypeBean>> {
    public Fragment fragment;
    public int itemHeight = 0;
    /** The sets the pager was built from; a new list of sets builds it again. */
    public ArrayList<HomeClassTypeBean> builtFrom;

    public BookListAdapter(Fragment fragment, Activity activity, LayoutHelper helper, int layoutId, ArrayList<ArrayList<HomeClassTypeBean>> list, int viewType) {
        super(activity, helper, layoutId, list, viewType);
        this.fragment = fragment;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        SlidTabLayout tabLayout = holder.getView(R.id.home_booklist_tl);
        ViewPager viewPager = holder.getView(R.id.home_booklist_vp);
        if (itemHeight > 0) {
            // A height of 0 or less leaves the height from the layout file.
            viewPager.getLayoutParams().height = itemHeight;
        }
        // Skips only when the last built group and this pager's tag are both the same list object,
        // compared by identity, not contents; a new pager view or a new list forces a rebuild.
        if (builtFrom == list.get(position) && viewPager.getTag(R.id.home_booklist_vp) == builtFrom) {
            return;
        }
        builtFrom = list.get(position);
        viewPager.setTag(R.id.home_booklist_vp, builtFrom);
        // The owning fragment's "index" argument, or 0 when it has no arguments, goes to every
        // page.
        int tab = fragment.getArguments() == null ? 0 : fragment.getArguments().getInt("index");
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < builtFrom.size(); i++) {
            // Each page gets its set's id and its own position i.
            fragments.add(HomeBookListFragment.newInstance(builtFrom.get(i).getId(), i, tab));
            titles.add(builtFrom.get(i).getName());
        }
        viewPager.setAdapter(new HomePagerAdapter(fragment.getChildFragmentManager(), fragments, titles) {
            @Override
            public long getItemId(int position) {
                // keyed by the page's own fragment, so a rebuilt pager does not take the old sets' pages back
                return System.identityHashCode(fragments.get(position));
            }
        });
        // Keeps every page alive, e.g. 5 sets keep 5 fragments loaded, so swiping does not
        // recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setTitles(titles);
        tabLayout.setViewPager(viewPager);
        // Keeps the tab strip's selection in step with swipes.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                tabLayout.selected(index);
            }
        });
    }
}
