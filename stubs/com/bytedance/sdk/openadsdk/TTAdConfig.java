/*
 * Stand-in for the Pangle (CSJ) ad SDK, which no registry here serves: only the members the
 * app calls. A load answers with one plain placeholder ad (see PlaceholderAd).
 */
package com.bytedance.sdk.openadsdk;

import standin.ad.PlaceholderAd;

public class TTAdConfig {
    String appId;
    TTCustomController customController;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder useTextureView(boolean use) { return this; }
        public Builder titleBarTheme(int theme) { return this; }
        public Builder allowShowNotify(boolean allow) { return this; }
        public Builder debug(boolean debug) { return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean support) { return this; }
        public Builder asyncInit(boolean async) { return this; }
        public Builder customController(TTCustomController controller) { config.customController = controller; return this; }
        public Builder needClearTaskReset(String... names) { return this; }
        public TTAdConfig build() { return config; }
    }
}
