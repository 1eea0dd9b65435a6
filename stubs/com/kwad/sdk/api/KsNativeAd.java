/*
 * Stand-in for the Kuaishou (kwad) ad SDK, which no registry here serves: only the members the app
 * calls. A load answers with one plain placeholder ad: a video-material ad whose video view is
 * standin.ad.PlaceholderAd.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import standin.ad.PlaceholderAd;

/**
 * A video-material, web-page ad whose texts are the placeholder's word. Shown when the registered
 * view is attached; a tap on a click view is a click.
 */
public class KsNativeAd {
    private AdInteractionListener listener;

    public int getMaterialType() {
        return 1;
    }

    public int getInteractionType() {
        return 2;
    }

    public String getActionDescription() {
        return "Ad";
    }

    public String getAdDescription() {
        return "Ad";
    }

    public String getAppIconUrl() {
        return null;
    }

    public String getAppName() {
        return "Ad";
    }

    public String getProductName() {
        return "Ad";
    }

    public List<KsImage> getImageList() {
        return new ArrayList<>();
    }

    public Bitmap getSdkLogo() {
        Bitmap logo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return new PlaceholderAd(context, 0, 0);
    }

    public void setDownloadListener(KsAppDownloadListener listener) {
    }

    public void registerViewForInteraction(final ViewGroup view, List<View> clickViews, final AdInteractionListener listener) {
        this.listener = listener;
        for (View v : clickViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    listener.onAdClicked(clicked, KsNativeAd.this);
                }
            });
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(KsNativeAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
    }
}
