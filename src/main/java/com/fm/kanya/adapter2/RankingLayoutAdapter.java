/*
 * A single-type vlayout DelegateAdapter that hosts a block containing a KanyaRankingView. The
 * short constructor adds default layout params of full width and 300 height and records the view
 * type. onCreateViewHolder inflates only for that type. Creating a RankingHolder stores its
 * ranking view in the adapter's rankingView field, and refreshRanking calls setData on that view
 * once one exists. Binding only tags the item view with 1.
 */
package com.fm.kanya.adapter2;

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
import com.pelsavo.novel.customview.KanyaRankingView;
import com.pelsavo.novel.customview.tab.MyTabLayout;

public class RankingLayoutAdapter extends DelegateAdapter.Adapter<RankingLayoutAdapter.RankingHolder> {

    public int viewType;
    /**
     * Returned unchanged by getItemCount, so it alone sets how many blocks appear.
     */
    public int itemCount = 0;
    public Context context;
    public LayoutHelper layoutHelper;
    public VirtualLayoutManager.LayoutParams layoutParams;
    /**
     * Assigned by the RankingHolder constructor, so it stays null until a holder is created, and a
     * later holder replaces an earlier one.
     */
    public KanyaRankingView rankingView;


    public RankingLayoutAdapter(Context context, LayoutHelper layoutHelper, int count
            , int viewType) {

        // viewType is stored after delegating, because the longer constructor never sets it;
        // callers of that constructor keep viewType at 0.
        this(context, layoutHelper, count,
                new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , 300));
        this.viewType = viewType;
    }

    public RankingLayoutAdapter(Context context, LayoutHelper layoutHelper, int count,
                                @NonNull VirtualLayoutManager.

                                        LayoutParams layoutParams) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.itemCount = count;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onBindViewHolder(RankingHolder holder, int position) {
        holder.itemView.setTag(1);

    }

    public void refreshRanking() {
        // Does nothing before the first holder has been created.
        if (rankingView != null) {
            rankingView.setData();
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolderWithOffset(RankingHolder holder, int position,
                                           int offsetTotal) {

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RankingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other view type returns null.
        if (viewType == this.viewType) {
            return new RankingHolder(LayoutInflater.from(context)
                    .inflate(R.layout.kanya_vlayout_ranking_layout, parent, false));
        }

        return null;

    }

    public class RankingHolder extends BaseViewHolder implements MyTabLayout.MyTabLayoutSelectLinster {

        public RankingHolder(View itemView) {
            super(itemView);
            // The inner holder writes the outer adapter's field, which is what lets refreshRanking
            // reach the view.
            rankingView = itemView.findViewById(R.id.ranking_content_layout);

        }

        @Override
        public void selectre(int type) {

        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }
}
