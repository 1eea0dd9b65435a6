package com.fm.kanya.apkconfig;

/**
 * Channel data read from the APK's signing block (the "channel" entry of its config JSON).
 */
public final class ConfigSource {

    private final String channel;

    public ConfigSource(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
