/*
 * Supplies one vlayout block inside the hot fragment's page, showing a tab strip and a ViewPager
 * with one HomeRecommendFragment per loaded class type. updateClassTypes copies the beans and asks
 * for a rebind. The first bind that finds a non-empty list builds the fragments, titles and pager,
 * then sets dataState to 1 so later binds leave the pager alone. The holder listens to its own
 * pager and writes the selected page into the adapter's currentPage, which the change button sends
 * in a ClassTypeChangeEvent. Binding reads hotFragment, so the five-argument constructor must be
 * used.
 */
package com.fm.kanya.vlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.flyco.tablayout.SlidingTabLayout;
import com.fm.kanya.R;
import com.fm.kanya.adapter.HomePagerAdapter;
import com.fm.kanya.holder.BaseViewHolder;
import com.fm.kanya.event.ClassTypeChangeEvent;
import org.greenrobot.eventbus.EventBus;
import com.pelsavo.novel.bean.home.HomeClassTypeBean;
import com.pelsavo.novel.ui.home.fragment.HomeHotFragment;
import com.pelsavo.novel.ui.home.fragment.HomeRecommendFragment;

import java.util.ArrayList;

/**
 * The item count and view type come from the caller, not from classTypes.
 */
@Deprecated
public class HomeClassTypeAdapter extends DelegateAdapter.Adapter<HomeClassTypeAdapter.ClassTypeViewHolder> {
    public int viewType;
    public Context context;
    public LayoutHelper layoutHelper;
    public int itemCount = 0;
    public ArrayList<HomeClassTypeBean> classTypes = new ArrayList<>();
    /**
     * Shared by the holder's page listener, the change button and the static accessors below.
     */
    public int currentPage = 0;

    // 2 until the pager has been built from loaded class types, then 1
    public int dataState = 2;

    public VirtualLayoutManager.LayoutParams layoutParams;
    public HomeHotFragment hotFragment;

    public HomeClassTypeAdapter(HomeHotFragment hotFragment, Context context, LayoutHelper layoutHelper, int itemCount, int type) {
        // Defaults to full-width layout params 300 pixels high; only this constructor sets
        // hotFragment and viewType.
        this(context, layoutHelper, itemCount, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        this.hotFragment = hotFragment;
        this.viewType = type;
    }

    /**
     * @param layoutParams layout parameters for this adapter
     */
    public HomeClassTypeAdapter(Context context, LayoutHelper layoutHelper, int itemCount, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.itemCount = itemCount;
        this.layoutParams = layoutParams;
    }

    public void updateClassTypes(ArrayList<HomeClassTypeBean> beans) {
        // dataState goes back to 2 only when the list was empty before. A first load therefore
        // builds the pager, while replacing a non-empty list leaves the existing pages unchanged.
        if (classTypes.size() == 0)
            dataState = 2;
        classTypes.clear();
        classTypes.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(final ClassTypeViewHolder holder, int position) {
        // Tags this block's root view with 4; HomeRankingAdapter tags its block with 1.
        holder.itemView.setTag(4);
        if (dataState == 2) {

            // With no class types yet, the bind stays in state 2 and waits for updateClassTypes.
            if (classTypes.size() <= 0) {
                return;
            }
            dataState = 1;
            ArrayList<String> strings = new ArrayList<>();
            for (int index = 0; index < classTypes.size(); index++) {
                // Each fragment gets its class type id, its index and the hot fragment's channel
                // index. Titles are collected in the same order, so tab i names page i.
                holder.fragments.add(HomeRecommendFragment.newInstance(classTypes.get(index).getId(), index, hotFragment.channelIndex));
                strings.add(classTypes.get(index).getName());
            }

            // Uses the hot fragment's child fragment manager, so the pages belong to that
            // fragment.
            PagerAdapter pagerAdapter = new HomePagerAdapter(hotFragment.getChildFragmentManager(), holder.fragments, strings);
            holder.viewPager.setAdapter(pagerAdapter);

            holder.tabLayout.setViewPager(holder.viewPager);
            ClassTypeViewHolder.selectTab(holder, 0);
            // Keeps every page alive, e.g. 5 class types keep all 5 fragments attached instead of
            // only the neighbours of the current page.
            holder.viewPager.setOffscreenPageLimit(holder.fragments.size());
            holder.changeTextView = holder.itemView.findViewById(R.id.classtype_home_change_tv);
            holder.changeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads currentPage at click time, so the event carries the page last chosen
                    // by a swipe or a tab tap.
                    EventBus.getDefault().post(new ClassTypeChangeEvent(currentPage));

                }
            });
            // The loading image is hidden once the pages exist.
            ClassTypeViewHolder.getLoadImageView(holder).setVisibility(View.GONE);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolderWithOffset(ClassTypeViewHolder holder, int position, int offsetTotal) {
    }

    @Override
    public ClassTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the configured view type gets a holder; any other type yields null.
        if (this.viewType == viewType) {
            return new ClassTypeViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.hoem_classtype_vlayout, null)
            );
        }
        return null;
    }


    public class ClassTypeViewHolder extends BaseViewHolder implements ViewPager.OnPageChangeListener {
        public TextView changeTextView;
        public ImageView loadImageView;
        public SlidingTabLayout tabLayout;
        public ViewPager viewPager;
        public ArrayList<Fragment> fragments = new ArrayList<>();

        public ClassTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            loadImageView = itemView.findViewById(R.id.home_classload_iv);
            viewPager = itemView.findViewById(R.id.classtype_home_vp);
            tabLayout = itemView.findViewById(R.id.classtype_home_tl);
            changeTextView = itemView.findViewById(R.id.classtype_home_change_tv);

            // The holder listens to its own pager so that page changes reach highlightTab and
            // currentPage.
            viewPager.addOnPageChangeListener(this);
        }

        public static void selectTab(ClassTypeViewHolder holder, int index) {
            holder.highlightTab(index);
        }

        /**
         * 高亮显示哪一个Tab页
         *
         * @param index Tab页的下标，下标从0开始
         */
        private void highlightTab(int index) {
            // Expects one tab title per fragment. All titles are set to 16 and the chosen one to
            // 20, so with 4 tabs and index 2, tabs 0, 1 and 3 stay at 16.
            for (int i = 0; i < fragments.size(); i++) {
                tabLayout.getTitleView(i).setTextSize(16);
            }
            tabLayout.getTitleView(index).setTextSize(20);
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Writes into the outer adapter, so the change button sees the latest selected page.
            currentPage = i;
            highlightTab(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }

        public static ImageView getLoadImageView(ClassTypeViewHolder holder) {
            return holder.loadImageView;
        }
    }

    public static int getCurrentPage(HomeClassTypeAdapter adapter) {
        return adapter.currentPage;
    }

    /**
     * Stores the page on the adapter and returns the stored value.
     */
    public static int setCurrentPage(HomeClassTypeAdapter adapter, int currentPage) {
        adapter.currentPage = currentPage;
        return adapter.currentPage;
    }
}
