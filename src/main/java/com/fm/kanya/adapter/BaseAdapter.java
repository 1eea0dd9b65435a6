/*
 * Base for vlayout blocks: one row per list element, each inflated from layoutId, all sharing one
 * view type and laid out by the helper given at creation. Subclasses fill rows by overriding
 * onBindViewHolder, which does nothing here.
 */
package com.fm.kanya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.fm.kanya.holder.BaseViewHolder;

import java.util.ArrayList;

/** A vlayout block showing one row of layoutId per list item, under one view type. */
public class BaseAdapter<T> extends DelegateAdapter.Adapter<BaseViewHolder> {
    public Context context;
    public LayoutHelper layoutHelper;
    public int layoutId;
    public ArrayList<T> list;
    public int viewType;

    public BaseAdapter(Context context, LayoutHelper layoutHelper, int layoutId, ArrayList<T> list, int viewType) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.layoutId = layoutId;
        // A null list becomes an empty one, so getItemCount can call size without a null check.
        this.list = list == null ? new ArrayList<T>() : list;
        this.viewType = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated without attaching them, so the RecyclerView adds them itself.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the type given at creation, whatever its position.
        return viewType;
    }
}
