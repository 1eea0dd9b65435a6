package com.renlemex.ad.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fm.kanya.adcallback.NativeAdListener;

/**
 * Base of the views that show an ad of the app's own platform.
 */
public abstract class BaseSmNativeView extends FrameLayout {

    public BaseSmNativeView(Context context) {
        super(context);
    }

    public BaseSmNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSmNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void a();

    /**
     * Closes the ad: takes the view out of its parent and tells the listener.
     */
    public void close(NativeAdListener listener) {
        release();
        if (listener != null) {
            listener.onClose();
        }
    }

    /** Hidden first, so that the view's onVisibilityChanged stops its show timer, then taken out. */
    public void release() {
        setVisibility(GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
