package com.fm.kanya.verify4;

/**
 * Base URLs (ending in "/") of the sign-in service: 1 init/pv/log, 2 auth, 3 used-mobile. All
 * come from the system property "verify.api.host", this machine by default.
 */
public class ApiHost {

    public static String getHost(int type) {
        String host = System.getProperty("verify.api.host", "http://127.0.0.1/");
        return host.endsWith("/") ? host : host + "/";
    }
}
