/*
 * Tests the ad SDK against a LocalServer started directly rather than through LocalServerRule.
 * setUp points ServerSetting at the server, hosts a plain activity, and initialises QqjAdSdk with
 * a fixed uid and dev, waiting for onSuccess. One test loads a native ad for position "1" and
 * attaches its view. It then checks the title against the server's "my-read-1" content and that
 * the server recorded a viewAdNum request and an ad_show event for that content. The other test
 * stops the server first and expects error code 1000005. FeedListener gives no-op callbacks, so
 * each test overrides only the ones it checks.
 */
package com.renlemex.ad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fm.kanya.ad.AdInitListener;
import com.fm.kanya.adcallback.NativeAdListener;
import com.google.gson.JsonObject;
import com.renlemex.common.http.LocalServerRule;
import com.renlemex.common.http.ServerSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class QqjAdSdkTest {
    private LocalServer server;
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, whose base URL is then handed to ServerSetting.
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
                // An init error fails the test at once from inside the callback.
                throw new AssertionError(code + " " + msg);
            }
        });
        // The init answer is delivered on the main looper, which await runs until onSuccess has
        // set the flag.
        LocalServerRule.await(() -> ready[0]);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ownFeedShowsTheServersContentAndReportsTheImpressionAndTheShow() throws Exception {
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
        LocalServerRule.await(() -> loaded[0] != null);
        content.addView(loaded[0]);
        // By the time the view is attached to the activity, onShow must have fired exactly once.
        assertEquals(1, shows[0]);
        JsonObject ad = server.state.data.getAsJsonObject("ad").getAsJsonObject("contents").getAsJsonObject("my-read-1");
        assertEquals(ad.get("adTitle").getAsString(),
                ((TextView) loaded[0].findViewById(R.id.tv_title_sm_nativewater)).getText().toString());

        LocalServerRule.await(() -> {
            // The event list is scanned on each poll while holding server.state's monitor, since
            // requests reach the server on another thread.
            synchronized (server.state) {
                for (Map<String, String> e : server.state.events) {
                    // Matches a viewAdNum request carrying this ad's contentId.
                    if ("ad/viewAdNum".equals(e.get("path")) && ad.get("contentId").getAsString().equals(e.get("contentId"))) {
                        return true;
                    }
                }
            }
            return false;
        });
        LocalServerRule.await(() -> {
            synchronized (server.state) {
                // Matches an ad_show event recorded for this ad's contentId.
                return server.state.events.stream().anyMatch(e -> "ad_show".equals(e.get("eventKey"))
                        && ad.get("contentId").getAsString().equals(e.get("contentId")));
            }
        });
    }

    @Test
    public void aFailedLoadReachesTheErrorCallback() throws Exception {
        // With the server stopped before the request, the load can only fail in transport.
        server.stop();
        final int[] error = {0};
        QqjAdSdk.showNativeAd(new QqjAdConf.Builder().setPosition("1").build(), activity, new FeedListener() {
            @Override
            public void onError(int code, String msg) {
                error[0] = code;
            }
        });
        LocalServerRule.await(() -> error[0] != 0);
        // The failed load must reach onError with code 1000005 rather than a zero code.
        assertEquals(1000005, error[0]);
    }

    /**
     * Every NativeAdListener method does nothing here, so a test's anonymous subclass overrides
     * only the callbacks it checks.
     */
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
