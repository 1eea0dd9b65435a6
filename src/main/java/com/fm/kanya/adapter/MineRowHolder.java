/*
 * Wraps one row of the profile lists. row() inflates the title/value/image layout and looks up its
 * three views, while divider() builds a plain coloured strip in code.
 */
package com.fm.kanya.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.mine.R;

/** A title/value(/image) row of the settings, info and safety lists; a divider when built with a height. */
public class MineRowHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView valueView;
    public ImageView imageView;

    public MineRowHolder(@NonNull View itemView) {
        super(itemView);
        // On a divider view these lookups find nothing, so the fields stay null and bind must not
        // be called on it.
        titleView = itemView.findViewById(R.id.tv_title_qqj_mine_row);
        valueView = itemView.findViewById(R.id.tv_value_qqj_mine_row);
        imageView = itemView.findViewById(R.id.iv_qqj_mine_row);
    }

    public static MineRowHolder row(ViewGroup parent) {
        return new MineRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qqj_mine_item_row, parent, false));
    }

    public static MineRowHolder divider(ViewGroup parent, int heightDp) {
        View v = new View(parent.getContext());
        v.setBackgroundColor(0xFFF4F6F7);
        // Converts dp to pixels by the screen density and truncates, e.g. 8 dp at density 2.75
        // gives 22 px.
        int h = (int) (heightDp * parent.getResources().getDisplayMetrics().density);
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        return new MineRowHolder(v);
    }

    public void bind(String title, String value) {
        titleView.setText(title);
        valueView.setText(value);
    }
}
