/*
 * Resolves the installed APK file of the running app and hands it to ConfigLoader to read channel
 * data from it, either as a ConfigSource or as a key/value map. getConfig and getConfigOrDefault
 * go through loadConfigSource, and getConfigValue goes through loadConfigMap; both loaders start
 * from getApkPath. The class keeps no fields, so every call reads the APK again. A null or empty
 * path, or a null result from the loader, turns into a null return.
 */
package com.fm.kanya.apkconfig;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Map;

/**
 * 说明：APK 渠道信息
 * <pre>
 *     1、获取渠道值 {@link #getConfig(Context)}
 *     2、获取渠道值map {@link #loadConfigMap(Context)}
 * </pre>
 *
 */
public final class ApkConfig {

    /**
     * 获取指定渠道值
     * <pre>
     *     如果不存在，返回null
     * </pre>
     *
     * @param context 上下文
     * @param key     指定渠道key
     * @return 返回渠道值，如果不存在，返回null
     */
    @Nullable
    public static String getConfigValue(@NonNull Context context, @NonNull String key) {
        // The whole map is read from the APK for one key, so repeated lookups each pay for a full
        // read.
        Map<String, String> map = loadConfigMap(context);
        if (map == null) {
            return null;
        }
        return map.get(key);
    }

    /**
     * 获取渠道值
     *
     * @param context 上下文
     * @return 返回渠道值，如果不存在，返回null
     */
    @Nullable
    public static String getConfig(@NonNull Context context) {
        // Passes null as the default, so a missing source yields null here rather than a fallback
        // string.
        return getConfigOrDefault(context, null);
    }

    /**
     * 获取渠道数据
     *
     * @param context 上下文
     * @return 获取渠道数据，如果不存在，返回null
     */
    @Nullable
    public static ConfigSource loadConfigSource(@NonNull Context context) {
        String apkPath = getApkPath(context);
        // getApkPath returns null when ApplicationInfo is unavailable or throws, and this check
        // stops before a File is built from it.
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        return ConfigLoader.readConfigSource(new File(apkPath));
    }

    /**
     * 获取渠道值map
     *
     * @param context 上下文
     * @return 返回渠道值，如果不存在，返回null
     */
    @Nullable
    public static Map<String, String> loadConfigMap(@NonNull Context context) {
        String apkPath = getApkPath(context);
        // Same guard as loadConfigSource, so both loaders fail the same way when the path cannot
        // be resolved.
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        return ConfigLoader.readConfigMap(new File(apkPath));
    }

    /**
     * 获取渠道，并设置默认值
     *
     * @param context      上下文
     * @param defaultValue 默认值
     * @return 返回渠道值，如果不存在，返回defaultValue
     */
    @Nullable
    public static String getConfigOrDefault(@NonNull Context context, @NonNull String defaultValue) {
        ConfigSource configSource = loadConfigSource(context);
        if (configSource == null) {
            return defaultValue;
        } else {
            // The default only covers a missing source; when a source exists its channel is
            // returned as is, even if that channel is null.
            return configSource.getChannel();
        }
    }

    @Nullable
    public static String getApkPath(@NonNull Context context) {
        String apkPath = null;
        // Any Throwable, not only checked exceptions, leaves apkPath null, so callers get null
        // instead of a crash.
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            apkPath = applicationInfo.sourceDir;
        } catch (Throwable ignored) {}
        return apkPath;
    }
}
