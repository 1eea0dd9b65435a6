/*
 * Stand-in for the Kuaishou (kwad) ad SDK, which no registry here serves: only the members the app
 * calls. A load answers with one plain placeholder ad: a video-material ad whose video view is
 * standin.ad.PlaceholderAd.
 */
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    public static class Builder {
        public Builder videoSoundEnable(boolean enable) { return this; }
        public Builder dataFlowAutoStart(boolean start) { return this; }
        public KsAdVideoPlayConfig build() { return new KsAdVideoPlayConfig(); }
    }
}
