/*
 * Builds the four bottom tabs in code, each a cell with a centred label and a small hidden red
 * square. A tap only reports its index through MainSelectLinster; the owner must call select to
 * move the highlight. select and setTagggsss share the selected and tag fields, so a tag change
 * redraws labels from the current selection.
 */
package com.pelsavo.novel.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The main screen's bottom bar: 首页, 书架, 分类, 我的. A tap tells the listener; select(i) only
 * marks tab i. The tagged tab shows "顶部" (back to the top) instead of its name; red dots on the
 * mine tab, where the welfare entry is (showRed, setRedviewVisiable).
 */
public class MainTabView extends LinearLayout {

    public interface MainSelectLinster {
        void select(int selectId);
    }

    private static final String[] NAMES = {"首页", "书架", "分类", "我的"};
    private final TextView[] tabs = new TextView[NAMES.length];
    private final View mineRed;
    private MainSelectLinster linster;
    private int selected = 0;
    /**
     * -1 matches no tab index, so by default no tab shows the "顶部" label.
     */
    private int tag = -1;

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        View red = null;
        for (int i = 0; i < NAMES.length; i++) {
            final int index = i;
            FrameLayout cell = new FrameLayout(context);
            TextView tv = new TextView(context);
            tv.setText(NAMES[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(v -> {
                if (linster != null) linster.select(index);
            });
            cell.addView(tv, new FrameLayout.LayoutParams(-1, -1));
            // red is replaced on each pass, so after the loop it holds the dot of the last cell
            // (我的). The other three dots are not kept in any field.
            red = new View(context);
            red.setBackgroundColor(Color.RED);
            red.setVisibility(GONE);
            // The dot is 16 by 16 raw pixels, not dp, so its size changes with screen density.
            cell.addView(red, new FrameLayout.LayoutParams(16, 16, Gravity.TOP | Gravity.END));
            tabs[i] = tv;
            // Width 0 with weight 1 splits the bar into four equal parts.
            addView(cell, new LayoutParams(0, -1, 1));
        }
        mineRed = red;
        // This colours the first tab at construction, before any owner calls select.
        select(0);
    }

    public void setMainSelectLinster(MainSelectLinster linster) {
        this.linster = linster;
    }

    /**
     * An index outside 0-3 highlights no tab and does not throw, because the loop only compares
     * indexes.
     */
    public void select(int index) {
        selected = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(i == index ? Color.rgb(0xfe, 0x70, 0x33) : Color.DKGRAY);
            // The label swaps only when a tab is both tagged and selected. For example, with tag 0
            // and selection 0, 首页 reads 顶部; after select(1) it reads 首页 again.
            tabs[i].setText(i == tag && i == index ? "顶部" : NAMES[i]);
        }
    }

    public void setTagggsss(int tag) {
        this.tag = tag;
        // Re-running select with the current selection updates the labels at once.
        select(selected);
    }

    public void setRedviewVisiable(int visibility) {
        mineRed.setVisibility(visibility);
    }

    public void showRed() {
        mineRed.setVisibility(VISIBLE);
    }

    public void hideRed() {
        mineRed.setVisibility(GONE);
    }
}
