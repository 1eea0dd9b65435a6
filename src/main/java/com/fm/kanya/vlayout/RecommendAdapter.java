package com.fm.kanya.vlayout;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fm.kanya.R;
import com.fm.kanya.adapter.BaseAdapter;
import com.fm.kanya.holder.BaseViewHolder;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.utils.other.AppStringUtils;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.ui.ComImageLoadUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;

/** The home channel's featured books (热门精选), one row each; a tap opens the book. */
public class RecommendAdapter extends BaseAdapter<BookItemBean> {
    public int channelIndex;

    public RecommendAdapter(Context context, LayoutHelper helper, ArrayList<BookItemBean> list, int layoutId, int viewType) {
        super(context, helper, layoutId, list, viewType);
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        BookItemBean book = list.get(position);
        ComImageLoadUtils.loadRoundImage(context, book.getCover(), (ImageView) holder.getView(R.id.home_recommend_item_iv), 10);
        holder.setText(R.id.home_recommend_item_name_tv, book.getName());
        holder.setText(R.id.home_recommend_item_des_tv, book.getIntro());
        holder.setText(R.id.home_recommend_item_type_tv, AppStringUtils.getTagString(book.getTag()));
        holder.setText(R.id.home_recommend_item_score_tv, book.getScore());
        holder.itemView.setOnClickListener(v -> {
            BookConfig config = new BookConfig.Builder().setBookId(book.getId()).setType(9).setPosition("p_" + position).build();
            IntentUtils.gotoBook(context, book.getId(), config);
            AppEventHttpUtils.eventHome(10, book.getId(), "p_" + position, "" + channelIndex);
        });
    }
}
