/*
 * Binds one classify cover card per list item: a rounded cover, a background image on phones only,
 * a tag label and an optional mini-icon badge. Items without a cover hide the whole card, and
 * tapping a visible card opens ClassifyActivity with the card's tag text and the adapter's
 * channel.
 */
package com.fm.kanya.classify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fm.kanya.R;
import com.fm.kanya.util.DeviceUtils;
import com.fm.kanya.holder.BaseViewHolder;
import com.fm.kanya.adapter.BaseAdapter;
import com.pelsavo.novel.bean.classify.ClassifyListBean;
import com.pelsavo.novel.ui.classify.activity.ClassifyActivity;
import com.pelsavo.novel.utils.ui.ComImageLoadUtils;

import java.util.ArrayList;

public class ClassifyCoverAdapter extends BaseAdapter<ClassifyListBean> {

    /**
     * Sent as the "chanenll" extra on each card tap; set once in the constructor.
     */
    public String channel;//页面标识

    public ClassifyCoverAdapter(Context context, LayoutHelper helper, int layoutId, @NonNull ArrayList<ClassifyListBean> list, int type, String channel) {
        super(context, helper, layoutId, list, type);
        this.channel = channel;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ImageView cover,bg;
        TextView tag,re;
        cover  = (ImageView) holder.getView(R.id.classify_list_cover_img);
        bg  = (ImageView) holder.getView(R.id.classify_list_bg_img);
        tag = (TextView) holder.getView(R.id.classify_list_tag_tv);
        re = (TextView) holder.getView(R.id.classify_list_re_tv);
        FrameLayout layout = (FrameLayout) holder.getView(R.id.classify_list_layout);
        // An empty or null cover collapses the card and skips the rest of binding, so its images,
        // texts and listener keep whatever a recycled holder last had.
        if(TextUtils.isEmpty(list.get(position).getCover())){
            layout.setVisibility(View.GONE);
            return;
        }
        // Needed because a recycled holder may have been hidden by an earlier item without a
        // cover.
        layout.setVisibility(View.VISIBLE);
        tag.setText(list.get(position).getTag());
        if (DeviceUtils.isTablet(context)){
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ComImageLoadUtils.loadRoundImage(context,list.get(position).getCover(),cover,5);
        if (!DeviceUtils.isTablet(context)){
            ComImageLoadUtils.loadRoundImage(context,list.get(position).getBg_img(),bg,0);
        }
        // The listener reads the TextView's text at click time, so it sends the tag bound in this
        // pass.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClassifyActivity.class);
                intent.putExtra("tag",tag.getText().toString());
                intent.putExtra("index",0);
                intent.putExtra("chanenll",channel);
                context.startActivity(intent);
            }
        });
        // With no mini-icon the badge is cleared to a transparent background and empty text. "热门"
        // gets the hot icon as background, and other values get a transparent background. In both
        // non-empty cases the text ends up as the mini-icon value.
        if(TextUtils.isEmpty(list.get(position).getMiniIcon())){
            re.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            re.setText("");
        }else{
            if ("热门".equals(list.get(position).getMiniIcon())){
                re.setBackgroundResource(R.mipmap.icon_class_hot);
            }else {
                re.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                re.setText("");
            }
            re.setText(list.get(position).getMiniIcon());
        }

    }
}
