/*
 * Queues log payloads onto a handler obtained from HandlerFactory under the name VerifyCore and
 * uploads them there. post wraps the payload in a message with what = 3. handleMessage stamps the
 * current time on the payload and passes it to a new VerifyCore's uploadLog. getInstance creates
 * the single shared dispatcher lazily under the class lock.
 */
package com.fm.kanya.verify4;

import android.os.Handler;
import android.os.Message;

import com.fm.kanya.handler.HandlerFactory;
import com.fm.kanya.stats.LogPayload;

public class MessageDispatcher {

    // Java synthetic: 外部类 MessageDispatcher 的访问器
    public static VerifyCore getCurrentTask(MessageDispatcher m) { return m.currentTask; }
    public static VerifyCore setCurrentTask(MessageDispatcher m, VerifyCore t) { m.currentTask = t; return t; }

    public static MessageDispatcher instance;

    public Handler handler = HandlerFactory.createHandler("VerifyCore", new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            final int what = msg.what;

            // A new VerifyCore is made and kept in currentTask for every message, including ones
            // with other what values.
            currentTask = new VerifyCore();

            switch(what) {
                case 3:

                    LogPayload payload = (LogPayload)msg.obj;

                    if (payload != null) {
                        payload.setTimestamp(System.currentTimeMillis());
                        currentTask.uploadLog(payload);
                    }

                    break;
                default:
                    break;
            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    public VerifyCore currentTask;

    public static synchronized MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    public synchronized void post(LogPayload payload) {
        Message msg = new Message();
        msg.obj = payload;
        msg.what = 3;
        handler.sendMessage(msg);
    }

}
