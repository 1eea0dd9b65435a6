/*
 * Resolves a device identifier once and keeps it in the singleton's deviceId field. It looks first
 * in the value saved through SdkInfo. If that is empty, it reads a serialized map from the app
 * file comm/dbs/.duid and takes deviceInfo.oaid. A value found in the file is saved back through
 * SdkInfo.saveOaid, so the next lookup finds it in the first source. Deserializing the file
 * accepts only classes in java.lang and java.util, primitives and arrays of these.
 */
package com.fm.kanya.verify2;

import android.text.TextUtils;

import com.fm.kanya.handler.FileUtils2;
import com.fm.kanya.log.Logger;
import com.fm.kanya.app.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;

public class DeviceIdCache {
    public String deviceId;
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    public static volatile DeviceIdCache instance;

    public static DeviceIdCache getInstance() {
        if (instance == null) {

            synchronized (DeviceIdCache.class) {

                // Checked again inside the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    instance = new DeviceIdCache();
                }
            }
        }
        return instance;
    }

    private String loadFromSystem() {
        return SdkInfo.getSavedOaid();
    }
    
    private String readOaidFromStore() {
        try {
            HashMap<String, Object> dbMap = readDeviceInfoMap();
            if (dbMap == null || dbMap.isEmpty()) {
                return null;
            }

            // If deviceInfo is present but is not a HashMap, the cast throws; the throwable is
            // logged and the method returns null.
            HashMap<String, Object> devInfo = (HashMap<String, Object>) dbMap.get("deviceInfo");
            if (devInfo != null && !devInfo.isEmpty()) {
                return (String) devInfo.get("oaid");
            }
            return null;
        } catch (Throwable t) {
            Logger.getInstance().error(t);
        }
        return null;
    }

     private HashMap<String, Object> readDeviceInfoMap() {
        HashMap<String, Object> dbMap = null;
        try {
            File duidFile = FileUtils2.getFile(AppContext.getContext(), "comm/dbs/.duid");
            dbMap = readMapFromFile(duidFile);
        } catch (Throwable t) {
            Logger.getInstance().error(t);
        }
        return dbMap;
    }


    public String getDeviceId() {
        // Null and empty both start a lookup. If both sources yield nothing, deviceId stays empty
        // and the next call searches again.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = loadFromSystem();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = readOaidFromStore();
                if (!TextUtils.isEmpty(deviceId)) {
                    // Only a value found in the file is written back; a value from SdkInfo is
                    // already stored there.
                    saveDeviceId(deviceId);
                }
            }
        }
        return deviceId;
    }

    private void saveDeviceId(String devId) {
        SdkInfo.saveOaid(devId);
    }

    /**
     * Returns null when the file is missing, is not a regular file, cannot be read, or holds
     * something other than a HashMap. The cast below throws ClassCastException for other types,
     * and that is caught and logged.
     */
    private HashMap<String, Object> readMapFromFile(File file) {
        try {
            if (file.exists() && file.isFile()) {
                ObjectInputStream ois = null;
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    ois = new ObjectInputStream(fis) {
                        @Override
                        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                            // Checked before any class is loaded, so a disallowed type stops the
                            // read at once and is never instantiated.
                            if (!isAllowedClass(desc.getName())) {
                                throw new InvalidClassException(desc.getName(), "unexpected class");
                            }
                            return super.resolveClass(desc);
                        }

                        @Override
                        protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                            // Every proxy class is rejected, whatever interfaces it lists.
                            throw new InvalidClassException("proxy", "unexpected class");
                        }
                    };
                    return (HashMap<String, Object>) ois.readObject();
                } catch (Throwable e) {
                    Logger.getInstance().error(e);
                } finally {
                    // The streams are closed in the finally block, so they are released even when
                    // the return above has already run.
                    if (ois != null) {
                        try {
                            ois.close();
                        } catch (Throwable ignored) {
                        }
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Example: "[Ljava.lang.String;" loses its "[" to become "Ljava.lang.String;", then loses L
     * and ; to become "java.lang.String"; its package "java.lang" passes. "[I" reduces to "I",
     * whose single character marks a primitive, and passes. A name in "java.util.concurrent" fails
     * because packages must match exactly, and a name with no dot has package "" and fails.
     */
    private static boolean isAllowedClass(String name) {
        String n = name;
        while (n.startsWith("[")) {
            n = n.substring(1);
        }
        if (n.length() == 1) {
            return true;
        }
        if (n.startsWith("L") && n.endsWith(";")) {
            n = n.substring(1, n.length() - 1);
        }
        int idx = n.lastIndexOf('.');
        String pkg = idx < 0 ? "" : n.substring(0, idx);
        return "java.lang".equals(pkg) || "java.util".equals(pkg);
    }
}
