/*
 * Binds book entries into home-page list rows, with a placeholder row for entries whose nodata
 * type is 2. The constructor maps style to a bookType code, and that code goes both into the
 * BookConfig used to open a book and into the click event. getItemViewType returns each item's
 * nodata type, so createVH picks the placeholder layout for 2 and the book layout for anything
 * else. onBindViewHolder skips placeholders and blanks rows whose name is empty. Click events are
 * reported only after setSourceId has stored a value other than -1.
 */
package com.fm.kanya.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fm.kanya.R;
import com.fm.kanya.base.BaseListAdapter;
import com.fm.kanya.pageadapter.PageViewHolder;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.ui.ComImageLoadUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;

public class BookAdapter extends BaseListAdapter<BookItemBean, PageViewHolder> {


    public int mode = 1;
    public int style = 1;
    /**
     * -1 means no source: the click still opens the book, but the event report is skipped until
     * setSourceId stores another value.
     */
    public int sourceId=-1;
    /**
     * Derived from style in the constructor and sent as the type in both BookConfig and
     * AppEventHttpUtils.eventBook.
     */
    public int bookType = 0;

    public BookAdapter(Context context, ArrayList<BookItemBean> mBookItems, int mode, int style) {
        super(context, mBookItems);
        this.mode = mode;
        this.style = style;
        // Example: style 2 gives bookType 6, and any style outside 1..3, such as 0 or 4, falls to
        // 8.
        if (style == 1) {
            bookType = 5;
        } else if (style == 2) {
            bookType = 6;
        } else if (style == 3) {
            bookType = 7;
        } else {
            bookType = 8;
        }


    }


    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own nodatatype, so createVH and onBindViewHolder make the
        // same placeholder decision from the data.
        return list.get(position).getNodatatype();
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public PageViewHolder createVH(ViewGroup parent, int viewType) {

        // Only 2 selects the placeholder layout; every other value, including 0, gets the book
        // row.
        if (viewType == 2) {
            // 无数据占位条目
            View itemView = inflater.inflate(R.layout.nodata_item_layout, parent, false);
            return new NoDataViewHolder(itemView);
        } else {
            return new BookViewHolder(inflater
                    .inflate(R.layout.kanya_book__home_selected_item_layout, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {

        if (list.get(position).getNodatatype() == 2) {
            // 无数据占位条目不需要绑定

        } else {

            // Only book holders are filled; a holder of any other type is left as it is.
            if (holder instanceof BookViewHolder) {
                BookViewHolder viewHolder = (BookViewHolder) holder;

                // Holders are recycled, so an entry with a null or empty name clears every field
                // and removes the click listener; otherwise the previous book's data would stay
                // visible and clickable.
                if (TextUtils.isEmpty(list.get(position).getName())) {
                    viewHolder.coverView.setImageDrawable(null);
                    viewHolder.nameView.setText("");
                    viewHolder.introView.setText("");
                    viewHolder.tagView.setText("");
                    viewHolder.scoreView.setText("");
                    viewHolder.itemView.setOnClickListener(null);
                    return;
                }
                list.get(position).setIsvisiable(true);
                ComImageLoadUtils.loadRoundImage(context,
                        list.get(position).getCover(), viewHolder.coverView, 10);

                viewHolder.nameView.setText(list.get(position).getName());

                viewHolder.introView.setText(list.get(position).getIntro());

                // joinTags shows at most the first two tags.
                viewHolder.tagView.setText(joinTags(list.get(position).getTag()));

                viewHolder.scoreView.setText(list.get(position).getScore());

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The position string is built from the bound position, e.g. row 3 gives
                        // "p_3", and the same string is sent with the event below.
                        BookConfig config = new BookConfig.Builder().setBookId(list.get(position).getId()
                                + "")
                                .setType(bookType)
                                .setPosition("p_" + position)
                                .build();
                        IntentUtils.gotoBook(context, list.get(position).getId() + "", config);
                        // sourceId is sent as a string, e.g. 12 becomes "12".
                        if (sourceId != -1) {
                            AppEventHttpUtils.eventBook(1, bookType,
                                    list.get(position).getId() + "",
                                    "p_" + position, sourceId + "");
                        }

                    }
                });


            }

        }

    }


    /**
     * Examples: null or an empty list gives "", ["A"] gives "A", and ["A","B","C"] gives "A · B",
     * because tags after the second are dropped.
     */
    private String joinTags(ArrayList<String> tags) {
        String tagItem = "";
        if (tags == null) {
            return tagItem;
        }

        if (tags.size() > 0) {

            tagItem = tags.get(0);
        }

        if (tags.size() > 1) {
            tagItem = tagItem + " · " + tags.get(1);
        }

        return tagItem;
    }

    /**
     * Looks up its views once, by id, from the hot-selected item layout.
     */
    public class BookViewHolder extends PageViewHolder {
        public ImageView coverView;
        public TextView nameView;
        public TextView tagView;
        public TextView scoreView;
        public TextView introView;

        public BookViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_home_hot_selected_item);
            nameView = itemView.findViewById(R.id.tv_name_home_hot_selected_item);
            introView = itemView.findViewById(R.id.tv_des_home_hot_selected_item);
            tagView = itemView.findViewById(R.id.tv_tag_home_hot_selected_item);
            scoreView = itemView.findViewById(R.id.tv_score_home_hot_selected_item);
        }
    }


}
