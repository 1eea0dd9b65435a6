package com.fm.kanya.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;

/** The "no more data" footer of a vlayout list: no row until showNoMoreData, none again after reset. */
public class EmptyAdapter extends BaseAdapter<String> {

    public EmptyAdapter(Context context, LayoutHelper layoutHelper, int layoutId, ArrayList<String> list, int viewType) {
        super(context, layoutHelper, layoutId, list, viewType);
    }

    public void showNoMoreData() {
        if (list.isEmpty()) {
            list.add("");
            notifyDataSetChanged();
        }
    }

    public void reset() {
        list.clear();
        notifyDataSetChanged();
    }
}
