package com.fm.kanya.notify;

/** A message for the welfare web page: type and JSON data. */
public class NotifyEvent {
    public int type;
    public String data;

    public NotifyEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
