/*
 * Stand-in for the Kuaishou (kwad) ad SDK, which no registry here serves: only the members the app
 * calls. A load answers with one plain placeholder ad: a video-material ad whose video view is
 * standin.ad.PlaceholderAd.
 */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static Context context;

    public static void init(Context context, String appId) {
        KsAdSDK.context = context.getApplicationContext();
    }

    public static KsLoadManager getLoadManager() {
        return context == null ? null : new KsLoadManager(context);
    }
}
