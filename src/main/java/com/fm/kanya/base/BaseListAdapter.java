/*
 * Gives RecyclerView adapters a shared context, list and inflater; onCreateViewHolder hands holder
 * creation to each subclass's createVH, and binding stays with the subclass.
 */
package com.fm.kanya.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** A RecyclerView adapter over a list; subclasses make their holders in createVH. */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public Context context;
    public ArrayList<T> list;
    public LayoutInflater inflater;

    public BaseListAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing; a given
        // list is kept as is, so later changes by the caller show here.
        this.list = list == null ? new ArrayList<T>() : list;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract VH createVH(ViewGroup parent, int viewType);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createVH(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
