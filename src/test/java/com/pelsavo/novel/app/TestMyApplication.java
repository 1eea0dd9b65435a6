package com.pelsavo.novel.app;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.alibaba.android.arouter.core.LogisticsCenter;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;

/**
 * The host's part under Robolectric, which uses this class in place of MyApplication (its
 * "Test" + application name rule). On a device ARouter finds its generated route classes by
 * scanning the APK's dex files, and the manifest's provider starts ProcessLifecycleOwner; here
 * there are no dex files and no providers are created, so both are done before MyApplication's
 * onCreate.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        new ProcessLifecycleOwnerInitializer().attachInfo(this, null);
        try {
            String pkg = "com.alibaba.android.arouter.routes";
            URL dir = getClassLoader().getResource(pkg.replace('.', '/'));
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String f : new File(dir.toURI()).list()) {
                if (f.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$\\w+\\.class")) {
                    register.invoke(null, pkg + "." + f.substring(0, f.length() - 6));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("ARouter's route classes not registered", e);
        }
        super.onCreate();
    }
}
