/*
 * A loading overlay whose constructors all inflate its layout and attach a looping Lottie
 * animation read synchronously from the data.json asset. Callers start and stop playback
 * explicitly and may make the background transparent.
 */
package com.renlemex.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.renlemex.common.R;

public class LoadingView extends RelativeLayout {

    public RelativeLayout loadLayout;
    public LottieAnimationView animationView;
    /**
     * Kept for resource lookups after construction.
     */
    public Context context;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @SuppressLint("WrongThread")
    private void initView() {
        inflate(context, R.layout.qqj_common_loading_view_layout, this);
        loadLayout = findViewById(R.id.load_lay);
        animationView = findViewById(R.id.animation_view);
        // fromFileSync reads and parses the asset on the calling thread, so construction blocks
        // until the animation is loaded.
        LottieComposition drawable = LottieComposition.Factory.fromFileSync(context, "data.json");
        animationView.setComposition(drawable);
        animationView.loop(true);
    }

    public void setTransparentBackground() {
        // Uses the transparent colour resource so that whatever sits behind the view shows
        // through.
        loadLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
    }

    public void startAnimation() {
        // Does nothing if the layout held no animation_view.
        if (animationView != null) {
            animationView.playAnimation();
        }
    }

    public void stopAnimation() {
        if (animationView != null) {
            animationView.cancelAnimation();
        }
    }
}
