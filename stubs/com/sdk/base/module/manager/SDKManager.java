// Stand-in for the Unicom login SDK's facade (com.sdk.base.module.manager.SDKManager).
// The SDK is not here, so nothing was set up through it: b() (app id), c() (product code) and
// d() (user agent) answer null, and the callers take their own defaults.
package com.sdk.base.module.manager;

public class SDKManager {

    public static String b() {
        return null;
    }

    public static String c() {
        return null;
    }

    public static String d() {
        return null;
    }
}
