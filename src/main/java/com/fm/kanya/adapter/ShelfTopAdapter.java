/*
 * Each tag in the list yields one row, and every row lists the same task list given to the
 * constructor. The tag text itself is never shown. The task views are rebuilt from scratch on each
 * bind.
 */
package com.fm.kanya.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fm.kanya.holder.BaseViewHolder;
import com.pelsavo.novel.R;
import com.pelsavo.novel.customview.book.ReadTaskItemBean;

import java.util.ArrayList;

/** The read-task strip over the shelf: one row per tag (none or one), listing the tasks and which are done. */
public class ShelfTopAdapter extends BaseAdapter<String> {
    /**
     * Held by reference, not copied. Later changes to the caller's list show up only after a
     * rebind triggered from outside.
     */
    private final ArrayList<ReadTaskItemBean> tasks;

    public ShelfTopAdapter(Context context, LayoutHelper helper, int layoutId, ArrayList<String> tags, int viewType,
                           ArrayList<ReadTaskItemBean> tasks) {
        super(context, helper, layoutId, tags, viewType);
        this.tasks = tasks;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        LinearLayout lay = holder.getView(R.id.shelf_top_tasks_lay);
        // Clears the old task views first so a recycled or rebound row does not list the tasks
        // twice.
        lay.removeAllViews();
        for (ReadTaskItemBean task : tasks) {
            TextView tv = new TextView(context);
            // Padding is in raw pixels, not dp.
            tv.setPadding(0, 8, 0, 8);
            // For read_time 10, gold 50 and a nonzero finish_time the text reads "阅读10分钟 +50金币
            // 已完成". A finish_time of 0 leaves off the done suffix.
            tv.setText("阅读" + task.getRead_time() + "分钟 +" + task.getGold() + "金币" + (task.getFinish_time() != 0 ? " 已完成" : ""));
            // The same finish_time test picks the colour, so done tasks and open tasks differ in
            // both text and colour.
            tv.setTextColor(context.getResources().getColor(task.getFinish_time() != 0 ? R.color.c989fa6 : R.color.fe7033));
            lay.addView(tv);
        }
    }
}
