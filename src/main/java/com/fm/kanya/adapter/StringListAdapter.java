/*
 * Uses the shared row holder only for its image view, which is made visible and loaded from the
 * url at each position. A tap reports the row's position at click time to the listener, if one is
 * set.
 */
package com.fm.kanya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.fm.kanya.base.BaseListAdapter;
import com.fm.kanya.listener.OnItemClickListener;

import java.util.ArrayList;

/** A list of image URLs (the avatars to pick from), shown with Glide; a tap reports its position. */
public class StringListAdapter extends BaseListAdapter<String, MineRowHolder> {
    /**
     * May be null, in which case taps are ignored.
     */
    public OnItemClickListener listener;

    public StringListAdapter(Context context, ArrayList<String> list) {
        super(context, list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MineRowHolder createVH(ViewGroup parent, int viewType) {
        return MineRowHolder.row(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final MineRowHolder holder, int position) {
        // Made visible on every bind because the row holder is shared with other lists.
        holder.imageView.setVisibility(View.VISIBLE);
        // Glide's into() replaces any earlier request on the same image view, so a recycled row
        // shows its new url rather than the old image.
        Glide.with(context).load(list.get(position)).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time and is RecyclerView.NO_POSITION (-1) while
                // the row is being removed.
                if (listener != null) listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }
}
