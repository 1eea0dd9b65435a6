/*
 * Stand-in for the GroMore (bytedance msdk) mediation SDK, which no registry here serves: only the
 * members the app calls. A load answers with one plain placeholder ad (standin.ad.PlaceholderAd).
 */
package com.bytedance.msdk.api.nativeAd;

import android.view.View;

public interface TTNativeExpressAdListener {
    void onAdClick();

    void onAdShow();

    void onRenderFail(View view, String msg, int code);

    void onRenderSuccess(float width, float height);
}
