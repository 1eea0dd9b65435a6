// Stand-in for a device-specific workaround: on Huawei's system builds it lifts the per-app
// receiver registration limit. No such device runs here, so there is nothing to hook.
package com.pelsavo.novel.utils.other;

import android.app.Application;

public class LoadedApkHuaWei {

    public static void hookHuaWeiVerifier(Application application) {
    }
}
