/*
 * Supplies a vlayout block whose items are plain inflated copies of the ranking page layout.
 * itemCount sets how many items appear, and binding does nothing, so all content comes from the
 * layout file. Unlike the sibling adapters, it has no view type of its own and creates the same
 * holder for any type. The four-argument constructor stores hotFragment, but nothing here reads
 * it.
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
import com.pelsavo.novel.ui.home.fragment.HomeHotFragment;

@Deprecated
public class HomeRankingPageAdapter extends DelegateAdapter.Adapter<HomeRankingPageAdapter.RankingPageViewHolder> {
    public Context context;
    public LayoutHelper layoutHelper;
    public int itemCount = 0;

    public VirtualLayoutManager.LayoutParams layoutParams;
    public HomeHotFragment hotFragment;

    public HomeRankingPageAdapter(HomeHotFragment hotFragment, Context context, LayoutHelper layoutHelper, int itemCount) {
        // Defaults to full-width params 300 pixels high.
        this(context, layoutHelper, itemCount, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        this.hotFragment = hotFragment;
    }

    /**
     * @param layoutParams layout parameters for this adapter
     */
    public HomeRankingPageAdapter(Context context, LayoutHelper layoutHelper, int itemCount, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.itemCount = itemCount;
        this.layoutParams = layoutParams;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * The items are static, so nothing is bound.
     */
    @Override
    public void onBindViewHolder(final RankingPageViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolderWithOffset(RankingPageViewHolder holder, int position, int offsetTotal) {
    }

    @Override
    public RankingPageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the parent's layout params apply and
        // the RecyclerView adds the view itself.
        return new RankingPageViewHolder(
                LayoutInflater.from(context).inflate(R.layout.vlayout_homeranking_pageitem_layout, parent, false)
        );
    }


    public class RankingPageViewHolder extends BaseViewHolder {

        /**
         * Keeps no view references; the layout is shown exactly as inflated.
         */
        public RankingPageViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }

}
