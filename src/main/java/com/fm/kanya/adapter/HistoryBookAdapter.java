/*
 * Shows stored books with name, reading progress and cover, and switches between browsing and
 * managing through setMode. Selection lives on each book in its selecttype. The listener is called
 * after every mode change and every selection toggle so the caller can recount. A tap while
 * browsing opens the reader for that book and sends a book event.
 */
package com.fm.kanya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fm.kanya.holder.BaseViewHolder;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;

/**
 * A list of stored books. Mode 1: a tap opens the book. Mode 2 (managing): a tap selects or unselects it
 * (selecttype 2 / 1) and tells the listener; leaving mode 2 unselects all.
 */
public class HistoryBookAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnSelectChangedListener {
        void call();
    }

    private final Context context;
    private final ArrayList<CollBookBean> books;
    /**
     * Only 2 shows the marks and toggles on tap; any other value opens books, though only 1 also
     * clears the selections.
     */
    private int mode = 1;
    private OnSelectChangedListener listener;

    public HistoryBookAdapter(Context context, ArrayList<CollBookBean> books) {
        this.context = context;
        this.books = books;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Going back to mode 1 clears every selection, so entering mode 2 again starts with none.
        if (mode == 1) {
            for (CollBookBean book : books) {
                book.setSelecttype(1);
            }
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.call();
        }
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.history_book_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        final CollBookBean book = books.get(position);
        holder.setText(R.id.history_book_name_tv, book.getName());
        // Shows one more than read_chapter, e.g. read_chapter 0 shows chapter 1.
        holder.setText(R.id.history_book_progress_tv, "读到第" + (book.getRead_chapter() + 1) + "章");
        Glide.with(context).load(book.getCover()).placeholder(R.mipmap.ic_picture_load)
                .into((ImageView) holder.getView(R.id.history_book_cover_iv));
        ImageView select = holder.getView(R.id.history_book_select_iv);
        select.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        select.setImageResource(book.getSelecttype() == 2 ? R.mipmap.icon_select_yes : R.mipmap.icon_select_no);
        holder.itemView.setOnClickListener(v -> {
            if (mode == 2) {
                // Toggles between 2 and 1; any other stored value becomes 2.
                book.setSelecttype(book.getSelecttype() == 2 ? 1 : 2);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.call();
                }
            } else {
                // The book's id is passed both as the target and inside the reader config.
                IntentUtils.gotoBook(context, book.get_id(), new BookConfig.Builder().setBookId(book.get_id())
                        .setType(3).build());
                AppEventHttpUtils.eventBook(1, 3, book.get_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }
}
