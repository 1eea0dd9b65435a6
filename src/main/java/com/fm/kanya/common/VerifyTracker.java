package com.fm.kanya.common;

import com.fm.kanya.log.Logger;
import com.fm.kanya.stats.LogPayload;

/**
 * Stats for one MobVerify action: setAction starts it, setError marks it failed, finish stamps the
 * end time and duration and logs the record.
 */
public class VerifyTracker {
    public LogPayload payload = new LogPayload();

    public void setAction(String action) {
        payload.setStep(action);
        payload.setStartTime(System.currentTimeMillis());
    }

    public VerifyTracker setError(int code, Throwable t) {
        payload.setError(true);
        payload.setCode(code);
        payload.setMessage(String.valueOf(t));
        return this;
    }

    public void finish() {
        long now = System.currentTimeMillis();
        payload.setEndTime(now);
        payload.setDuration(now - payload.getStartTime());
        payload.setTimestamp(now);
        Logger.getInstance().debug("[MobVerify][%s][%s] ==>%s", "VerifyTracker", payload.step,
                (payload.error ? "failed " + payload.code : "done") + " in " + payload.duration + " ms");
    }
}
