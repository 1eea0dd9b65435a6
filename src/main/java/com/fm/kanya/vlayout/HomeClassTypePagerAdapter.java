/*
 * Wraps a RecyclerView adapter of class-type holders as a pager, reusing holders from the shared
 * pool; each bind only stretches the holder's root view to fill the page.
 */
package com.fm.kanya.vlayout;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.RecyclablePagerAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

/**
 * 本类用于书籍类型变动可以左右滑动的
 */
@Deprecated
public class HomeClassTypePagerAdapter extends RecyclablePagerAdapter<HomeClassTypeAdapter.ClassTypeViewHolder> {

    public HomeClassTypePagerAdapter(RecyclerView.Adapter<HomeClassTypeAdapter.ClassTypeViewHolder> adapter, RecyclerView.RecycledViewPool pool) {
        super(adapter, pool);
    }

    @Override
    public void onBindViewHolder(HomeClassTypeAdapter.ClassTypeViewHolder holder, int position) {

        // reset layout params to fill the viewport
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public int getItemViewType(int position) {
        // Every page uses the same view type, 0.
        return 0;
    }

    @Override
    public int getCount() {
        // Exactly one page, whatever the wrapped adapter holds.
        return 1;
    }

}
