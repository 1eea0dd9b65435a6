/*
 * Builds a horizontal row of clickable titles and marks at most one as selected: setTitles creates
 * one title per string, a tap moves the attached ViewPager and calls selected, and selected
 * repaints every title's state, colour and bottom drawable from the current fields. setColor and
 * setIvRes repaint through selected, so they can be called before or after setTitles. Selection
 * changes only through taps or calls to selected; page swipes are not observed here.
 */
package com.pelsavo.novel.customview.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * The home channel tabs over a ViewPager: one title per page, a tap opens its page; the selected
 * title takes the selected colour and the indicator picture under it.
 */
public class SlidTabLayout extends LinearLayout {
    public ArrayList<TextView> titleViews = new ArrayList<>();
    public ViewPager viewPager;
    public int defaultColor = 0xff2b3138;
    public int selectColor = 0xff2b3138;
    public int ivRes = 0;
    /**
     * Kept across setTitles; an index past the new list's end matches no title, so none is
     * highlighted.
     */
    public int selected = 0;

    public SlidTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitles(ArrayList<String> titles) {
        removeAllViews();
        titleViews.clear();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(titles.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(24, 8, 24, 8);
            // setViewPager may come after setTitles, since the field is read at tap time.
            tv.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
                selected(index);
            });
            titleViews.add(tv);
            addView(tv);
        }
        selected(selected);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void selected(int index) {
        selected = index;
        for (int i = 0; i < titleViews.size(); i++) {
            TextView tv = titleViews.get(i);
            tv.setSelected(i == index);
            tv.setTextColor(i == index ? selectColor : defaultColor);
            // Resource id 0 removes the bottom drawable, so no title shows one until setIvRes
            // gives a real id.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, i == index ? ivRes : 0);
        }
    }

    public void setColor(int selectColor, int defaultColor) {
        this.defaultColor = defaultColor;
        this.selectColor = selectColor;
        selected(selected);
    }

    public void setIvRes(int ivRes) {
        this.ivRes = ivRes;
        selected(selected);
    }
}
