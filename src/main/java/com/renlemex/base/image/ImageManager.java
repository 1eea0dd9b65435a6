/*
 * Turns an image address into the form Glide accepts and hands it to Glide, which loads it off the
 * main thread and sets it on the view. The two public loaders differ only in the circle crop. Both
 * do nothing when the context or view is null, leaving the view's old image in place.
 */
package com.renlemex.base.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.drawable.Drawable;

/** Loads network images into ImageViews with Glide (0 = no placeholder / error image). */
public class ImageManager {

    /** The address Glide is given: "" for none, https for a scheme-relative "//host/..." address. */
    public static String getImageUrl(String url) {
        if (url == null) {
            return "";
        }
        return url.startsWith("//") ? "https:" + url : url;
    }

    public static void loadImage(Context context, String url, ImageView view, int placeholder, int error) {
        load(context, url, view, placeholder, error, new RequestOptions());
    }

    public static void loadCircleImage(Context context, String url, ImageView view, int placeholder, int error) {
        load(context, url, view, placeholder, error, RequestOptions.circleCropTransform());
    }

    private static void load(Context context, String url, ImageView view, int placeholder, int error, RequestOptions options) {
        if (context == null || view == null) {
            return;
        }
        // A resource id of 0 means none, so that slot keeps Glide's default.
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        // Glide.with(context) ties the request to that context's lifecycle, so a request made with
        // an Activity stops when the Activity is destroyed.
        RequestBuilder<Drawable> request = Glide.with(context).load(getImageUrl(url)).apply(options);
        request.into(view);
    }
}
