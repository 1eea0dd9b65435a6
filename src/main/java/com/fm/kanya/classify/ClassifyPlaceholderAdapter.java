/*
 * Fills a vlayout section with a fixed number of empty rows, all inflated from one layout, and
 * binds no data to them. The channel is only stored and exposed through its getter and setter.
 */
package com.fm.kanya.classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.fm.kanya.holder.BaseViewHolder;

/**
 * 占位
 */
@Deprecated
public class ClassifyPlaceholderAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {

    public Context context;
    public LayoutHelper layoutHelper; //布局
    public int itemCount = -1; //条目数量
    public int layoutId = -1; //item布局
    public int viewType = -1; //type
    public String channel;
    public ClassifyPlaceholderAdapter(Context context, LayoutHelper layoutHelper, int layoutId, int itemCount, String channel, int viewType) {
        this.context = context;
        this.itemCount = itemCount;
        this.layoutHelper = layoutHelper;
        this.layoutId = layoutId;
        this.viewType = viewType;
        this.channel = channel;
    }


    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public int getItemCount() {
        // Fixed at construction; a count of 0 gives an empty section.
        return itemCount;
    }
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the view type given at construction is inflated; any other type gets null.
        if (viewType == this.viewType) {
            return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }
}
