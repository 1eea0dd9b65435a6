/*
 * Stand-in for the Baidu mobads SDK, which no registry here serves: only the members the app
 * calls. A load answers with one plain placeholder ad whose title is the word "Ad" and which has
 * no images.
 */
package com.baidu.mobads.sdk.api;

import android.view.View;

/**
 * Exposed when the registered view is attached (or an impression is recorded on a shown view);
 * handleClick and taps on the registered view are clicks.
 */
public class NativeResponse {
    private AdInteractionListener listener;
    private boolean exposed;

    public String getTitle() { return "Ad"; }
    public String getDesc() { return ""; }
    public String getImageUrl() { return null; }
    public String getAdLogoUrl() { return null; }
    public String getBaiduLogoUrl() { return null; }
    public String getBrandName() { return ""; }
    public String getAppVersion() { return ""; }
    public String getPublisher() { return ""; }
    public String getAppPrivacyLink() { return ""; }
    public String getAppPermissionLink() { return ""; }

    public void registerViewForInteraction(View view, final AdInteractionListener listener) {
        this.listener = listener;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                expose();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void recordImpression(View view) {
        if (view != null && view.isAttachedToWindow()) {
            expose();
        }
    }

    public void handleClick(View view, boolean useDownloadDialog) {
        if (listener != null) listener.onAdClick();
    }

    public void unionLogoClick() {
        if (listener != null) listener.onAdUnionClick();
    }

    private void expose() {
        if (!exposed && listener != null) {
            exposed = true;
            listener.onADExposed();
        }
    }

    public interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }
}
