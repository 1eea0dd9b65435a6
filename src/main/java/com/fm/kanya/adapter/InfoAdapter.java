/*
 * Binds the profile info rows through MineRowHolder. A row of type 1 shows an avatar image in
 * place of a value; every other row shows its text value. Taps open the avatar screen for type 1
 * and the nickname editor for the row titled with the nickname label; other rows do nothing.
 */
package com.fm.kanya.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.fm.kanya.base.BaseListAdapter;
import com.fm.kanya.model.InfoItem;
import com.renlemex.mine.R;
import com.renlemex.mine.ui.activity.QqjMineHeadPortraitActivity;
import com.renlemex.mine.ui.activity.QqjMineNicknameActivity;

import java.util.ArrayList;

/** Basic info rows: the avatar row opens the avatar picker, the nickname row the nickname editor. */
public class InfoAdapter extends BaseListAdapter<InfoItem, MineRowHolder> {

    public InfoAdapter(Context context, ArrayList<InfoItem> list) {
        super(context, list);
    }

    @Override
    public MineRowHolder createVH(ViewGroup parent, int viewType) {
        return MineRowHolder.row(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull MineRowHolder holder, int position) {
        final InfoItem item = list.get(position);
        if (item.type == 1) {
            holder.bind(item.title, "");
            holder.imageView.setVisibility(View.VISIBLE);
            // An empty or null value falls back to the default avatar instead of a blank image.
            if (TextUtils.isEmpty(item.value)) {
                holder.imageView.setImageResource(R.mipmap.qqj_mine_headportrait_default);
            } else {
                Glide.with(context).load(item.value).into(holder.imageView);
            }
        } else {
            holder.bind(item.title, item.value);
            // Hidden on each bind because holders are reused and may still show the avatar row's
            // image.
            holder.imageView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.type == 1) {
                    context.startActivity(new Intent(context, QqjMineHeadPortraitActivity.class));
                } else if ("昵称".equals(item.title)) {
                    context.startActivity(new Intent(context, QqjMineNicknameActivity.class));
                }
            }
        });
    }
}
