/*
 * Fills each row with a flow of tag chips built from the first inner list of the adapter's data,
 * and opens ClassifyActivity for a tapped tag. Each chip is inflated per tag with fixed colours
 * and an icon shown only for hot tags. Every launch also carries the constructor's channel and
 * type 2.
 */
package com.fm.kanya.classify;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fm.kanya.R;
import com.zhy.view.flowlayout.TagAdapter;
import com.fm.kanya.holder.BaseViewHolder;
import com.fm.kanya.adapter.BaseAdapter;
import com.pelsavo.novel.bean.classify.ClassifyItemTagBean;
import com.pelsavo.novel.ui.classify.activity.ClassifyActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

public class ClassifyTagAdapter extends BaseAdapter<ArrayList<ClassifyItemTagBean>> {
    /**
     * Sent as the "chanenll" extra with every tag tap.
     */
    public String channel;
    public ClassifyTagAdapter(Context context, LayoutHelper helper, int layoutId, @NonNull ArrayList<ArrayList<ClassifyItemTagBean>> list, int type, String channel) {
        super(context, helper, layoutId, list, type);
        this.channel = channel;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TagFlowLayout tagFlowLayout;
        tagFlowLayout = (TagFlowLayout) holder.getView(R.id.tag_classify_item_lay);
        // If the outer list is empty, the flow layout keeps any adapter and listener it had.
        // Otherwise every row, whatever its position, binds list.get(0).
        if (list.size()>0){
            tagFlowLayout.setAdapter(new TagAdapter<ClassifyItemTagBean>(list.get(0)) {
                @Override
                public View getView(FlowLayout parent, int position, final ClassifyItemTagBean itemBean) {
                    View view;
                    TextView tv;
                    ImageView iv;
                    view = LayoutInflater.from(context).inflate(R.layout.classify_tag_tv_layout, parent, false);
                    tv = (TextView) view.findViewById(R.id.classify_tag_tv);
                    iv = (ImageView) view.findViewById(R.id.classify_tag_iv);
                    // Reset to GONE first because the icon shows only when getIs_hot() returns
                    // exactly 1.
                    iv.setVisibility(View.GONE);
                    if (1==itemBean.getIs_hot()){
                        iv.setVisibility(View.VISIBLE);
                    }
                    CardView cardView = (CardView) view.findViewById(R.id.hhuwyy_cardview);
                    cardView.setCardBackgroundColor(context.getResources().getColor(R.color.fff8f5));
                    tv.setTextColor(context.getResources().getColor(R.color.fe7033));
                    tv.setBackgroundColor(context.getResources().getColor(R.color.fff8f5));
                    // String concatenation renders a null name as the text "null" rather than
                    // throwing.
                    tv.setText(""+itemBean.getName());
                    return view;
                }
            });
            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // The size is checked again at tap time, and the chip index picks the tag name
                    // from list.get(0).
                    if (list.size() > 0) {
                        Intent intent = new Intent(context, ClassifyActivity.class);
                        intent.putExtra("tag", list.get(0).get(position).getName());
                        intent.putExtra("index", 0);
                        intent.putExtra("chanenll", channel);
                        intent.putExtra("type", 2);
                        context.startActivity(intent);
                    }
                    // Returning false reports the click to TagFlowLayout as not consumed.
                    return false;
                }
            });

        }
    }
}
