/*
 * Draws the footer row under a paged vlayout list, and its text follows loadState.
 */
package com.fm.kanya.loadmore;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fm.kanya.R;
import com.fm.kanya.holder.BaseViewHolder;
import com.fm.kanya.vlayout.VLayoutAdapter;

/** The row under a paged list: state 1 = more can be pulled up, 2 = no more pages. */
public class TitleAdapter extends VLayoutAdapter {
    private int loadState = 1;

    public TitleAdapter(Context context, LayoutHelper layoutHelper, int layoutId, int count, int viewType) {
        super(context, layoutHelper, layoutId, count, viewType);
    }

    /**
     * Redraws the whole adapter so the footer text changes at once.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TextView text = holder.getView(R.id.load_agan_tv);
        // Only state 2 shows "没有更多了"; 1 and any other value show "上拉加载更多".
        text.setText(loadState == 2 ? "没有更多了" : "上拉加载更多");
    }
}
