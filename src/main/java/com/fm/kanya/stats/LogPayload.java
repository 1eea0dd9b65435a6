/*
 * Holds one stats record as plain public fields with setters. The record describes a stage's step
 * and an optional inner step, with times, durations, codes, messages, an error flag and a cache
 * flag. Nothing here derives one field from another: duration is stored as given, not computed
 * from startTime and endTime. clone lets a caller copy a filled record before changing it for the
 * next entry.
 */
package com.fm.kanya.stats;

/**
 * One stats record of the one-key login flow (a stage's step, times, codes and messages), sent
 * through verify4.MessageDispatcher to the log upload.
 */
public class LogPayload implements Cloneable {

    public String tag;
    public String step;
    public String innerStep;
    public long startTime;
    public long endTime;
    /**
     * Set only through its setter; it need not equal endTime minus startTime.
     */
    public long duration;
    public long innerDuration;
    public boolean error;
    public int code;
    public int innerCode;
    public String message;
    public String innerMessage;
    /**
     * Stored as given, like every other field; this class reads none of them.
     */
    public boolean cacheHit;
    public long timestamp;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setInnerStep(String innerStep) {
        this.innerStep = innerStep;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInnerDuration(long innerDuration) {
        this.innerDuration = innerDuration;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInnerCode(int innerCode) {
        this.innerCode = innerCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setInnerMessage(String innerMessage) {
        this.innerMessage = innerMessage;
    }

    public void setCacheHit(boolean cacheHit) {
        this.cacheHit = cacheHit;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Implementing Cloneable lets Object.clone copy every field without throwing. All fields are
     * primitives or immutable Strings, so changing the copy never changes the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
