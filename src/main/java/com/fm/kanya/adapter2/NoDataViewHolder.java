/*
 * Holds the view of a placeholder row; it adds no fields and no binding to PageViewHolder.
 */
package com.fm.kanya.adapter2;

import android.view.View;

import androidx.annotation.NonNull;

import com.fm.kanya.pageadapter.PageViewHolder;

public class NoDataViewHolder extends PageViewHolder {

    public NoDataViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
