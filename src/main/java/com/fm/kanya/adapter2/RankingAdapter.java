/*
 * Binds a ranking list in which each row shows a 1-based rank number, a name, up to two tags and a
 * cover. The first two rows get the highlight color. replaceData swaps the whole contents and
 * redraws every row. A click opens the book with type 22 and reports home event 3 with rankType
 * and the position.
 */
package com.fm.kanya.adapter2;

import android.annotation.SuppressLint;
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
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.ui.ComImageLoadUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;

/**
 * 榜单adapter
 */
public class RankingAdapter extends BaseListAdapter<BookItemBean, RankingAdapter.RankingViewHolder> {

    /**
     * Set by the constructor; it is sent as a string in each click event and does not affect the
     * layout.
     */
    public int rankType = 0;


    public RankingAdapter(Context context, ArrayList<BookItemBean> mBookItems, int rankType) {
        super(context, mBookItems);
        this.rankType = rankType;
    }


    /**
     * Examples: null gives "", ["X"] gives "X", and ["X","Y","Z"] gives "X · Y".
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
     * The contents are replaced inside the adapter's existing list object, then
     * notifyDataSetChanged redraws every row, since no item ranges are tracked.
     */
    public void replaceData(ArrayList<BookItemBean> datas) {


        list.clear();
        list.addAll(datas);
        notifyDataSetChanged();


    }


    @Override
    public RankingViewHolder createVH(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.kanya_ranking_list_ietm_layout, parent, false);
        return new RankingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RankingViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.nameView.setText(list.get(position).getName());
        holder.typeView.setText(joinTags(list.get(position).getTag()));
        // Positions 0 and 1, shown as ranks 1 and 2, get c_ff5c78 and all others get c2b3138; both
        // branches set the color so recycled rows are reset.
        if (position == 1 || position == 0) {
            holder.rankView.setTextColor(context.getResources().getColor(R.color.c_ff5c78));
        } else {
            holder.rankView.setTextColor(context.getResources().getColor(R.color.c2b3138));
        }
        // The expression is evaluated left to right, so position 0 gives 0 + 1 = 1 and then the
        // text "1".
        holder.rankView.setText(position + 1 + "");
        // A recycled row starts from the placeholder picture rather than the previous book's
        // cover.
        holder.coverView.setImageResource(R.mipmap.ic_picture_load);
        ComImageLoadUtils.loadRoundImage(context, list.get(position).getCover(), holder.coverView, 10);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookConfig config = new BookConfig.Builder().setBookId(list.get(position).getId() + "")
                        .setType(22)
                        .setPosition("p_" + position)
                        .build();
                IntentUtils.gotoBook(context, list.get(position).getId() + "", config);
                // rankType and the position string are sent as strings, e.g. rankType 2 at row 4
                // gives "2" and "p_4".
                AppEventHttpUtils.eventHome(3, list.get(position).getId() + "",
                        rankType + "", "p_" + position);
            }
        });
    }

    public class RankingViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView nameView;
        public TextView typeView;
        public TextView rankView;

        public RankingViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.book_item_iv);
            nameView = itemView.findViewById(R.id.book_item_name_tv);
            typeView = itemView.findViewById(R.id.book_item_type_tv);
            rankView = itemView.findViewById(R.id.tv_num_rank_item);
        }
    }


}
