/*
 * Binds home-page book rows into a BaseListAdapter list, choosing for each item between a no-data
 * placeholder and a book card by the item's getNodatatype value. Each bind fills the card from its
 * BookItemBean and hides cards whose name is empty. It also attaches two listeners: an intro
 * expand/collapse toggle that stores its line count back on the bean, and a card click that opens
 * the book. The constructor derives fromPosition from listType, and that value tags both the
 * opened BookConfig and every reported event. selectedPosition, set from outside, decides whether
 * the card click reports an event.
 */
package com.fm.kanya.vlayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fm.kanya.R;
import com.fm.kanya.base.BaseListAdapter;
import com.fm.kanya.adapter2.NoDataViewHolder;
import com.fm.kanya.pageadapter.PageViewHolder;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.utils.book.EventUtils;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.other.TypefaceUtils;
import com.pelsavo.novel.utils.ui.ComImageLoadUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;

/**
 * 首页各种书籍列表
 */
public class HomeBookListAdapter extends BaseListAdapter<BookItemBean, PageViewHolder> {

    public int styleMode = 1;// 2: hides the tag row

    /**
     * Only values 2 and 3 turn on the expand/collapse events; the constructor also derives
     * fromPosition from this value.
     */
    public int listType = 1;
    /**
     * Stays -1 until setSelectedPosition is called; while it is -1 the card click still opens the
     * book but reports no event.
     */
    public int selectedPosition = -1;
    /**
     * Set once by the constructor: listType 1, 2 and 3 give 5, 6 and 7, and any other value gives
     * 8, so listType 4 yields 8.
     */
    public int fromPosition=0;

