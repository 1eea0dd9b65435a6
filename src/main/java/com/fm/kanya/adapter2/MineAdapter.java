/*
 * Shows menu entries as rows with an icon, a title and an optional red dot, read directly from the
 * KanyaMineItem fields resId, name and red. Clicks are passed on by row position to the
 * OnItemClickListener set through setListener. The adapter has no click handling of its own.
 */
package com.fm.kanya.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.kanya.R;
import com.fm.kanya.base.BaseListAdapter;
import com.fm.kanya.listener.OnItemClickListener;
import com.pelsavo.novel.bean.KanyaMineItem;

import java.util.ArrayList;

public class MineAdapter extends BaseListAdapter<KanyaMineItem, MineAdapter.MineViewHolder> {


    /**
     * Must be set before any row is clicked, because onClick calls it without a null check.
     */
    public OnItemClickListener listener;

    public MineAdapter(Context context, ArrayList<KanyaMineItem> list) {
        super(context, list);
    }


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MineViewHolder createVH(ViewGroup parent, int viewType) {

        return new MineViewHolder(
                inflater.inflate(R.layout.kanya_mine_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MineViewHolder holder, int position) {
        holder.iconView.setImageResource(list.get(position).resId);
        holder.titleView.setText(list.get(position).name);

        // Only red equal to 1 shows the dot; any other value hides it, which also resets recycled
        // rows.
        if (list.get(position).red == 1) {
            holder.redDotView.setVisibility(View.VISIBLE);
        } else {
            holder.redDotView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the position the row was bound at.
                listener.onItemClick(position);
            }
        });
    }

    public class MineViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public View redDotView;

        public MineViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_kanya_mine_item);
            titleView = itemView.findViewById(R.id.tv_kanya_mine_item);
            redDotView = itemView.findViewById(R.id.red_kanya_mine_item);
        }
    }


}
