/*
 * Binds each BookItemBean into the layout the caller supplies. That means a rounded cover with
 * radius 10, the name, and the intro when the layout contains that view. A tap opens the book with
 * a config of type 23 and the row position, and logs a book event tagged with tab.
 */
package com.fm.kanya.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fm.kanya.R;
import com.fm.kanya.holder.BaseViewHolder;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.ui.ComImageLoadUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;

/** A home set's books (今日必读) in the given layout: cover, name, intro; a tap opens the book (type 23). */
public class TodayBookAdapter extends BaseAdapter<BookItemBean> {
    /**
     * Passed as the last argument of every click event.
     */
    public String tab;

    public TodayBookAdapter(Activity activity, LayoutHelper helper, int layoutId, ArrayList<BookItemBean> list, int viewType, String tab) {
        super(activity, helper, layoutId, list, viewType);
        this.tab = tab;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        BookItemBean book = list.get(position);
        ComImageLoadUtils.loadRoundImage(context, book.getCover(), (ImageView) holder.getView(R.id.iv_home_hot_selected_item), 10);
        holder.setText(R.id.tv_name_home_hot_selected_item, book.getName());
        TextView intro = holder.getView(R.id.tv_des_home_hot_selected_item);
        // The intro view is optional, so layouts without it still bind.
        if (intro != null) {
            intro.setText(book.getIntro());
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is captured at bind time, so the fourth row sends "p_3".
            BookConfig config = new BookConfig.Builder().setBookId(book.getId()).setType(23).setPosition("p_" + position).build();
            IntentUtils.gotoBook(context, book.getId(), config);
            // The event reuses the type 23 and the position string from the config, so both
            // identify the same slot.
            AppEventHttpUtils.eventBook(1, 23, book.getId(), "p_" + position, tab);
        });
    }
}
