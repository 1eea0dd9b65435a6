/*
 * Shows each book of a list as a row with cover, name and, where the row layout has them, intro
 * and tag. createVH inflates layoutId, so a subclass changes the row look by setting layoutId
 * after super(). A tap opens the book and reports it to the event log, both with type 22 and a
 * "p_<position>" label.
 */
package com.fm.kanya.booklist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.kanya.R;
import com.fm.kanya.base.BaseListAdapter;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.utils.other.AppStringUtils;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.ui.ComImageLoadUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;

/** A book set's first book, at full width with its intro; a tap opens the book (type 22). */
public class BookListTopAdapter extends BaseListAdapter<BookItemBean, BookListTopAdapter.TopViewHolder> {
    /**
     * Passed unchanged as the last argument of the book event sent on each tap.
     */
    public String tab;
    /** The layout of the rows; the horizontal list uses its own. */
    public int layoutId = R.layout.kanya_book__home_selected_item_layout;

    public BookListTopAdapter(Context context, ArrayList<BookItemBean> list, String tab) {
        super(context, list);
        this.tab = tab;
    }

    @Override
    public TopViewHolder createVH(ViewGroup parent, int viewType) {
        return new TopViewHolder(inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TopViewHolder holder, int position) {
        BookItemBean book = list.get(position);
        holder.nameView.setText(book.getName());
        ComImageLoadUtils.loadRoundImage(context, book.getCover(), holder.coverView, 10);
        // findViewById gave null when the row layout lacks that id, so intro and tag are set only
        // in layouts that have those views.
        if (holder.introView != null) {
            holder.introView.setText(book.getIntro());
        }
        if (holder.tagView != null) {
            holder.tagView.setText(AppStringUtils.getTagString(book.getTag()));
        }
        holder.itemView.setOnClickListener(v -> {
            // For position 3 the label is "p_3"; the same label and type 22 go both into the
            // BookConfig used to open the book and into the event report.
            BookConfig config = new BookConfig.Builder().setBookId(book.getId()).setType(22).setPosition("p_" + position).build();
            IntentUtils.gotoBook(context, book.getId(), config);
            AppEventHttpUtils.eventBook(1, 22, book.getId(), "p_" + position, tab);
        });
    }

    public static class TopViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView nameView;
        public TextView introView;
        public TextView tagView;

        public TopViewHolder(@NonNull View itemView) {
            super(itemView);
            // Name and cover are used in binding without a null check, so every layout given as
            // layoutId needs those two ids.
            coverView = itemView.findViewById(R.id.iv_home_hot_selected_item);
            nameView = itemView.findViewById(R.id.tv_name_home_hot_selected_item);
            introView = itemView.findViewById(R.id.tv_des_home_hot_selected_item);
            tagView = itemView.findViewById(R.id.tv_tag_home_hot_selected_item);
        }
    }
}
