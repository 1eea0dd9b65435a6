package com.pelsavo.novel;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelsavo.novel.ui.book.ListenBookActivityTest;
import com.renlemex.common.http.ServerSetting;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.LocalServer;

/**
 * The start command: runs the app under Robolectric as a person would, from MyApplication and the
 * launcher activity, against the local server, and does the given actions one after another:
 * mvn -B test -Dtest=AppRunner -Dactions="tap:同意;wait:3000;tap:跳过;tap:书架;back"
 * Actions (";"-separated): tap:TEXT, tap:#view_id, type:#view_id=TEXT, back, wait:MILLIS; on an
 * in-app web page (WebPages) tap:TEXT taps its control and type:#name=TEXT fills its form field.
 * After each it prints the screen (activity, visible fragments, dialog, visible texts) and saves
 * target/app-run/NN.png. Without -Dactions it does nothing. Permissions count as granted; services
 * the app starts run; the media player plays a source as long as the WAV it names.
 */
public class AppRunner {

    @Test
    public void run() {
        if (System.getProperty("actions") == null) return;
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        assertTrue(result.wasSuccessful());
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        final File out = new File("target/app-run");
        final WebPages web = new WebPages();
        Application app;

        @Test
        public void session() throws Exception {
            LocalServer server = new LocalServer(0, null).start();
            app = RuntimeEnvironment.getApplication();
            System.setProperty(ServerSetting.PROPERTY, server.getBaseUrl());
            ServerSetting.init(app);
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                    ListenBookActivityTest.wavMillis(ReflectionHelpers.getField(source, "dataSource")), 0));
            out.mkdirs();
            try {
                open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
                settle(1000);
                show(0, "start");
                String[] actions = System.getProperty("actions").split(";");
                for (int i = 0; i < actions.length; i++) {
                    act(actions[i].trim());
                    settle(1000);
                    show(i + 1, actions[i].trim());
                }
            } finally {
                server.stop();
            }
        }

        void open(Intent intent) throws Exception {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        }

        /** A started service is created once, then each start reaches its onStartCommand. */
        void startService(Intent intent) throws Exception {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            }
            services.get(name).withIntent(intent).startCommand(0, 1);
        }

        Activity top() {
            return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        }

        /** Runs the main looper for ms (real and clock time, for server answers), starting and closing screens. */
        void settle(long ms) throws Exception {
            for (long t = 0; t < ms; t += 50) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
                web.settle(webView());
                Intent next = Shadows.shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null) open(next);
                Intent service = Shadows.shadowOf(app).getNextStartedService();
                if (service != null && service.getComponent() != null) startService(service);
                while (top() != null && top().isFinishing()) {
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                    if (top() != null) stack.get(stack.size() - 1).restart().resume();
                }
                // a screen below that finished (the splash under main) is destroyed too
                for (int i = stack.size() - 2; i >= 0; i--) {
                    if (stack.get(i).get().isFinishing()) stack.remove(i).destroy();
                }
            }
        }

        void act(String action) throws Exception {
            if (action.equals("back")) {
                // A shown dialog gets the key first, as on a device.
                Dialog dialog = null;
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && owner(d) == top()) dialog = d;
                }
                Window.Callback target = dialog != null ? dialog : top();
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (action.startsWith("wait:")) {
                settle(Long.parseLong(action.substring(5)));
            } else if (action.startsWith("tap:")) {
                // as a finger does: the tap goes to the view, or to the first of its parents that takes taps
                if (webView() != null && web.tap(webView(), action.substring(4))) return;
                View view = find(action.substring(4));
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
            } else if (action.startsWith("type:")) {
                String[] p = action.substring(5).split("=", 2);
                if (webView() != null) web.type(p[0].substring(1), p[1]);
                else ((EditText) find(p[0])).setText(p[1]);
            } else {
                throw new IllegalArgumentException("unknown action " + action);
            }
        }

        List<View> roots() {
            List<View> roots = new ArrayList<>();
            if (top() != null) roots.add(top().getWindow().getDecorView());
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && top() != null && owner(d) == top()) roots.add(d.getWindow().getDecorView());
            }
            return roots;
        }

        static Context owner(Dialog d) {
            Context c = d.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            return c;
        }

        /** The topmost shown view with that text, or with id name after "#". */
        View find(String what) {
            List<View> roots = roots();
            for (int i = roots.size() - 1; i >= 0; i--) {
                List<View> all = new ArrayList<>();
                collect(roots.get(i), all);
                for (View v : all) {
                    boolean byId = what.startsWith("#") && v.getId() > 0
                            && what.substring(1).equals(app.getResources().getResourceEntryName(v.getId()));
                    boolean byText = v instanceof TextView && what.contentEquals(((TextView) v).getText());
                    if (byId || byText) return v;
                }
            }
            throw new IllegalArgumentException("no view " + what + " on the screen");
        }

        /** The shown in-app web page's view, or null. */
        WebView webView() {
            for (View root : roots()) {
                List<View> all = new ArrayList<>(List.of(root));
                for (int i = 0; i < all.size(); i++) {
                    View v = all.get(i);
                    if (v instanceof WebView && v.isShown()) return (WebView) v;
                    for (int j = 0; v instanceof ViewGroup && j < ((ViewGroup) v).getChildCount(); j++) all.add(((ViewGroup) v).getChildAt(j));
                }
            }
            return null;
        }

        void collect(View v, List<View> all) {
            if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
            all.add(v);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), all);
            }
        }

        void fragments(List<Fragment> list, StringBuilder sb) {
            for (Fragment f : list) {
                if (!f.isVisible() || !f.isResumed()) continue;
                sb.append(' ').append(f.getClass().getSimpleName());
                if (!f.getChildFragmentManager().getFragments().isEmpty()) {
                    sb.append(" [");
                    fragments(f.getChildFragmentManager().getFragments(), sb);
                    sb.append(" ]");
                }
            }
        }

        void show(int n, String action) throws Exception {
            StringBuilder sb = new StringBuilder("== " + n + " " + action + "\nactivity: ");
            sb.append(top() == null ? "(none: the app is closed)" : top().getClass().getName());
            if (top() instanceof FragmentActivity) {
                sb.append("\nfragments:");
                fragments(((FragmentActivity) top()).getSupportFragmentManager().getFragments(), sb);
            }
            List<View> roots = roots();
            sb.append("\ndialogs: ").append(roots.size() - (top() == null ? 0 : 1));
            sb.append("\ntexts:");
            for (View root : roots) {
                List<View> all = new ArrayList<>();
                collect(root, all);
                for (View v : all) {
                    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                        sb.append(" [").append(((TextView) v).getText()).append(']');
                    }
                }
            }
            if (webView() != null) sb.append("\nweb page:").append(web.texts(webView()));
            if (ShadowToast.getTextOfLatestToast() != null) sb.append("\ntoast: ").append(ShadowToast.getTextOfLatestToast());
            File png = new File(out, String.format("%02d.png", n));
            if (!roots.isEmpty()) {
                View base = roots.get(0);
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                for (View root : roots) {
                    canvas.save();
                    canvas.translate((base.getWidth() - root.getWidth()) / 2f, (base.getHeight() - root.getHeight()) / 2f);
                    root.draw(canvas);
                    canvas.restore();
                }
                try (FileOutputStream fos = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
                sb.append("\nscreenshot: ").append(png.getPath());
            }
            System.out.println(sb);
        }
    }
}
