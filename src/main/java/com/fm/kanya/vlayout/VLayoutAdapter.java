package com.fm.kanya.vlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.fm.kanya.holder.BaseViewHolder;

/** A vlayout block of count rows of one layout; callers fill the rows in onBindViewHolder. */
public class VLayoutAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {
    protected Context context;
    private final LayoutHelper layoutHelper;
    private final int layoutId;
    private final int count;
    private final int viewType;

    public VLayoutAdapter(Context context, LayoutHelper layoutHelper, int layoutId, int count, int viewType) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.layoutId = layoutId;
        this.count = count;
        this.viewType = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
