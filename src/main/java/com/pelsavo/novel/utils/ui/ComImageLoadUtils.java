package com.pelsavo.novel.utils.ui;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.pelsavo.novel.R;

/** Loads remote pictures into image views (Glide). */
public class ComImageLoadUtils {
    /** Centre-cropped, corners rounded by radius px; the placeholder while loading or on error. */
    public static void loadRoundImage(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context).load(url).placeholder(R.mipmap.ic_picture_load).error(R.mipmap.ic_picture_load)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))).into(imageView);
    }

    /** Whole picture (fit centre), corners rounded by radius px. */
    public static void loadRoundImageOther(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context).load(url).placeholder(R.mipmap.ic_picture_load).error(R.mipmap.ic_picture_load)
                .transform(new FitCenter(), new RoundedCorners(Math.max(radius, 1))).into(imageView);
    }

    /** Centre-cropped. */
    public static void loadCropImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.ic_picture_load).error(R.mipmap.ic_picture_load)
                .centerCrop().into(imageView);
    }

    /** The address Glide loads for a picture: the other loads here take the server's address as it is. */
    public static String getImageUrl(String url) {
        return url;
    }
}
