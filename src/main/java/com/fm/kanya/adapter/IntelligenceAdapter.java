/*
 * Lists scanned local files for import, each with its name and size, and lets the user pick which
 * to add. Selection is kept in each file bean's isselect flag. Files already on the shelf show a
 * marker, hide the select icon and ignore taps. Each toggle redraws its row and calls the listener
 * with the new state, position and path.
 */
package com.fm.kanya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.kanya.callback.ItemClickListener;
import com.fm.kanya.holder.BaseViewHolder;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.importbook.LocalFileItemBean;

import java.util.ArrayList;

/**
 * The import scan's rows: a .txt file with its size; a tap selects or unselects it (a file already
 * on the shelf can't be selected) and tells the listener (state 1 selected / 0 not, position, path).
 */
public class IntelligenceAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context context;
    private final ArrayList<LocalFileItemBean> list;
    private ItemClickListener itemClickListener;

    public IntelligenceAdapter(Context context, ArrayList<LocalFileItemBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_import_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        final LocalFileItemBean item = list.get(position);
        holder.setText(R.id.import_file_name_tv, item.name);
        holder.setText(R.id.import_file_info_tv, (item.isaddShelf ? "已导入 · " : "") + item.size / 1024 + "KB");
        ImageView select = holder.getView(R.id.import_file_select_iv);
        select.setVisibility(item.isaddShelf ? View.GONE : View.VISIBLE);
        select.setImageResource(item.isselect ? R.mipmap.icon_select_yes : R.mipmap.icon_select_no);
        holder.itemView.setOnClickListener(v -> {
            // A shelf file keeps its state and the listener hears nothing.
            if (item.isaddShelf) return;
            item.setIsselect(!item.isselect);
            // The adapter position is read at click time, since the position captured at bind may
            // be out of date after list changes.
            notifyItemChanged(holder.getAdapterPosition());
            if (itemClickListener != null) {
                itemClickListener.call(item.isselect ? 1 : 0, holder.getAdapterPosition(), item.path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
