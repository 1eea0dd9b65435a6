/*
 * Shows count rows that all render the same two fields, title and noBooks, rather than anything in
 * the list. Every setter rebinds all rows, so changes appear at once.
 */
package com.fm.kanya.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fm.kanya.holder.BaseViewHolder;
import com.pelsavo.novel.R;

import java.util.ArrayList;
import java.util.Collections;

/** The header row between the shelf and the recommended books; tells when the shelf is empty. */
public class ShelfTextAdapter extends BaseAdapter<String> {
    /**
     * Stays empty until setTitle is called.
     */
    private String title = "";
    private boolean noBooks;

    public ShelfTextAdapter(Context context, LayoutHelper helper, int layoutId, int count, int viewType) {
        // The list of count empty strings only sets the number of rows. A count of 0 shows
        // nothing, and a negative count makes Collections.nCopies throw IllegalArgumentException.
        super(context, helper, layoutId, new ArrayList<>(Collections.nCopies(count, "")), viewType);
    }

    public void setTitle(String title) {
        this.title = title;
        notifyDataSetChanged();
    }

    public void onHasBooks() {
        noBooks = false;
        notifyDataSetChanged();
    }

    public void onNoBooks() {
        noBooks = true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.setText(R.id.shelf_jingping_title_tv, title);
        // The empty-shelf layout is visible only after onNoBooks, until onHasBooks is called.
        holder.getView(R.id.shelf_empty_lay).setVisibility(noBooks ? View.VISIBLE : View.GONE);
    }
}
