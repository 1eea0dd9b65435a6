package com.fm.kanya.task;

import com.fm.kanya.verify5.ResultCallback;

import java.util.HashMap;

/**
 * A MobVerify request queued on the VerifyCore thread: the callback for its config and the time
 * the thread started it.
 */
public class VerifyTask {
    public final ResultCallback<HashMap> callback;
    public long startTime;

    public VerifyTask(ResultCallback<HashMap> callback) {
        this.callback = callback;
    }

    public ResultCallback<HashMap> getCallback() {
        return callback;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
