/*
 * Common abstract base for all five holder types PageAdapter creates, letting one adapter bind
 * every page layout.
 */
package com.fm.kanya.pageadapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PageViewHolder extends RecyclerView.ViewHolder {
    public PageViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
