/*
 * Static helpers for HTTP downloads and request identity: a digits-only check on a URL's host,
 * byte-range support from response headers, a quoted file name from Content-Disposition, the first
 * non-loopback IPv4 address, and a User-Agent string. The methods share no mutable state, only the
 * two constants. getUserAgent is the only method that calls another: it takes the SDKManager.d()
 * value if that is not empty, then tries buildUserAgent, then uses a fixed template.
 */
package com.fm.kanya.net2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import com.fm.kanya.config.Config;
import com.fm.kanya.log.Logger;
import com.sdk.base.module.manager.SDKManager;

import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;

public class NetUtils {

    /**
     * Passed as the log tag when getFileNameFromDisposition logs a failure.
     */
    public static final String EMPTY = "";
    /**
     * Follows Config.DEBUG and is handed to Logger.logError as its enable flag.
     */
    public static final Boolean LOG_ENABLED = Config.DEBUG;

    public static boolean isIpAddress(String ip) {
        try {
            String[] parts = new URL(ip).getHost().split("\\.");

            for (String part : parts) {
                for (int i = 0; i < part.length(); i++) {
                    if (!Character.isDigit(part.charAt(i))) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Accept-Ranges takes precedence: when present it must equal "bytes" exactly, so "none"
     * returns false without looking at Content-Range. Otherwise a Content-Range such as "bytes
     * 0-99/1000" returns true. A null connection or neither header gives false.
     */
    public static boolean supportsRange(HttpURLConnection connection) {
        if (connection == null) {
            return false;
        }

        String ranges = connection.getHeaderField("Accept-Ranges");
        if (Logger.isNotEmpty(ranges)) {
            return "bytes".equals(ranges);
        }

        String contentRange = connection.getHeaderField("Content-Range");
        if (Logger.isNotEmpty(contentRange)) {
            return contentRange.startsWith("bytes");
        }

        return false;
    }

    /**
     * Returns null when the connection is null, the header is empty or any step throws; a thrown
     * error is logged rather than passed on.
     */
    public static String getFileNameFromDisposition(HttpURLConnection connection) {
        String fileName = null;

        if (connection != null) {
            try {
                String disposition = connection.getHeaderField("Content-Disposition");

                if (Logger.isNotEmpty(disposition)) {
                    String decoded = new String(disposition.getBytes("ISO-8859-1"), "");

                    if (Logger.isNotEmpty(decoded)) {
                        // the file name is the text between the first and the last quote
                        int s = decoded.indexOf('"', 0) + 1;
                        int e = decoded.lastIndexOf("\"");
                        // With no quote, s is 0 and e is -1, and with a single quote e is below s;
                        // substring then throws, the catch logs it and null is returned. For
                        // attachment; filename="a.txt" the result is a.txt.
                        fileName = decoded.substring(s, e);
                    }
                }
            } catch (Throwable e) {
                Logger.logError(EMPTY, e.getMessage(), LOG_ENABLED);
            }
        }

        return fileName;
    }

    /**
     * Walks interfaces and their addresses in enumeration order and returns the first IPv4 address
     * that is not loopback, so with several active interfaces the choice depends on that order. A
     * SocketException, or finding no match, gives null.
     */
    public static String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces(); networkInterfaceEnumeration.hasMoreElements(); ) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                for (Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses(); inetAddressEnumeration.hasMoreElements(); ) {
                    InetAddress inetAddress = inetAddressEnumeration.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {

        }
        return null;
    }

    /**
     * Never returns an empty value: each empty result falls through to the next source.
     */
    @SuppressLint({"NewApi", "DefaultLocale"})
    public static String getUserAgent(Context context) {
        String userAgent = SDKManager.d();

        // buildUserAgent is tried only when the first source is empty and a context is given;
        // anything it throws is swallowed so the fixed template below is used instead.
        if (Logger.isEmpty(userAgent)) {
            try {
                if (context != null) {
                    userAgent = buildUserAgent(context);
                }
            } catch (Throwable e) {
            }

            if (Logger.isEmpty(userAgent)) {
                userAgent = "Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 %sSafari/533.1";
            }
        }

        return userAgent;
    }

    /**
     * On API 17 and later the WebView default agent is used, falling back to the http.agent system
     * property if that call throws; older versions read the property directly.
     */
    public static String buildUserAgent(Context context) {
        String userAgent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        // characters outside printable ASCII are formatted instead of copied
        StringBuilder sb = new StringBuilder();
        // Only code points 0x20 (space) through 0x7E ('~') are copied as they are; tabs, newlines
        // and non-ASCII letters such as 'é' take the other branch.
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c > '\u001f' && c < '\u007f') {
                sb.append(c);
            } else {
                sb.append(String.format("", (int) c));
            }
        }
        return sb.toString();
    }
}
