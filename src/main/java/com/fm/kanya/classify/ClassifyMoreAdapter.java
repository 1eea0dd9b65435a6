/*
 * Shows a fixed number of "more" rows whose label and arrow icon toggle on each tap. All rows
 * share one expanded flag on the adapter, which callers read or change through isExpanded and
 * setExpanded; layout, count and view type are fixed at construction.
 */
package com.fm.kanya.classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.fm.kanya.R;
import com.fm.kanya.holder.BaseViewHolder;
import com.pelsavo.novel.ui.classify.fragment.ClassifyChannelFragment;

@Deprecated
public class ClassifyMoreAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {

    public Context context;
    public LayoutHelper layoutHelper; //布局
    public int itemCount = -1; //条目数量
    public int layoutId = -1; //item布局
    public int viewType = -1; //type
    /**
     * Shared by every row. While true, the next tap shows "收起" with the up arrow and sets it
     * false; while false, the next tap shows "展开" with the other icon and sets it true.
     */
    public boolean expanded = true;
    public ClassifyChannelFragment fragment;
    public int index;
    public ClassifyMoreAdapter(Context context, LayoutHelper layoutHelper, int layoutId, int itemCount, int viewType
            , ClassifyChannelFragment fragment, int index) {
        this.context = context;
        this.itemCount = itemCount;
        this.layoutHelper = layoutHelper;
        this.layoutId = layoutId;
        this.viewType = viewType;
        this.fragment = fragment;
        this.index = index;
    }
    @Override
    public int getItemCount() {
        // The constructor argument replaces the -1 default, so this count never changes
        // afterwards.
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the single view type given at construction.
        return viewType;
    }

    /**
     * Binding only attaches the listener and sets no label or icon, so they change on a tap but
     * not when setExpanded is called.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        RelativeLayout layout;
        ImageView moreIv;
        TextView moreTv;
        layout = (RelativeLayout) holder.getView(R.id.classify_more_layout);
        moreTv = (TextView) holder.getView(R.id.classify_more_tv);
        moreIv = (ImageView) holder.getView(R.id.classify_more_iv);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded){
                    moreTv.setText("收起");
                    Glide.with(context).load(R.mipmap.home_more_up).into(moreIv);
                    expanded = false;
                }else {
                    moreTv.setText("展开");
                    Glide.with(context).load(R.mipmap.classify_more).into(moreIv);
                    expanded = true;
                }
            }
        });

    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the one layout id for any view type, unattached, so RecyclerView can add it
        // itself.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // vlayout places this adapter's rows with the helper passed to the constructor.
        return layoutHelper;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
