/*
 * Supplies one vlayout block that holds a HomeRankingView for the hot fragment's channel. The
 * five-argument constructor sets hotFragment and the view type. Creating a holder then finds the
 * ranking view, stores it on the adapter and passes it the channel index. refreshRanking forwards
 * to that stored view, so it does nothing until a holder exists; if several holders are created,
 * only the newest one is refreshed. Binding only tags the root view with 1.
 */
package com.fm.kanya.vlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.fm.kanya.R;
import com.fm.kanya.holder.BaseViewHolder;
import com.pelsavo.novel.customview.home.HomeRankingView;
import com.pelsavo.novel.customview.tab.MyTabLayout;
import com.pelsavo.novel.ui.home.fragment.HomeHotFragment;

/**
 * 本类是排行类
 */
@Deprecated
public class HomeRankingAdapter extends DelegateAdapter.Adapter<HomeRankingAdapter.RankingViewHolder> {

    public int viewType;
    public Context context;
    public LayoutHelper layoutHelper;
    public int itemCount = 0;

    public HomeRankingView rankingView;

    public VirtualLayoutManager.LayoutParams layoutParams;
    public HomeHotFragment hotFragment;

    public HomeRankingAdapter(HomeHotFragment hotFragment, Context context, LayoutHelper layoutHelper, int itemCount, int type) {
        // Defaults to full-width params 300 pixels high. hotFragment must be set before any holder
        // is created, because the holder constructor reads its channel index.
        this(context, layoutHelper, itemCount, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        this.hotFragment = hotFragment;
        this.viewType = type;
    }

    /**
     * @param layoutParams layout parameters for this adapter
     */
    public HomeRankingAdapter(Context context, LayoutHelper layoutHelper, int itemCount, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.itemCount = itemCount;
        this.layoutParams = layoutParams;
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
    public void onBindViewHolder(final RankingViewHolder holder, int position) {
        // Tag 1 marks this block's root view; no data is bound.
        holder.itemView.setTag(1);
    }

    @Override
    public void onBindViewHolderWithOffset(RankingViewHolder holder, int position, int offsetTotal) {
    }

    @Override
    public RankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other view type yields null.
        if (this.viewType == viewType) {
            return new RankingViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.vlayout_ranking_layout, parent, false)
            );
        }
        return null;
    }

    /**
     * Does nothing until onCreateViewHolder has filled rankingView.
     */
    public void refreshRanking() {
        if (rankingView != null) {
            rankingView.refreshData();
        }
    }


    public class RankingViewHolder extends BaseViewHolder implements MyTabLayout.MyTabLayoutSelectLinster {

        /**
         * Tab selection is accepted but ignored.
         */
        @Override
        public void selectre(int index) {
        }

        public RankingViewHolder(@NonNull View itemView) {
            super(itemView);

            // Overwrites the adapter-wide field, so the adapter always points at the ranking view
            // of the most recently created holder.
            rankingView = itemView.findViewById(R.id.ranking_content_layout);
            rankingView.setChannel(getHotFragment(HomeRankingAdapter.this).channelIndex);

        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }

    public static HomeHotFragment getHotFragment(HomeRankingAdapter rankingAdapter) {
        return rankingAdapter.hotFragment;
    }
}
