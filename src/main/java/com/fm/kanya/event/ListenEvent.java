package com.fm.kanya.event;

/** A state change of the audio-book player (code), with the duration or message it carries. */
public class ListenEvent {
    public int type;
    public int duration;
    public String message;

    public ListenEvent(int type) {
        this.type = type;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
