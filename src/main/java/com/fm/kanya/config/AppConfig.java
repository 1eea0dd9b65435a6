package com.fm.kanya.config;

/**
 * Application global config constants.
 */
public final class AppConfig {

    /** Debug mode. */
    public static final boolean IS_DEBUG = false;

    /**
     * Holds the same value as APP_PACKAGE.
     */
    @Deprecated
    public static final String LEGACY_PACKAGE = "com.renlemex.mine";

    public static final String APP_PACKAGE = "com.renlemex.mine";

    public static final String APP_NAME = "";

    /** Build type. */
    public static final String BUILD_RELEASE = "release";

    /** Build time string. */
    public static final String BUILD_TIME = "2021-09-07 11:40";

    public static final String CHANNEL = "demo";

    /** Version code. */
    public static final int VERSION_CODE = -1;
}
