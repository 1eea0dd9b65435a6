/*
 * Builds one horizontal row of ranking lists for each bound position. The list item at that
 * position is itself a list of rank types, and each type becomes a KanyaRankingItemView that is
 * given its url and title and then told to load data for the host fragment's tab. setItemHeight
 * overrides the row height and rebinds every row. The tab comes from the fragment's "index"
 * argument, or 0 when the fragment has no arguments.
 */
package com.fm.kanya.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fm.kanya.R;
import com.fm.kanya.holder.BaseViewHolder;
import com.pelsavo.novel.bean.home.HomeClassTypeBean;
import com.pelsavo.novel.customview.KanyaRankingItemView;

import java.util.ArrayList;

/** The home rankings block: side by side, one list per rank type, each loaded from the type's url. */
public class RankAdapter extends BaseAdapter<ArrayList<HomeClassTypeBean>> {
    /**
     * Read on every bind for its "index" argument, so each ranking view loads for the tab the
     * fragment was created with.
     */
    public Fragment fragment;
    /**
     * Zero or less keeps the layout's own height; only a positive value is written into the row's
     * LayoutParams.
     */
    public int itemHeight = 0;

    public RankAdapter(Fragment fragment, Activity activity, LayoutHelper helper, int layoutId, ArrayList<ArrayList<HomeClassTypeBean>> list, int viewType) {
        super(activity, helper, layoutId, list, viewType);
        this.fragment = fragment;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        // Rebinds rows already on screen so the new height reaches them too, not just rows bound
        // later.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        LinearLayout lay = holder.getView(R.id.home_rank_lay);
        if (itemHeight > 0) {
            lay.getLayoutParams().height = itemHeight;
        }
        // The holder can be recycled, so the old ranking views are removed first; otherwise a
        // rebind would append a second set after the first.
        lay.removeAllViews();
        int tab = fragment.getArguments() == null ? 0 : fragment.getArguments().getInt("index");
        for (HomeClassTypeBean type : list.get(position)) {
            // A new view is created for every type on every bind; none are reused across binds.
            KanyaRankingItemView item = new KanyaRankingItemView(context, null);
            item.url = type.getUrl();
            item.tvTitle.setText(type.getTitle());
            item.getRankingData(tab);
            // Each list is four fifths of the screen width, using integer math: on a 1080 px
            // screen 1080 * 4 / 5 = 864 px, and on 1079 px it is 4316 / 5 = 863 px.
            lay.addView(item, new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
