/*
 * Stand-in for the Pangle (CSJ) ad SDK, which no registry here serves: only the members the
 * app calls. A load answers with one plain placeholder ad (see PlaceholderAd).
 */
package com.bytedance.sdk.openadsdk;

import standin.ad.PlaceholderAd;

public abstract class TTCustomController {
    public boolean isCanUseWifiState() { return true; }
    public boolean isCanUsePhoneState() { return true; }
    public boolean isCanUseWriteExternal() { return true; }
    public boolean isCanUseLocation() { return true; }
}
