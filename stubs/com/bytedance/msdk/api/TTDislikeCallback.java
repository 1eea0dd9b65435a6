/*
 * Stand-in for the GroMore (bytedance msdk) mediation SDK, which no registry here serves: only the
 * members the app calls. A load answers with one plain placeholder ad (standin.ad.PlaceholderAd).
 */
package com.bytedance.msdk.api;

public interface TTDislikeCallback {
    void onShow();

    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();
}
