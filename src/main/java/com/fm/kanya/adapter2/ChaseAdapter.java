/*
 * Binds books into rows that show a cover, a name, a tag line and a score. The tag line shows a
 * fixed recently-read label when is_last_open equals "1"; otherwise it shows the text
 * AppStringUtils builds from the tag list. Only the first row shows the placeholder view. A click
 * opens the book with type 4 and reports eventBook with codes 4 and 0 and no source id.
 */
package com.fm.kanya.adapter2;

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

public class ChaseAdapter extends BaseListAdapter<BookItemBean, ChaseAdapter.ChaseViewHolder> {


    public ChaseAdapter(Context context, ArrayList<BookItemBean> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(@NonNull ChaseViewHolder holder, int position) {
        holder.nameView.setText(
                list.get(position).getName());
        ComImageLoadUtils.loadRoundImageOther(
                context, list.get(position).getCover(),
                holder.coverView, 10);
        // Comparing with "1".equals means a null is_last_open does not throw; null and every other
        // value fall through to the tag text.
        if ("1".equals(list.get(position).getIs_last_open())) {
            holder.tagView.setText("最近在看");
        } else {
            holder.tagView.setText(AppStringUtils
                    .getTagString(list.get(position).getTag()));
        }

        // The score is shown with "分" appended.
        holder.scoreView.setText(list.get(position).getScore() + "分");

        // Both branches set the visibility, so a recycled holder moved away from row 0 loses the
        // placeholder again.
        if (position==0){
            holder.placeholderView.setVisibility(View.VISIBLE);
        }else {
            holder.placeholderView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The book id is turned into a string by concatenation, and the position string
                // follows the "p_" pattern, e.g. row 0 gives "p_0".
                BookConfig config = new BookConfig.

                        Builder().setBookId(list.get(position).getId() + "")
                        .setType(4)
                        .setPosition("p_" + position)
                        .build();
                IntentUtils.gotoBook(context,
                        list.get(position).getId() + "", config);
                AppEventHttpUtils.eventBook(4, 0,
                        list.get(position).getId() + "", "p_" + position);
            }
        });


    }


    @Override
    public ChaseViewHolder createVH(ViewGroup parent, int viewType) {

        return new ChaseViewHolder(
                inflater.inflate(R.layout.kanya_chase_item_layout, parent, false));
    }

    /**
     * Holds the cover, name, tag, score and placeholder views found once in the chase item layout.
     */
    public class ChaseViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView nameView;
        public TextView tagView;
        public TextView scoreView;
        public View placeholderView;

        public ChaseViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.chase_item_iv);
            nameView = itemView.findViewById(R.id.chase_item_name_tv);
            tagView = itemView.findViewById(R.id.chase_item_tag_tv);
            placeholderView = itemView.findViewById(R.id.zhanwei_view);
            scoreView = itemView.findViewById(R.id.chase_item_num_tv);
        }
    }


}
