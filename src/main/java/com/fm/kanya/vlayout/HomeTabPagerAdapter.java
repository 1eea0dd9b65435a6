/*
 * Pager adapter over a RecyclerView adapter and a shared pool. It reports exactly three pages, all
 * of view type 0, and leaves every page as inflated.
 */
package com.fm.kanya.vlayout;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.RecyclablePagerAdapter;

@Deprecated
public class HomeTabPagerAdapter extends RecyclablePagerAdapter<HomeTabPagerAdapter.PagerItemViewHolder> {

    public HomeTabPagerAdapter(RecyclerView.Adapter adapter, RecyclerView.RecycledViewPool pool) {
        super(adapter, pool);
    }

    @Override
    public void onBindViewHolder(PagerItemViewHolder holder, final int position) {

    }

    @Override
    public int getCount() {
        // Fixed at 3, whatever the wrapped adapter's item count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * A plain holder with no view lookups.
     */
    public class PagerItemViewHolder extends RecyclerView.ViewHolder {

        public PagerItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
