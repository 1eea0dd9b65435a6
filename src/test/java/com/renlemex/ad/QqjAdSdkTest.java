package com.renlemex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fm.kanya.ad.AdInitListener;
import com.fm.kanya.adcallback.NativeAdListener;
import com.fm.kanya.reward.IncentiveVideoManager;
import com.google.gson.JsonObject;
import com.pelsavo.novel.utils.adver.interfaces.SplashAdClient;
import com.renlemex.common.http.ServerSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.LocalServer;
import standin.ad.PlaceholderAd;

@RunWith(RobolectricTestRunner.class)
public class QqjAdSdkTest {
    private LocalServer server;
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(0, null).start();
        ServerSetting.setBaseUrl(server.getBaseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        HashMap<String, String> user = new HashMap<>();
        user.put("uid", "100001");
        user.put("dev", "dev-1");
        final boolean[] ready = {false};
        QqjAdSdk.init("test", user, activity, new AdInitListener() {
            @Override
            public void onSuccess() {
                ready[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        waitFor(() -> ready[0]);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashShowsThePlaceholderAndGoesOnWhenItCloses() {
        FrameLayout container = new FrameLayout(activity);
        content.addView(container);
        final List<String> calls = new ArrayList<>();
        QqjAdSdk.showSplashAd(new QqjAdConf.Builder().setPosition("0").setShowTime(5).build(), container, activity,
                new SplashAdClient() {
                    @Override
                    public void showSuccessAd() {
                        calls.add("shown");
                    }

                    @Override
                    public void gotoHomePage() {
                        calls.add("home");
                    }
                });
        waitFor(() -> container.getChildCount() > 0);
        assertEquals(List.of("shown"), calls);

        ((PlaceholderAd) container.getChildAt(0)).closeMark.performClick();
        assertEquals(List.of("shown", "home"), calls);
    }

    @Test
    public void ownFeedShowsTheServersContentAndReportsTheImpressionAndTheShow() {
        final View[] loaded = {null};
        final int[] shows = {0};
        QqjAdSdk.showNativeAd(new QqjAdConf.Builder().setPosition("1").setAdSize(300, 200).build(), activity,
                new FeedListener() {
                    @Override
                    public void onAdLoaded(View view) {
                        loaded[0] = view;
                    }

                    @Override
                    public void onShow() {
                        shows[0]++;
                    }
                });
        waitFor(() -> loaded[0] != null);
        content.addView(loaded[0]);
        assertEquals(1, shows[0]);
        JsonObject ad = server.state.data.getAsJsonObject("ad").getAsJsonObject("contents").getAsJsonObject("my-read-1");
        assertEquals(ad.get("adTitle").getAsString(),
                ((TextView) loaded[0].findViewById(R.id.tv_title_sm_nativewater)).getText().toString());

        waitFor(() -> {
            synchronized (server.state) {
                for (Map<String, String> e : server.state.events) {
                    if ("ad/viewAdNum".equals(e.get("path")) && ad.get("contentId").getAsString().equals(e.get("contentId"))) {
                        return true;
                    }
                }
            }
            return false;
        });
        waitFor(() -> {
            synchronized (server.state) {
                return server.state.events.stream().anyMatch(e -> "ad_show".equals(e.get("eventKey"))
                        && ad.get("contentId").getAsString().equals(e.get("contentId")));
            }
        });
    }

    @Test
    public void rewardVideoGrantsTheServersCoinsAfterItIsWatchedAndClosed() {
        final int[] reward = {-1, -1};
        new IncentiveVideoManager().start(activity, "5", 1, "task-1", new IncentiveVideoManager.RewardListener() {
            @Override
            public void onReward(int coin, int cd) {
                reward[0] = coin;
                reward[1] = cd;
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError(code + " " + message);
            }
        });
        waitFor(() -> content.findViewById(R.id.iv_close_sm_play_finish) != null);
        View close = content.findViewById(R.id.iv_close_sm_play_finish);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(content.findViewById(R.id.iv_close_sm_play_finish) == null);

        waitFor(() -> reward[0] >= 0);
        JsonObject granted = server.state.data.getAsJsonObject("ad").getAsJsonObject("reward");
        assertEquals(granted.get("coin").getAsInt(), reward[0]);
        assertEquals(granted.get("cd").getAsInt(), reward[1]);
    }

    @Test
    public void aFailedLoadReachesTheErrorCallback() {
        server.stop();
        final int[] error = {0};
        QqjAdSdk.showNativeAd(new QqjAdConf.Builder().setPosition("1").build(), activity, new FeedListener() {
            @Override
            public void onError(int code, String msg) {
                error[0] = code;
            }
        });
        waitFor(() -> error[0] != 0);
        assertEquals(1000005, error[0]);
    }

    /** Runs the main looper until the condition holds (answers come from the server's threads). */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static class FeedListener implements NativeAdListener {
        public void onAdLoaded(View view) {
        }

        public void onRequest() {
        }

        public void onShow() {
        }

        public void onClick() {
        }

        public void onClose() {
        }

        public void onError(int code, String msg) {
        }
    }
}
