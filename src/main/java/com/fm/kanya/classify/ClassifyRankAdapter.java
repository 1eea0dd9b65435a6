/*
 * Binds ranked book rows, each with a rounded cover, a rank marker, and the name, heat score and
 * tag text. A tap opens the book and reports an event. The first three positions show medal images
 * in a 15dp box with no text, while later positions show their 1-based number in a wrap-content
 * box. sourceTag and sourcePage pass through to the event call on every tap.
 */
package com.fm.kanya.classify;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fm.kanya.R;
import com.fm.kanya.util.DeviceUtils;
import com.fm.kanya.holder.BaseViewHolder;
import com.fm.kanya.adapter.BaseAdapter;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;
import com.pelsavo.novel.utils.other.AppStringUtils;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.other.TypefaceUtils;
import com.pelsavo.novel.utils.ui.ComImageLoadUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;

public class ClassifyRankAdapter extends BaseAdapter<BookItemBean> {
    /**
     * Forwarded unchanged to AppEventHttpUtils.eventBook on each click.
     */
    public String sourceTag,sourcePage;//事件统计
    public ClassifyRankAdapter(Context context, LayoutHelper helper, int layoutId, @NonNull ArrayList<BookItemBean> list, int type, String sourceTag,String sourcePage) {
        super(context, helper, layoutId, list, type);
        this.sourceTag = sourceTag;
        this.sourcePage = sourcePage;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ImageView cover;
        cover  = (ImageView) holder.getView(R.id.iv_book_classify_rank_item);
        // A holder whose layout lacks the cover view is left unbound, with no texts and no click
        // listener.
        if(cover == null){
            return;
        }
        if (DeviceUtils.isTablet(context)){
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Marks the bean as shown each time it is bound.
        list.get(position).setIsvisiable(true);
        ComImageLoadUtils.loadRoundImage(context,list.get(position).getCover(),cover,5);
        // New params on every bind, so a recycled row that held a medal's 15dp size goes back to
        // wrap content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (0 == position){
            holder.setBackgroundRes(R.id.tv_num_book_classify_rank_item, R.mipmap.icon_class_rank1);
            holder.setText(R.id.tv_num_book_classify_rank_item,"");
            layoutParams.width = ScreenUtils.dpToPx(15);
            layoutParams.height = ScreenUtils.dpToPx(15);
        }else if (1 == position){
            holder.setBackgroundRes(R.id.tv_num_book_classify_rank_item, R.mipmap.icon_class_rank2);
            holder.setText(R.id.tv_num_book_classify_rank_item,"");
            layoutParams.width =ScreenUtils.dpToPx(15);
            layoutParams.height = ScreenUtils.dpToPx(15);
        }else if (2 == position){
            holder.setBackgroundRes(R.id.tv_num_book_classify_rank_item, R.mipmap.icon_class_rank3);
            holder.setText(R.id.tv_num_book_classify_rank_item,"");
            layoutParams.width = ScreenUtils.dpToPx(15);
            layoutParams.height = ScreenUtils.dpToPx(15);
        }else {
            // Background 0 removes any medal left over from recycling, and the text is position+1,
            // so position 3 shows "4".
            holder.setBackgroundRes(R.id.tv_num_book_classify_rank_item, 0);
            holder.setText(R.id.tv_num_book_classify_rank_item,""+(position+1));
        }
        // END gravity keeps the marker at the end of its LinearLayout parent at either size.
        layoutParams.gravity = Gravity.END;
        holder.getView(R.id.tv_num_book_classify_rank_item).setLayoutParams(layoutParams);
        TypefaceUtils.setTextTtf(context, (TextView) holder.getView(R.id.tv_num_book_classify_rank_item));
        holder.setText(R.id.tv_name_book_classify_rank_item, list.get(position).getName());
        holder.setText(R.id.tv_score_book_classify_rank_item, list.get(position).getSynthe_hot());
        holder.setText(R.id.tv_tag_book_classify_rank_item, AppStringUtils.getTagString(list.get(position).getTag()));
        // position is captured at bind time, so both the BookConfig and the event use the bound
        // index; for example, position 0 yields the tag "p_0".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 23 and the position tag go into the config handed to IntentUtils.gotoBook.
                // The event call then uses codes 1 and 26 with the same id and position.
                BookConfig config = new BookConfig.Builder()
                        .setBookId(list.get(position).getId()+"")
                        .setType(23)
                        .setPosition("p_"+position)
                        .build();
                IntentUtils.gotoBook(context, list.get(position).getId()+"", config);
                AppEventHttpUtils.eventBook(1,26, list.get(position).getId()+"","p_"+position,sourceTag,sourcePage);
            }
        });



    }
}
