/*
 * Turns raw error text into a display message by substring checks in a fixed order, where the
 * first match wins and ERROR_OTHER is the fallback.
 */
package com.fm.kanya.net;

public class ErrorMessages {
    public static final String ERROR_400 = "";
    public static final String ERROR_404 = "\u6570\u636e\u94fe\u63a5\u4e0d\u5b58\u5728";
    public static final String ERROR_401 = "";
    public static final String ERROR_403_8 = "";
    public static final String ERROR_403_9 = "";
    public static final String ERROR_500_13 = "";
    public static final String ERROR_500 = "";
    public static final String ERROR_503 = "";
    public static final String ERROR_CONNECT = "";
    public static final String ERROR_UNKNOWN_HOST = "";
    public static final String ERROR_OTHER = "";

    /**
     * Order matters because the checks use contains: "errorCode: 500.13" also contains "errorCode:
     * 500", so testing 500.13 first makes that text return ERROR_500_13 rather than ERROR_500.
     * Text such as "errorCode: 4001" still matches the 400 check. A null errorMsg throws
     * NullPointerException.
     */
    public static String mapErrorMessage(String errorMsg) {
        if (errorMsg.contains("errorCode: 400")) {
            return ERROR_400;
        }
        if (errorMsg.contains("errorCode: 404")) {
            return ERROR_404;
        }
        if (errorMsg.contains("errorCode: 401")) {
            return ERROR_401;
        }
        if (errorMsg.contains("errorCode: 403.8")) {
            return ERROR_403_8;
        }
        if (errorMsg.contains("errorCode: 403.9")) {
            return ERROR_403_9;
        }
        if (errorMsg.contains("errorCode: 500.13")) {
            return ERROR_500_13;
        }
        if (errorMsg.contains("errorCode: 500")) {
            return ERROR_500;
        }
        if (errorMsg.contains("errorCode: 503")) {
            return ERROR_503;
        }
        // These match when the text includes the toString of a thrown exception, which starts with
        // its class name.
        if (errorMsg.contains("java.net.ConnectException")) {
            return ERROR_CONNECT;
        }
        if (errorMsg.contains("java.net.UnknownHostException")) {
            return ERROR_UNKNOWN_HOST;
        }
        return ERROR_OTHER;
    }
}
