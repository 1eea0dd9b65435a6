/*
 * Builds each cell in code as a bare TextView wrapped in a TagHolder. Selection lives on each
 * HomeChannelBean's iselectTag flag: a tap flips it and rebinds every row, and binding colours the
 * cell from that flag and the sex field. The caller reads the selections back from the beans.
 */
package com.fm.kanya.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.kanya.base.BaseListAdapter;
import com.pelsavo.novel.bean.home.HomeChannelBean;

import java.util.ArrayList;

/** The preference screen's channel tags; a tap selects or unselects one. sex 1 male, 2 female (selected colour). */
public class TagAdapter extends BaseListAdapter<HomeChannelBean, TagAdapter.TagHolder> {
    /**
     * Only compared with 1; changing it recolours tags only after the next rebind.
     */
    public int sex;

    public TagAdapter(Context context, ArrayList<HomeChannelBean> list, int sex) {
        super(context, list);
        this.sex = sex;
    }

    @Override
    public TagHolder createVH(ViewGroup parent, int viewType) {
        // There is no layout file, and padding and margins are raw pixels rather than dp.
        TextView tv = new TextView(parent.getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(16, 16, 16, 16);
        // RecyclerView.LayoutParams are used because the TextView is the item root inside the
        // RecyclerView.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(8, 8, 8, 8);
        tv.setLayoutParams(lp);
        return new TagHolder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        final HomeChannelBean bean = list.get(position);
        holder.textView.setText(bean.getVal());
        boolean on = bean.isIselectTag();
        // A selected tag takes one colour when sex is 1 and the other colour for any other value;
        // an unselected tag always takes a third fixed colour.
        holder.textView.setBackgroundColor(on ? (sex == 1 ? 0xFF3F8CFF : 0xFFFF6F9C) : 0xFFF4F6F7);
        holder.textView.setTextColor(on ? 0xFFFFFFFF : 0xFF2B3138);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is toggled on the bean itself so it survives recycling.
                // notifyDataSetChanged then rebinds every row, not only the tapped one.
                bean.setIselectTag(!bean.isIselectTag());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The constructor casts itemView to TextView, so passing any other view throws
     * ClassCastException.
     */
    public static class TagHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TagHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }
}
