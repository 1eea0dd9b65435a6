/*
 * Shows a single-choice list of named options in a RecyclerView, drawing the selected row with the
 * selected icon and an accent text color. Selection state lives in each SelectItemBean. A tap
 * clears every other item, marks the tapped one and refreshes the whole list, then reports the
 * position and name through the optional ItemClickListener. getSelectedIndex reads that state
 * back.
 */
package com.fm.kanya.listen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.kanya.R;
import com.fm.kanya.callback.ItemClickListener;
import com.fm.kanya.base.BaseListAdapter;
import com.pelsavo.novel.bean.book.listen.SelectItemBean;

import java.util.ArrayList;

public class SelectItemAdapter extends BaseListAdapter<SelectItemBean, SelectItemAdapter.SelectViewHolder> {

    public int unselectedResId;
    public int selectedResId;

    public ItemClickListener listener;


    public SelectItemAdapter(Context context, ArrayList<SelectItemBean> list) {
        super(context, list);
        // Default icons are resource 0 for unselected rows and the popup select image for the
        // selected one. setIconResources can replace both, and the change shows on the next bind.
        setIconResources(0, R.mipmap.listeningmodule_popup_select);
    }

    @Override
    public SelectViewHolder createVH(ViewGroup parent, int viewType) {
        return new SelectViewHolder(inflater.inflate(R.layout.com_select_item_layout, parent, false));
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setIconResources(int unselectedResId, int selectedResId) {
        this.unselectedResId = unselectedResId;
        this.selectedResId = selectedResId;
    }

    //选择，互斥
    private void select(int position) {
        // Every item is written, so exactly one ends up selected when position is in range, and an
        // out-of-range position clears them all.
        for (int i = 0; i < list.size(); i++) {
            if (position == i) {
                list.get(i).setSelected(true);
            } else {
                list.get(i).setSelected(false);
            }
        }
        // The whole list is refreshed because any row may have lost its selection.
        notifyDataSetChanged();
    }

    //获取选中locktion
    public int getSelectedIndex() {
        // Returns the first selected index. With none selected or an empty list it returns 0, the
        // same as when the first item is selected. Example: flags false, true, true give 1.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectViewHolder holder, int position) {
        holder.nameView.setText(list.get(position).getName());
        if (list.get(position).isSelected()) {//被选中
            holder.iconView.setImageResource(selectedResId);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.fe7033));
        } else {
            holder.iconView.setImageResource(unselectedResId);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.c2b3138));
        }
        // Position is captured at bind time. select runs before the callback, so the listener sees
        // the new selection, and the first argument passed to call is always 0 here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
                if (null != listener) {
                    listener.call(0, position, list.get(position).getName());
                }
            }
        });
    }

    public class SelectViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView iconView;

        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.comselect_name_tv);
            iconView = itemView.findViewById(R.id.comselect_name_iv);
        }
    }
}
