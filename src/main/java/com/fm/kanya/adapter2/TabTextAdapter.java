/*
 * Renders strings as tab labels, with one label selected at a time. The selected position, colors,
 * height and text size are adapter-wide state. Each setter stores its values and then calls
 * notifyDataSetChanged so every label is rebound. A click only reports the position to the
 * listener; the caller must call setSelectPosition to move the highlight.
 */
package com.fm.kanya.adapter2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fm.kanya.R;
import com.fm.kanya.base.BaseListAdapter;
import com.fm.kanya.holder.BaseViewHolder;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;

import java.util.ArrayList;

public class TabTextAdapter extends BaseListAdapter<String, BaseViewHolder> {

    /**
     * Label height in dp before padding; binding adds 8, so the default 21 gives 29 dp.
     */
    public int itemHeight = 21;
    /**
     * Passed to TextView.setTextSize with one argument, which Android reads as sp.
     */
    public int textSize = 17;
    public OnTabSelectListener listener;
    public int selectedColor;
    public int normalColor;
    /**
     * 0 selects the first tab until setSelectPosition changes it.
     */
    public int selectedPosition = 0;//默认选中


    public TabTextAdapter(Context context, ArrayList<String> list) {
        super(context, list);
        // Default colors come from resources; setColor can replace both of them later.
        selectedColor = context.getResources().getColor(R.color.c_ff5c78);
        normalColor = context.getResources().getColor(R.color.c989fa6);
    }

    public void setColor(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        notifyDataSetChanged();
    }

    public void setSelectPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setTextSize(int itemHeight, int textSize) {
        this.itemHeight = itemHeight;
        this.textSize = textSize;
        notifyDataSetChanged();
    }


    public void setListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder createVH(ViewGroup parent, int viewType) {
        return new BaseViewHolder(
                inflater.inflate(R.layout.kanya_class_slid_tab_text_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv_slid_tab);
        View bgView = holder.getView(R.id.bg_slid_tab);

        // Both branches use the same size, so only the color and the indicator differ; INVISIBLE
        // keeps the indicator's space, so labels do not shift.
        if (position == selectedPosition) {
            textView.setTextSize(textSize);
            textView.setTextColor(selectedColor);
            bgView.setVisibility(View.VISIBLE);
        } else {
            textView.setTextSize(textSize);
            textView.setTextColor(normalColor);
            bgView.setVisibility(View.INVISIBLE);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // New params are built on every bind, so a height change through setTextSize applies to
        // all labels after the refresh.
        layoutParams.height = ScreenUtils.dpToPx(itemHeight + 8);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText(list.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener is set.
                if (listener != null)
                    listener.selected(position);
            }
        });
    }

    /**
     * Receives the clicked tab's position.
     */
    public interface OnTabSelectListener {
        void selected(int position);
    }
}
