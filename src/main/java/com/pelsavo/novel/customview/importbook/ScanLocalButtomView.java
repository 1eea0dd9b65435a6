/*
 * Builds three equal-width text buttons in code, and each one forwards its fixed type to the
 * BottomViewCallBack. The import button starts in the not-usable colours. setBtnCanClick only
 * swaps colours and never removes the listener, so the page receives type 3 in either state.
 */
package com.pelsavo.novel.customview.importbook;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fm.kanya.callback.BottomViewCallBack;

/**
 * The import pages' bottom bar: 全选 (1), 删除 (2), 导入书架 (3). setBtnCanClick colours the import
 * button as usable or not; its presses still reach the page, which answers an empty selection.
 */
public class ScanLocalButtomView extends LinearLayout {
    private final TextView importTv;
    private BottomViewCallBack callBack;

    public ScanLocalButtomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        button("全选", 1);
        button("删除", 2);
        // Only the import button's view is kept, because it is the only button whose look changes.
        importTv = button("导入书架", 3);
        setBtnCanClick(false);
    }

    private TextView button(String text, final int type) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.DKGRAY);
        tv.setOnClickListener(v -> {
            // A tap made before setCallBack is dropped.
            if (callBack != null) callBack.call(type);
        });
        addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return tv;
    }

    public void setBtnCanClick(boolean canClick) {
        // Usable means an orange background with white text; not usable means light grey with grey
        // text.
        importTv.setBackgroundColor(canClick ? Color.parseColor("#FF6A3D") : Color.LTGRAY);
        importTv.setTextColor(canClick ? Color.WHITE : Color.GRAY);
    }

    public void setCallBack(BottomViewCallBack callBack) {
        this.callBack = callBack;
    }
}
