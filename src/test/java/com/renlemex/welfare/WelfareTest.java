/*
 * Robolectric tests of the welfare screens, which show H5 pages inside web views against the local
 * server held by LocalServerRule. The tests check that the welfare route loads its H5 page with
 * the user's params and that the web screen picks a title and URL for each page type. They also
 * call the web view's Bridge directly, as page script would, to show the sign dot, switch tabs,
 * play a reward video and request a book download. Before each test the app registers as a guest;
 * h5() gives the base URL from the init info, and next() takes the activity last started from the
 * application.
 */
package com.renlemex.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fm.kanya.ad.AdInitListener;
import com.fm.kanya.api.InitCallback;
import com.fm.kanya.message.EventMessage;
import com.fm.kanya.util.AdConfigLoader;
import com.pelsavo.novel.MainActivity;
import com.renlemex.ad.QqjAdSdk;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.http.LocalServerRule;
import com.renlemex.welfare.ui.QqjWelfareActivity;
import com.renlemex.welfare.ui.QqjWelfareFragment;
import com.renlemex.welfare.ui.QqjWelfareWebViewAppActivity;
import com.renlemex.welfare.widget.QqjWelfareWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class WelfareTest {
    @Rule
    public LocalServerRule rule = new LocalServerRule();

    /**
     * Registers a guest before each test and blocks until onSuccess sets the flag; onError throws
     * with the server's message.
     */
    @Before
    public void asGuest() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        QqjApiHelper.getInstance().initApp(rule.context, new InitCallback() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onError(String msg) {
                throw new AssertionError(msg);
            }
        });
        LocalServerRule.await(done::get);
    }

    private Intent next() {
        // Routes start activities from the application context, so the started intent is taken
        // from its shadow; each call consumes one intent.
        return Shadows.shadowOf((Application) rule.context).getNextStartedActivity();
    }

    private String h5() {
        return QqjInitInfoHelper.getInstance().getH5BaseUrl(rule.context);
    }

    @Test
    public void welfarePageLoadsTheH5PageWithTheUsersParams() {
        // The welfare route opens an activity whose fragment loads the welfare H5 page, with the
        // gtoken and uid of the current guest in the query.
        RouteHelper.jumpPage("/qqjwelfare/activity");
        QqjWelfareActivity activity = Robolectric.buildActivity(QqjWelfareActivity.class, next()).setup().get();
        QqjWelfareFragment fragment = (QqjWelfareFragment) activity.getSupportFragmentManager().findFragmentById(R.id.qqj_welfare_lay);
        String url = Shadows.shadowOf(fragment.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(h5() + "/pages/welfare/welfareApp?"));
        assertTrue(url, url.contains("gtoken=" + UserInfoHelper.getInstance().getGToken(rule.context)));
        assertTrue(url, url.contains("uid=" + UserInfoHelper.getInstance().getUid(rule.context)));
    }

    @Test
    public void jumpWebOpensTheWebScreenWithTitleAndUrl() {
        // Page type 1 opens the user agreement with its title shown and loads the agreement URL
        // from the init info.
        RouteHelper.jumpWebPage(1, "");
        QqjWelfareWebViewAppActivity agreement = Robolectric.buildActivity(QqjWelfareWebViewAppActivity.class, next()).setup().get();
        assertEquals("用户协议", agreement.titleView.titleView.getText().toString());
        assertEquals(QqjInitInfoHelper.getInstance().getUserAgreementUrl(rule.context),
                Shadows.shadowOf(agreement.webView).getLastLoadedUrl());

        RouteHelper.jumpWeb(rule.context, RouteHelper.WebPageType.MY_INCOME);
        QqjWelfareWebViewAppActivity income = Robolectric.buildActivity(QqjWelfareWebViewAppActivity.class, next()).setup().get();
        // The income page hides the title bar and loads the myIncome H5 page with the uid in its
        // query.
        assertEquals(View.GONE, income.titleView.getVisibility());
        String url = Shadows.shadowOf(income.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(h5() + "/pages/welfare/myIncome?"));
        assertTrue(url, url.contains("uid=" + UserInfoHelper.getInstance().getUid(rule.context)));
    }

    @Test
    public void webScreenWithNoUrlLoadsNothing() {
        // Type 6 with no "url" extra loads nothing, and the page stays open.
        QqjWelfareWebViewAppActivity page = Robolectric.buildActivity(QqjWelfareWebViewAppActivity.class,
                new Intent(rule.context, QqjWelfareWebViewAppActivity.class).putExtra("type", 6)).setup().get();
        assertNull(Shadows.shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(!page.isFinishing());
    }

    @Test
    public void bridgeShowsTheSignDotChangesTabAndPlaysTheTasksRewardVideo() throws Exception {
        AtomicBoolean ads = new AtomicBoolean();
        // The ad SDK is initialised before anything else, because the bridge plays a reward video
        // later; the test waits for its onSuccess.
        QqjAdSdk.init("test", AdConfigLoader.getAdConfig(rule.context), rule.context, new AdInitListener() {
            @Override
            public void onSuccess() {
                ads.set(true);
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        LocalServerRule.await(ads::get);
        // MainActivity must exist for the bridge to change its tab dot and pager; idling 300 ms
        // lets its tabs be built.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RouteHelper.jumpPage("/qqjwelfare/activity");
        QqjWelfareActivity activity = Robolectric.buildActivity(QqjWelfareActivity.class, next()).setup().get();
        QqjWelfareFragment fragment = (QqjWelfareFragment) activity.getSupportFragmentManager().findFragmentById(R.id.qqj_welfare_lay);
        // Bridge is an inner class of the web view, so it is created from the fragment's web view
        // and called the way page script would call it.
        QqjWelfareWebView.Bridge bridge = fragment.webView.new Bridge();

        bridge.setSignType(1);
        bridge.changeTab(1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Sign type 1 makes the second child of the fourth tab visible, and changeTab(1) moves the
        // main pager to item 1; both take effect only after the looper idles.
        assertEquals(View.VISIBLE, ((ViewGroup) main.tabLayout.getChildAt(3)).getChildAt(1).getVisibility());
        assertEquals(1, main.vp.getCurrentItem());

        bridge.showRewardVideo("5", 1, "welfare_video");
        // Each poll idles the looper 100 ms so the ad and reward steps can advance, until the
        // toast reports the 30 gold earned.
        LocalServerRule.await(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "获得30金币".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /**
     * Subscriber that keeps the latest EventMessage of type "load_txt" and ignores the others; the
     * AtomicReference lets the waiting test read what the bus delivered.
     */
    public static class TxtEvents {
        final AtomicReference<EventMessage> got = new AtomicReference<>();

        @Subscribe
        public void on(EventMessage msg) {
            if ("load_txt".equals(msg.type)) got.set(msg);
        }
    }

    @Test
    public void bridgeLoadTxtAsksForTheBookDownload() throws Exception {
        QqjWelfareWebViewAppActivity page = Robolectric.buildActivity(QqjWelfareWebViewAppActivity.class,
                new Intent(rule.context, QqjWelfareWebViewAppActivity.class).putExtra("type", 5).putExtra("url", h5() + "/x")).setup().get();
        // The storage permission group is granted before the bridge call, so the download runs
        // with it held.
        Shadows.shadowOf((Application) rule.context).grantPermissions(com.fm.kanya.permission.Permissions.Group.STORAGE);
        TxtEvents events = new TxtEvents();
        EventBus.getDefault().register(events);
        try {
            // The name and a URL on the local server are passed in; the test waits for the event
            // and checks that it carries the same file name.
            page.webView.new Bridge().loadTxt("book.txt", rule.server.getBaseUrl() + "pages/welfare/book.txt");
            LocalServerRule.await(() -> events.got.get() != null);
            assertEquals("book.txt", events.got.get().extras.get("name"));
        } finally {
            // Unregistering in finally keeps the subscriber off the default bus even when the wait
            // or the assertion fails.
            EventBus.getDefault().unregister(events);
        }
    }
}
