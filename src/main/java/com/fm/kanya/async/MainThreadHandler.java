/*
 * Delivers task messages on the main thread. The handler is bound to the main looper, so result
 * and progress messages posted from pool threads reach the owning PriorityAsyncTask on the UI
 * thread.
 */
package com.fm.kanya.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MainThreadHandler extends Handler {
    static final int MESSAGE_POST_RESULT = 0x1;
    static final int MESSAGE_POST_PROGRESS = 0x2;

    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public final void handleMessage(Message msg) {
        @SuppressWarnings("unchecked")
        TaskMessage<Object> message = (TaskMessage<Object>) msg.obj;
        switch (msg.what) {
            case MESSAGE_POST_RESULT:
                /* There is only one result */
                PriorityAsyncTask.checkCancelled(message.task, message.data[0]);
                break;
            case MESSAGE_POST_PROGRESS:
                /* 任务执行过程中，回调 */
                message.task.onProgressUpdate(message.data);
                break;
            default:
                break;
        }
    }
}