    public HomeBookListAdapter(Context context, ArrayList<BookItemBean> list, int styleMode, int listType) {
        super(context, list);
        this.styleMode = styleMode;
        this.listType = listType;
        if (listType == 1) {
            fromPosition=5;
        } else if (listType == 2) {
            fromPosition=6;
        } else if (listType == 3) {
            fromPosition=7;
        }else{
            fromPosition=8;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own type doubles as the RecyclerView view type, so createVH and
        // onBindViewHolder read the same value.
        return list.get(position).getNodatatype();
    }

    @Override
    public PageViewHolder createVH(ViewGroup parent, int viewType) {
        // Type 2 gets the no-data layout; every other type, including unknown ones, gets a book
        // card.
        if (viewType == 2) {
            return new NoDataViewHolder(inflater.inflate(R.layout.nodata_item_layout, parent, false));
        }
        return new BookItemViewHolder(inflater.inflate(R.layout.home_recommend_list_item_layout, parent, false));

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holderViewHolder, int position) {
        int type = list.get(position).getNodatatype();
        // No-data rows carry nothing to bind.
        if (type == 2) {
            return;
        }

        // Guards the cast below in case a holder of a different PageViewHolder subclass arrives
        // for an item that is not type 2.
        if (!(holderViewHolder instanceof BookItemViewHolder))
            return;
        final BookItemViewHolder holder = (BookItemViewHolder) holderViewHolder;

        // Rows with an empty name are hidden and lose their click listeners, so the holder shows
        // none of its previous contents.
        if (TextUtils.isEmpty(list.get(position).getName())) {//如果书籍信息不完善
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(null);
            holder.expandText.setOnClickListener(null);
            return;
        }
        // A recycled holder may have been hidden by an earlier empty-name item, so visibility is
        // restored on every full bind.
        holder.itemView.setVisibility(View.VISIBLE);
        // mutate() gives this row's background its own drawable state, so the alpha of 240 does
        // not spread to other views that share the same resource drawable.
        Drawable background = holder.rightLayout.getBackground().mutate();
        background.setAlpha(240);
        holder.rightLayout.setBackgroundDrawable(background);

        // Joins the word count and the status text, e.g. 120000 words gives "120000字·" followed by
        // the status.
        holder.serialText.setText(list.get(position).getWords() + "字·" + list.get(position).getStatus_text());

        // Restores the intro height saved on the bean, so an expanded row stays expanded after
        // recycling; any value above 3 shows the collapse label.
        holder.introText.setMaxLines(list.get(position).getMaxlines());
        if (list.get(position).getMaxlines() > 3) {
            holder.expandText.setText("收起");
        } else {
            holder.expandText.setText("展开");
        }

        // An empty mini icon clears both the badge text and its background, so a recycled badge
        // does not linger.
        if (TextUtils.isEmpty(list.get(position).getMini_icon())) {
            holder.bookTag.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            holder.bookTag.setText("");
        } else {
            // Only "新" gets the new badge; "热" and any other non-empty value use the hot badge,
            // and the value itself is shown as the text.
            if ("热".equals(list.get(position).getMini_icon())) {
                holder.bookTag.setBackgroundResource(R.mipmap.home_hot);
            } else if ("新".equals(list.get(position).getMini_icon())) {
                holder.bookTag.setBackgroundResource(R.mipmap.home_new);
            } else {
                holder.bookTag.setBackgroundResource(R.mipmap.home_hot);
            }
            holder.bookTag.setText(list.get(position).getMini_icon());
        }
        holder.expandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between exactly 3 and 10 lines: a bean at 3 goes to 10, and any other
                // value goes back to 3. The bean is updated as well, so later binds agree with
                // what is on screen.
                if (list.get(position).getMaxlines() == 3) {
                    holder.introText.setMaxLines(10);
                    list.get(position).setMaxlines(10);
                    holder.expandText.setText("收起");
                    // Expanding reports code 11 and collapsing reports code 12, each with the book
                    // id and fromPosition, and only for list types 2 and 3.
                    if (getListType(HomeBookListAdapter.this)==2||getListType(HomeBookListAdapter.this) == 3) {
                        AppEventHttpUtils.eventHome(11, list.get(position).getId()+"", EventUtils.getFromPosition(fromPosition));
                    }
                } else {
                    holder.introText.setMaxLines(3);
                    list.get(position).setMaxlines(3);
                    holder.expandText.setText("展开");
                    if (getListType(HomeBookListAdapter.this)==2||getListType(HomeBookListAdapter.this) == 3) {
                        AppEventHttpUtils.eventHome(12, list.get(position).getId()+"", EventUtils.getFromPosition(fromPosition));
                    }
                }
            }
        });
        //设置数据
        ComImageLoadUtils.loadRoundImage(context, list.get(position).getCover(), holder.coverImage, 2);
        holder.nameText.setText(list.get(position).getName());
        holder.introText.setText(list.get(position).getIntro());
        // formatTags shows at most the first two tags.
        holder.typeText.setText(formatTags(list.get(position).getTag()));
        holder.scoreText.setText(list.get(position).getScore());
        // Applies the custom typeface after the score text has been set.
        TypefaceUtils.setTextTtf(context, holder.scoreText);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener reads the item at the position captured when this row was bound,
                // and sends that same index as "p_" plus the position in both the BookConfig and
                // the event.
                String id = String.valueOf(list.get(position).getId());
                BookConfig bookConfig = new BookConfig.Builder()
                        .setBookId(id)
                        .setType(fromPosition)
                        .setPosition("p_" + position)
                        .build();

                IntentUtils.gotoBook(context, id, bookConfig);

                // The book always opens; the book event is sent only once a selected position has
                // been supplied.
                if (getSelectedPosition(HomeBookListAdapter.this) != -1) {
                    AppEventHttpUtils.eventBook(1,fromPosition,id,"p_"+position,getSelectedPosition(HomeBookListAdapter.this)+"");
                }

            }
        });
        // Style mode 2 hides the tag row on every card it binds.
        if (styleMode == 2) {
            holder.tagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 格式化标签
     */
    private String formatTags(ArrayList<String> tag) {
        // Returns "" for null or an empty list and the single tag for a one-item list. For tags A,
        // B and C it returns "A · B", dropping everything past the second.
        String s = "";

        if (tag == null) return "";

        if(tag.size() > 0)
            s = tag.get(0);

        if (tag.size() > 1)
            s += " · " + tag.get(1);
        return s;
    }

    /**
     * Static accessors used by the anonymous listeners; they read the field's value at click time,
     * not at bind time.
     */
    public static int getSelectedPosition(HomeBookListAdapter homeRecommendListAdapter) {
        return homeRecommendListAdapter.selectedPosition;
    }

    public static int getListType(HomeBookListAdapter homeRecommendListAdapter) {
        return homeRecommendListAdapter.listType;
    }

    /**
     * 书籍列表
     */
    public class BookItemViewHolder extends PageViewHolder {
        public ImageView coverImage;
        public TextView nameText;
        public TextView introText;
        public TextView typeText;
        public TextView scoreText;

        public TextView serialText;
        public TextView expandText;
        public RelativeLayout rightLayout;
        /**
         * tagLayout is the row hidden in style mode 2; bookTag is the hot/new badge filled in
         * onBindViewHolder.
         */
        public LinearLayout tagLayout;
        public TextView bookTag;

        /**
         * Looks up each view once per inflated card; an id missing from
         * home_recommend_list_item_layout leaves its field null.
         */
        public BookItemViewHolder(@NonNull View itemView) {
            super(itemView);
            bookTag = itemView.findViewById(R.id.book_item_re_tv);
            coverImage = itemView.findViewById(R.id.home_recommend_item_iv);
            nameText = itemView.findViewById(R.id.home_recommend_item_name_tv);
            introText = itemView.findViewById(R.id.home_recommend_item_des_tv);
            expandText = itemView.findViewById(R.id.my_zhankai_tv);
            typeText = itemView.findViewById(R.id.home_recommend_item_type_tv);
            scoreText = itemView.findViewById(R.id.home_recommend_item_score_tv);
            serialText = itemView.findViewById(R.id.home_recommend_item_lianzhai_tv);
            rightLayout = itemView.findViewById(R.id.book_right_lay);
            tagLayout = itemView.findViewById(R.id.home_hitem_zhan_lay);
        }
    }

}
