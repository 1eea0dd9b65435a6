/*
 * Maps each SafeItem's type to a view: type 1 becomes an 8-unit divider and every other type a
 * plain row. Only type 3 items get a title, value and click handler. The click opens the
 * bind-phone screen, and its mode depends on whether the item's value is empty at that moment.
 */
package com.fm.kanya.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.fm.kanya.base.BaseListAdapter;
import com.fm.kanya.model.SafeItem;
import com.renlemex.mine.ui.activity.QqjMineBindPhoneActivity;

import java.util.ArrayList;

/** Account-safety rows: the phone row binds a phone, or (with one bound) starts changing it by verifying the old one. */
public class SafeAdapter extends BaseListAdapter<SafeItem, MineRowHolder> {

    public SafeAdapter(Context context, ArrayList<SafeItem> list) {
        super(context, list);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever items are inserted or removed before
        // it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The item type is used as the view type as is, which lets createVH tell dividers (1) from
        // rows.
        return list.get(position).type;
    }

    @Override
    public MineRowHolder createVH(ViewGroup parent, int viewType) {
        return viewType == 1 ? MineRowHolder.divider(parent, 8) : MineRowHolder.row(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull MineRowHolder holder, int position) {
        final SafeItem item = list.get(position);
        // Types other than 3 are left unbound, with no text and no click listener.
        if (item.type != 3) return;
        // A null or empty value shows the unbound label in place of a phone number.
        holder.bind(item.title, TextUtils.isEmpty(item.value) ? "未绑定" : item.value);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item.value is read at click time, so the mode follows the item's value when
                // tapped rather than when bound.
                QqjMineBindPhoneActivity.launch(context, TextUtils.isEmpty(item.value)
                        ? QqjMineBindPhoneActivity.TYPE_BIND : QqjMineBindPhoneActivity.TYPE_CHANGE_OLD_PHONE);
            }
        });
    }
}
