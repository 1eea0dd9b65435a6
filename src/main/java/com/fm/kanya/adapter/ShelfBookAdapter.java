/*
 * Binds each ShelBookBean into a shelf cell according to show_type. Every bind first resets the
 * cell to a placeholder cover, a hidden tag and an empty, hidden ad slot, because holders are
 * recycled between the different cell kinds. One branch then fills the add cell, one the ad cell,
 * and the last serves books. A book tap opens the reader with a BookConfig and logs a shelf event.
 * Each bound bean is marked visible.
 */
package com.fm.kanya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.fm.kanya.event.MainEvent;
import com.fm.kanya.holder.BaseViewHolder;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.ShelBookBean;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The shelf grid: the user's books (show_type 1), recommended books (3, tagged), ad slots (2, the ad's
 * view; a coin tag when a click is rewarded) and the add-books cell (4, opens the book store tab).
 */
public class ShelfBookAdapter extends BaseAdapter<ShelBookBean> {

    public ShelfBookAdapter(Context context, LayoutHelper helper, ArrayList<ShelBookBean> books) {
        // The layout and view type (4) are fixed, so every shelf cell, whatever its show_type,
        // shares one holder pool.
        super(context, helper, R.layout.shelf_book_item_layout, books, 4);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        final ShelBookBean book = list.get(position);
        // Set on every bind; nothing in this adapter sets it back to false.
        book.setIsvisiable(true);
        ImageView cover = holder.getView(R.id.shelf_book_cover_iv);
        FrameLayout adLay = holder.getView(R.id.shelf_book_ad_lay);
        TextView tag = holder.getView(R.id.shelf_book_tag_tv);
        TextView name = holder.getView(R.id.shelf_book_name_tv);
        adLay.removeAllViews();
        adLay.setVisibility(View.GONE);
        cover.setVisibility(View.VISIBLE);
        tag.setVisibility(View.GONE);
        // Cancels any Glide load still pending for a recycled cover, so an older request cannot
        // overwrite this cell's image.
        Glide.with(context).clear(cover);
        cover.setImageResource(R.mipmap.ic_picture_load);
        if (book.getShow_type() == 4) {
            cover.setImageResource(R.mipmap.shelf_add_book);
            name.setText("添加书籍");
            // Posting MainEvent(0) on the default EventBus is the only action of the add cell.
            holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new MainEvent(0)));
            return;
        }
        if (book.getShow_type() == 2) {
            cover.setVisibility(View.GONE);
            adLay.setVisibility(View.VISIBLE);
            if (book.getDrawAdBean() != null && book.getDrawAdBean().getView() != null) {
                View adView = book.getDrawAdBean().getView();
                // A View can have only one parent, so the ad view is detached from whichever cell
                // held it before. Otherwise addView would throw IllegalStateException when the ad
                // is rebound into another holder.
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adLay.addView(adView);
            }
            // Any nonzero reward_type shows the coin tag.
            if (book.getReward_type() != 0) {
                tag.setVisibility(View.VISIBLE);
                tag.setText("点击领金币");
            }
            name.setText(book.getAdtitle());
            // Clears a listener left from a book cell, so tapping an ad cell does not open a book.
            holder.itemView.setOnClickListener(null);
            return;
        }
        if (book.getShow_type() == 3) {
            tag.setVisibility(View.VISIBLE);
            tag.setText("推荐");
        } else if (book.getMsgcount() > 0) {
            tag.setVisibility(View.VISIBLE);
            tag.setText("更新");
        }
        name.setText(book.getName());
        Glide.with(context).load(book.getCover()).placeholder(R.mipmap.ic_picture_load).into(cover);
        holder.itemView.setOnClickListener(v -> {
            // Recommended books open with type 2 and others with type 1. The position string, for
            // example "p_5", uses the position captured at bind time.
            IntentUtils.gotoBook(context, book.getId(), new BookConfig.Builder().setBookId(book.getId())
                    .setType(book.getShow_type() == 3 ? 2 : 1).setPosition("p_" + position).build());
            // The event label is "tj" for recommended books and "my" for the user's own.
            AppEventHttpUtils.eventShelf(3, book.getId(), book.getShow_type() == 3 ? "tj" : "my");
        });
    }
}
