/*
 * Runs a native device-specific routine only under narrow conditions. Wi-Fi and mobile data must
 * both be on, the brand must match a decoded name ignoring case, the API level must be 23 to 28
 * inclusive, the config switch from getOppoNet must be 0, and there must be no earlier pre-verify
 * result. The current state is logged before the check. A failure of the native call is logged at
 * debug level and never rethrown.
 */
package com.fm.kanya.verify2;

import android.os.Build;

import com.fm.kanya.log.Logger;
import com.fm.kanya.app.AppContext;
import com.fm.kanya.verify.OppoVerifyNative;
import com.fm.kanya.verify4.VerifyConfig;

public class OppoCompat {

    public static void checkOppoCompatibility() {
        boolean isWifiAvailable = NetworkUtils2.isWifiAvailable(AppContext.getContext());
        boolean isMobileDataEnabled = NetworkUtils2.isMobileDataEnabled(AppContext.getContext());
        int sdkVersion = Build.VERSION.SDK_INT;
        String device = NetworkUtils2.decodeValue("4F50706F");
        int oppoSwitch2 = VerifyConfig.getInstance().getOppoNet();
        boolean preVereStatus = SdkInfo.getPreResult();
        String debugInfo ="isWifiAvailable: " +
                isWifiAvailable +
                ",isMobileDataEnabled: " +
                isMobileDataEnabled + ",SDK_VERSION:" +
                sdkVersion + ",oppoSwitch:" + oppoSwitch2 + ",preResult:" + preVereStatus + ",device:" + device;
        Logger.getInstance().debug("[SecVerify] ==>%s", debugInfo);
        // If any one condition fails, the method only logs and returns. For example, API 29 with
        // every other condition met still skips the native call.
        if (!(isWifiAvailable && isMobileDataEnabled && Build.BRAND.equalsIgnoreCase(device) && sdkVersion >= 23 && sdkVersion <= 28 && oppoSwitch2 == 0 && !preVereStatus)) {
            Logger.getInstance().debug("[SecVerify] ==>%s", "may be not oppo device");
            return;
        }
        try {
            Logger.getInstance().debug("[SecVerify] ==>%s", "opt for Oppo");
            // Receives the application context, not whatever AppContext.getContext returns, so the
            // native side holds a context that outlives any single component.
            OppoVerifyNative.a(AppContext.getContext().getApplicationContext());
        } catch (Throwable throwable) {
            Logger.getInstance().debug("[SecVerify] ==>%s", "JNI invoke error,may be libverify so lost or obfuscate: " + throwable.getMessage());
        }
    }
}
