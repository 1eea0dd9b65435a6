package com.fm.kanya.sdkconfig;

/**
 * Switches of the carrier SDK adapters: when enabled, the product code comes from the SDK's setup.
 */
public class Config {
    public static boolean enabled = true;
}
