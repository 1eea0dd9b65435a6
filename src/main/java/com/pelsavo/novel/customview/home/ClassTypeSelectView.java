/*
 * Keeps the filter groups and a parallel array holding the chosen option index for each group.
 * setData resets every choice to 0 and builds the rows. A tap on an option stores its index,
 * rebuilds all rows to recolour them, and reports one value per group. closeView and a tap on the
 * summary switch between the rows and a one-line summary built from the same indexes.
 */
package com.pelsavo.novel.customview.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.classify.ClassifyOptBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The filter panel over a category book list: one row of choices per filter group (first choice of
 * each chosen at the start). A tap chooses a value and hands all chosen values (key to val) to the
 * callback. closeView folds the rows into one line naming the choices; a tap on it unfolds them.
 */
public class ClassTypeSelectView extends LinearLayout {
    private ArrayList<ClassifyOptBean> groups = new ArrayList<>();
    /**
     * Holds one index into each group's list, in the same order as groups. A fresh int array
     * starts every group at its first option.
     */
    private int[] chosen = new int[0];
    private final LinearLayout rows;
    private final TextView summary;
    private ClasstypeSelectCallback callback;

    public ClassTypeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        addView(rows);
        summary = new TextView(context);
        summary.setPadding(24, 12, 24, 12);
        summary.setVisibility(GONE);
        summary.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                summary.setVisibility(GONE);
                rows.setVisibility(VISIBLE);
            }
        });
        addView(summary);
    }

    public void setData(ArrayList<ClassifyOptBean> opt) {
        // A null list becomes an empty one, so build, choose and closeView loop over zero groups
        // instead of failing on null.
        groups = opt == null ? new ArrayList<ClassifyOptBean>() : opt;
        chosen = new int[groups.size()];
        build();
    }

    public void setClasstypeSelectCallback(ClasstypeSelectCallback callback) {
        this.callback = callback;
    }

    public void closeView() {
        // There is nothing to fold when there are no groups or the rows are already hidden; this
        // also stops a second call from rebuilding the summary.
        if (groups.isEmpty() || rows.getVisibility() == GONE) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int g = 0; g < groups.size(); g++) {
            // A group whose list has no entry at the chosen index, such as an empty list, is left
            // out. Chosen names "A" and "B" give "A · B".
            if (groups.get(g).getList().size() > chosen[g]) {
                text.append(text.length() > 0 ? " · " : "").append(groups.get(g).getList().get(chosen[g]).getName());
            }
        }
        summary.setText(text);
        rows.setVisibility(GONE);
        summary.setVisibility(VISIBLE);
    }

    private void build() {
        // The rows are rebuilt from scratch after every choice, so the highlight colour is decided
        // only here, from chosen.
        rows.removeAllViews();
        for (int g = 0; g < groups.size(); g++) {
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            LinearLayout row = new LinearLayout(getContext());
            ArrayList<ClassifyOptBean.Item> items = groups.get(g).getList();
            for (int i = 0; i < items.size(); i++) {
                TextView tv = new TextView(getContext());
                tv.setPadding(24, 12, 24, 12);
                tv.setText(items.get(i).getName());
                tv.setTextColor(getResources().getColor(i == chosen[g] ? R.color.fe7033 : R.color.c989fa6));
                final int group = g;
                final int index = i;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose(group, index);
                    }
                });
                row.addView(tv);
            }
            scroll.addView(row);
            rows.addView(scroll);
        }
    }

    private void choose(int group, int index) {
        chosen[group] = index;
        build();
        if (callback != null) {
            HashMap<String, Object> values = new HashMap<>();
            for (int g = 0; g < groups.size(); g++) {
                // This is the same bound check the summary uses. A group with no option at its
                // chosen index adds no key, and if two groups share a key, the later group's value
                // wins.
                if (groups.get(g).getList().size() > chosen[g]) {
                    values.put(groups.get(g).getKey(), groups.get(g).getList().get(chosen[g]).getVal());
                }
            }
            callback.call(values);
        }
    }

    public interface ClasstypeSelectCallback {
        void call(HashMap<String, Object> classType);
    }
}
