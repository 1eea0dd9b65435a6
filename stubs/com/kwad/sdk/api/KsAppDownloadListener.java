/*
 * Stand-in for the Kuaishou (kwad) ad SDK, which no registry here serves: only the members the app
 * calls. A load answers with one plain placeholder ad: a video-material ad whose video view is
 * standin.ad.PlaceholderAd.
 */
package com.kwad.sdk.api;

public interface KsAppDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();
}
