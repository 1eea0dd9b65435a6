package com.fm.kanya.config;

/**
 * Debug switches of the SDK internals (async, net2, json): off in a release build.
 */
public class Config {

    public static final boolean DEBUG = false;

    public static Boolean logEnabled = DEBUG;
}
