/*
 * Fills vlayout-based home rows with a book's cover, name, intro, two-tag line and score, fetching
 * each view through BaseViewHolder.getView by id. sourceId decides the click path. At -1 the book
 * opens with type 9 and a home event 10 is reported. Any other value, including the default 0,
 * opens it with type 21 and reports eventBook with the source id.
 */
package com.fm.kanya.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fm.kanya.R;
import com.fm.kanya.adapter.BaseAdapter;
import com.fm.kanya.holder.BaseViewHolder;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.ui.ComImageLoadUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;

public class HotSelectedAdapter extends BaseAdapter<BookItemBean> {


    /**
     * The default 0 counts as a source; only -1 switches clicks to the home-event path.
     */
    public int sourceId = 0;


    public HotSelectedAdapter(Context context, LayoutHelper helper, ArrayList<BookItemBean> datas, int viewType, int count) {
        // The base class receives viewType before the data, an order that differs from this
        // constructor's own parameter list.
        super(context, helper, viewType, datas, count);


    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The base binding runs first, then this method fills the book views.
        super.onBindViewHolder(holder, position);
        list.get(position).setIsvisiable(true);
        ImageView bookFace = (ImageView) holder.getView(R.id.iv_home_hot_selected_item);
        TextView bookName = (TextView) holder.getView(R.id.tv_name_home_hot_selected_item);
        TextView bookInfo = (TextView) holder.getView(R.id.tv_des_home_hot_selected_item);
        TextView bookTags = (TextView) holder.getView(R.id.tv_tag_home_hot_selected_item);
        TextView bookScore = (TextView) holder.getView(R.id.tv_score_home_hot_selected_item);
        ComImageLoadUtils.loadRoundImage(context, list.get(position).getCover(), bookFace, 10);
        bookName.setText(list.get(position).getName());
        bookInfo.setText(list.get(position).getIntro());
        bookTags.setText(joinTags(list.get(position).getTag()));
        bookScore.setText(list.get(position).getScore());
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: sourceId -1 gives type 9 and eventHome(10, id, "p_n"), while sourceId 5
                // gives type 21 and eventBook with source "5".
                int type;
                if (sourceId == -1) {
                    type = 9;
                } else {
                    type = 21;
                }
                BookConfig config = new BookConfig.Builder().setBookId(list.get(position).getId() + "")
                        .setType(type)
                        .setPosition("p_" + position)
                        .build();
                IntentUtils.gotoBook(context, list.get(position).getId() + "", config);
                if (sourceId == -1) {
                    AppEventHttpUtils.eventHome(10, list.get(position).getId() + "", "p_" + position);
                } else {
                    AppEventHttpUtils.eventBook(1, 21,
                            list.get(position).getId() + "",
                            "p_" + position, sourceId + "");
                }
            }
        });
    }

    /**
     * Joins at most the first two tags with " · ", and gives "" for a null or empty list.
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
}
