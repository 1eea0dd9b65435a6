/*
 * Binds a list of LocalFileItemBean rows, where type 2 is a folder and type 1 a file, and hands
 * the tapped position to one listener. The page replaces the list through setmListData.
 * updateAllSelelcted and delFile change that same list in place and then refresh every row.
 */
package com.pelsavo.novel.customview.lfilepickerlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.kanya.holder.BaseViewHolder;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.importbook.LocalFileItemBean;
import com.pelsavo.novel.customview.lfilepickerlibrary.filter.LFileFilter;
import com.pelsavo.novel.customview.lfilepickerlibrary.utils.FileUtils;

import java.util.List;

/**
 * The folder browser's rows: a folder shows how many entries it holds, a file its size and whether
 * it is selected or already on the shelf. A tap goes to the listener.
 */
public class PathAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public interface OnItemClickListener {
        void click(int position);
    }

    private List<LocalFileItemBean> mListData;
    private final Context mContext;
    private final LFileFilter mFileFilter;
    /**
     * The byte limit passed to FileUtils.getFileList, together with the filter, when counting a
     * folder's entries.
     */
    private final int mFileSize;
    private OnItemClickListener listener;

    public PathAdapter(List<LocalFileItemBean> listData, Context context, LFileFilter fileFilter, int fileSize) {
        mListData = listData;
        mContext = context;
        mFileFilter = fileFilter;
        mFileSize = fileSize;
    }

    public void setmListData(List<LocalFileItemBean> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Selects or unselects every file. */
    public void updateAllSelelcted(boolean selected) {
        for (LocalFileItemBean item : mListData) {
            // Folders are skipped, so their rows, which hide the checkbox, are never marked as
            // selected here.
            if (item.type == 1) item.setIsselect(selected);
        }
        notifyDataSetChanged();
    }

    /** The page selects the files itself; the rows are shown again after. */
    public void setAllCheck() {
        notifyDataSetChanged();
    }

    public void cancalAllCheck() {
        notifyDataSetChanged();
    }

    /** Deletes the selected files from the device and the list. */
    public void delFile() {
        // Walks backwards so that a removal does not shift the indexes still to be visited. With
        // items 1 and 2 selected in a list of 3, index 2 is removed before index 1.
        for (int i = mListData.size() - 1; i >= 0; i--) {
            if (mListData.get(i).isselect) {
                com.pelsavo.novel.pagereader.db.FileUtils.deleteFile(mListData.get(i).path);
                mListData.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_import_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        LocalFileItemBean item = mListData.get(position);
        holder.setText(R.id.import_file_name_tv, item.name);
        ImageView select = holder.getView(R.id.import_file_select_iv);
        if (item.type == 2) {
            // Lists the folder on every bind to count its entries. A folder holding two matching
            // books and one sub-folder shows "文件夹 · 3项".
            holder.setText(R.id.import_file_info_tv, "文件夹 · " + FileUtils.getFileList(1, item.path, mFileFilter, mFileSize).size() + "项");
            select.setVisibility(View.GONE);
        } else {
            // The size is shown in whole kilobytes by integer division, so a 1500-byte file shows
            // "1KB" and anything under 1024 bytes shows "0KB".
            holder.setText(R.id.import_file_info_tv, (item.isaddShelf ? "已导入 · " : "") + item.size / 1024 + "KB");
            select.setVisibility(item.isaddShelf ? View.GONE : View.VISIBLE);
            select.setImageResource(item.isselect ? R.mipmap.icon_select_yes : R.mipmap.icon_select_no);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because a position captured at bind time goes stale
            // once rows are removed.
            if (listener != null) listener.click(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }
}
