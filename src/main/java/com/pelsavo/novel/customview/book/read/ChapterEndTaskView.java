/*
 * Shows a pending chapter-end task and lets the reader claim it. setTask fills the text, logs a
 * show event and wires the button. A tap logs a click and sends FinishChapterEndTaskApi with the
 * task id. Success clears the shared task in ChapterEndTaskHelper, logs a finish and disables the
 * button; an error only shows its message, so the button stays live for another try.
 */
package com.pelsavo.novel.customview.book.read;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fm.kanya.callback.ResultCallback;
import com.pelsavo.novel.api.read.ChapterDetailsTaskApi;
import com.pelsavo.novel.api.read.FinishChapterEndTaskApi;
import com.pelsavo.novel.pagereader.utils.ChapterEndTaskHelper;
import com.renlemex.common.utils.EventHelper;

/** The chapter-end task page: the task waiting (ChapterEndTaskHelper) and a button to finish it. */
public class ChapterEndTaskView extends LinearLayout {
    public TextView msgTv;
    public TextView finishTv;

    public ChapterEndTaskView(Context context) {
        this(context, null);
    }

    public ChapterEndTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        msgTv = new TextView(context);
        finishTv = new TextView(context);
        finishTv.setText("领取奖励");
        addView(msgTv);
        addView(finishTv);
    }

    public void setTask(final ChapterDetailsTaskApi.Data task) {
        // With a null task, the previous text and click listener are left unchanged.
        if (task == null) return;
        msgTv.setText("章末任务 " + task.taskNowNum);
        // A show event is logged on every call, so setting the same task twice logs two shows.
        EventHelper.eventChapterEndTask(getContext(), task.taskId + "", EventHelper.Type.EVENT_SHOW);
        finishTv.setOnClickListener(v -> {
            EventHelper.eventChapterEndTask(getContext(), task.taskId + "", EventHelper.Type.EVENT_CLICK);
            FinishChapterEndTaskApi.Params params = new FinishChapterEndTaskApi.Params();
            // Appending "" turns the id into the text form the request takes.
            params.task_id = task.taskId + "";
            new FinishChapterEndTaskApi().request(getContext(), params, new ResultCallback<FinishChapterEndTaskApi.Results>() {
                @Override
                public void onSuccess(FinishChapterEndTaskApi.Results results) {
                    // Clearing the shared task first means the helper no longer holds a finished
                    // task.
                    ChapterEndTaskHelper.getInstance().setTask(null);
                    EventHelper.eventChapterEndTask(getContext(), task.taskId + "", EventHelper.Type.EVENT_FINISH);
                    // A reply without data leaves the message empty instead of throwing.
                    msgTv.setText(results.data == null ? "" : results.data.message);
                    // Disabling the button stops a second finish request for the same task.
                    finishTv.setEnabled(false);
                }

                @Override
                public void onError(int code, String msg) {
                    msgTv.setText(msg);
                }
            });
        });
    }
}
