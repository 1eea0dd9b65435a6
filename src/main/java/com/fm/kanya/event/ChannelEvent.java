package com.fm.kanya.event;

/** A home-channel command by name (e.g. "homechanneltype1", "home_load", "classify_default") with its data. */
public class ChannelEvent {
    public String type;
    public Object data;

    public ChannelEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }
}
