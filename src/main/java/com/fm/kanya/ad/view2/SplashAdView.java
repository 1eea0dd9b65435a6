/*
 * Shows a full-image splash ad with a skip label that counts down once per second on a background
 * Timer. The count starts from the ad's close time, or from 6 when that is zero or negative.
 * Reaching zero or tapping skip ends the splash through the callback's onSkip, and the callback is
 * cleared after that call. Tapping the image reports a click and opens the ad only once. The
 * activity is held through a weak reference, and ticks stop when it is no longer valid, while
 * visibility changes start and stop the shared show timer.
 */
package com.fm.kanya.ad.view2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fm.kanya.ad2.AdClickHandler;
import com.fm.kanya.ad2.AdItemFactory;
import com.fm.kanya.ad2.AdShowCounter;
import com.fm.kanya.adcallback.SplashAdCallback;
import com.fm.kanya.reward.ActivityUtil2;
import com.renlemex.ad.R;
import com.renlemex.api.InnerAdContentApi;
import com.renlemex.base.image.ImageManager;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class SplashAdView extends LinearLayout {

    public ImageView splashView;
    public TextView skipView;
    public Timer timer;
    public SplashAdCallback adCallback;
    public InnerAdContentApi.SmAdInfoBean adInfo;

    public WeakReference<Activity> activityRef;
    public boolean canClick = true;
    /**
     * Seconds left on the skip label; it is decremented on the Timer thread and read on the UI
     * thread.
     */
    public int countdown = 6;

    /**
     * adInfo must be non-null because initViews reads close_time and ad_img from it directly. The
     * countdown starts inside the constructor with its first tick after one second, so a callback
     * set after the final tick misses onSkip.
     */
    public SplashAdView(Activity context, InnerAdContentApi.SmAdInfoBean adInfo) {
        super(context);
        activityRef = new WeakReference<>(context);
        this.adInfo = adInfo;
        initViews(context);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // This needs the activity to still be reachable through the weak reference and a
            // non-null ad record.
            AdShowCounter.getInstance().startTimer(activityRef.get().getApplicationContext(), adInfo.id + "", adInfo.contentId, 1);
        } else {
            AdShowCounter.getInstance().stopTimer(adInfo.id + "");
        }
    }

    public void setAdCallBack(SplashAdCallback splashAdCallback) {
        this.adCallback = splashAdCallback;
    }

    private void initViews(final Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
        inflater.inflate(R.layout.qqj_sdk_sm_splash_layout, this);
        splashView = findViewById(R.id.sm_splash_iv);
        skipView = findViewById(R.id.sm_splash_time_tv);
        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling stops future ticks, and clearing the callback afterwards keeps an
                // already queued countdown end from calling onSkip a second time.
                if (timer != null) {
                    timer.cancel();
                }

                if (adCallback != null) {
                    adCallback.onSkip();
                    adCallback = null;
                }

            }
        });

        // Example: a close_time of 3 shows 3, then 2 and 1 on the ticks at one and two seconds,
        // and the tick at three seconds reaches 0 and triggers onSkip.
        countdown = adInfo.close_time;
        if (countdown <= 0) {
            countdown = 6;
        }
        skipView.setText("跳过 " + countdown);
        splashView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // canClick gates both the callback and the click handler, so only the first tap on
                // the image has any effect.
                if (canClick) {
                    canClick = false;
                    if (adCallback != null) {
                        adCallback.onClick();
                    }
                    if (adInfo != null) {
                        AdClickHandler.getInstance().handleClick(activity, AdItemFactory.buildAdItem(adInfo));
                    }
                }
            }
        });
        ImageManager.loadImage(activity.getApplicationContext(), adInfo.ad_img, splashView, 0, 0);

        // The task runs on the Timer's own thread, first after one second and then once every
        // second.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                final Activity activity = activityRef.get();
                if (ActivityUtil2.isActivityValid(activity) || timer == null) {
                    countdown--;
                    // 非UI线程中更新视图,必须在此使用runOnUiThread(Runnable),保证UI界面的刷新。
                    if (countdown != 0) {
                        // The label is never set to 0, because the splash ends on that tick.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                skipView.setText("跳过 " + countdown);
                            }
                        });
                    }
                    if (countdown <= 0) {
                        // This cancels this task, which stops further ticks, and then the Timer
                        // itself so its thread ends.
                        cancel();
                        if (timer != null) {
                            timer.cancel();
                        }

                        // onSkip is posted to the UI thread, where the skip button's listener also
                        // runs, so the null check and the clearing of adCallback cannot
                        // interleave.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (adCallback != null) {
                                    adCallback.onSkip();
                                    adCallback = null;
                                }
                            }
                        });
                    }
                } else {
                    // When the activity is no longer valid, the timer is stopped without calling
                    // onSkip.
                    timer.cancel();
                    timer = null;
                }
            }
        }, 1000, 1000);
    }

}
