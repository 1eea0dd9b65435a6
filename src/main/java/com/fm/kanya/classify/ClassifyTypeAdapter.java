/*
 * Lists classify types as rows, with one row meant to be chosen. The chosen row gets a white
 * background, orange text and a visible check view, and the others are greyed. selectedPosition
 * tracks the chosen index. Taps, selectPosition and resetSelection each clear the old choice, set
 * the new one and redraw the whole list, and taps also notify the optional listener.
 */
package com.fm.kanya.classify;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.kanya.R;
import com.fm.kanya.ui.listener.ItemClickListener;
import com.fm.kanya.base.BaseListAdapter;
import com.pelsavo.novel.bean.classify.ClassifyTypeBean;

import java.util.ArrayList;

public class ClassifyTypeAdapter extends BaseListAdapter<ClassifyTypeBean, ClassifyTypeAdapter.ClassifyTypeViewHolder> {
    /**
     * Starts at 0, but nothing here marks item 0 chosen, so each bean's own isChoose flag decides
     * the first draw.
     */
    public int selectedPosition = 0;
    public Activity activity;
    public ItemClickListener listener;
    public ClassifyTypeAdapter(Activity context, ArrayList<ClassifyTypeBean> list) {
        super(context, list);
        this.activity = context;
    }

    @Override
    public ClassifyTypeViewHolder createVH(ViewGroup parent, int index) {
        return new ClassifyTypeViewHolder(inflater.inflate(R.layout.fragment_classify_type_item_layout, parent, false));
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ClassifyTypeViewHolder holder, final int position) {
        // Styling follows the bean's isChoose flag, not selectedPosition, so the two must be kept
        // in step.
        holder.nameView.setText(list.get(position).getName());
        if (list.get(position).isChoose()){
            holder.layout.setBackgroundResource(R.color.ffffff);
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.fe7033));
            holder.checkView.setVisibility(View.VISIBLE);
        }else {
            holder.layout.setBackgroundResource(R.color.f5f6f7);
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.c989fa6));
            holder.checkView.setVisibility(View.GONE);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old choice is cleared before the new one is set, so tapping the chosen row
                // leaves it chosen. For example, with 2 selected and 5 tapped, item 2 is cleared,
                // item 5 is set and selectedPosition becomes 5.
                list.get(selectedPosition).setChoose(false);
                list.get(position).setChoose(true);
                notifyDataSetChanged();
                selectedPosition = position;
                // With no listener set, a tap only changes the selection.
                if (listener != null){
                    listener.onItemClick(v,position);
                }
            }
        });

    }

    public class ClassifyTypeViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout layout;
        public TextView nameView;
        public View checkView;

        public ClassifyTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.classify_type_layout);
            nameView = (TextView) itemView.findViewById(R.id.classify_type_name_tv);
            checkView = (View) itemView.findViewById(R.id.classify_type_check_view);
        }
    }
    public void selectPosition(int position){
        // Re-selecting the current index returns early and skips the full redraw.
        if (selectedPosition == position){
            return;
        }
        list.get(selectedPosition).setChoose(false);
        list.get(position).setChoose(true);
        notifyDataSetChanged();
        selectedPosition = position;
    }

    public void resetSelection(){
        list.get(selectedPosition).setChoose(false);
        // Index 0 becomes chosen, so the list must not be empty.
        list.get(0).setChoose(true);
        notifyDataSetChanged();
        selectedPosition = 0;
    }
}
