package com.fm.kanya.ui.listener;

import android.view.View;

/** A RecyclerView row was clicked. */
public interface ItemClickListener {
    void onItemClick(View itemView, int position);
}
