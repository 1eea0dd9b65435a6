/*
 * Stand-in for the Kuaishou (kwad) ad SDK, which no registry here serves: only the members the app
 * calls. A load answers with one plain placeholder ad: a video-material ad whose video view is
 * standin.ad.PlaceholderAd.
 */
package com.kwad.sdk.api;

public class KsImage {
    private final String url;

    KsImage(String url) {
        this.url = url;
    }

    public boolean isValid() {
        return url != null && !url.isEmpty();
    }

    public String getImageUrl() {
        return url;
    }
}
