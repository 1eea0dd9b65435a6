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
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.InputFilter;
import android.text.SpannedString;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelsavo.novel.ui.book.ListenBookActivityTest;
import com.renlemex.common.http.ServerSetting;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.LocalServer;

/**
 * The start command: runs the app under Robolectric as a person would, from MyApplication and the
 * launcher activity, against the local server, and does the given actions one after another:
 * mvn -B test -Dtest=AppRunner -Dactions="tap:同意;wait:6000;tap:跳过;tap:书架;back"
 * Actions (";"-separated): tap:TEXT, tap:#view_id, scroll:TEXT, type:#view_id=TEXT (@sms: the code
 * the local server last sent), back, wait:MILLIS, file:PATH=TEXT, open:URI, restart, start:.ACTIVITY (with
 * am start's -e/--ei extras);
 * on an in-app web page (WebPages) tap:TEXT taps its control and type:#name=TEXT fills its form field.
 * After each it prints the screen (activity, visible fragments, dialog, visible texts, an intent that
 * left for another app) and saves
 * target/app-run/NN.png. Without -Dactions it does nothing. Permissions count as granted; services
 * the app starts run; the media player plays a source as long as the WAV it names; WeChat is
 * installed and answers a login request with its user's code.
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
        LocalServer server;
        /** The last intent for another app (no component), printed once as `am start` shows it. */
        Intent left;
        static final String WECHAT = "com.tencent.mm";

        /** What System.exit throws here, so that the app closing closes its screens and not the JVM. */
        static class Exit extends SecurityException {
        }

        @Test
        public void session() throws Exception {
            server = new LocalServer(0, null).start();
            app = RuntimeEnvironment.getApplication();
            System.setProperty(ServerSetting.PROPERTY, server.getBaseUrl());
            ServerSetting.init(app);
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                    ListenBookActivityTest.wavMillis(ReflectionHelpers.getField(source, "dataSource")), 0));
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = WECHAT;
            wechat.signatures = new Signature[]{new Signature(new byte[1])}; // not WeChat's own: calls that check it are refused
            Shadows.shadowOf(app.getPackageManager()).installPackage(wechat);
            out.mkdirs();
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new Exit();
                }
            });
            try {
                open(launcher());
                settle(1000);
                show(0, "start");
                String[] actions = System.getProperty("actions").split(";");
                for (int i = 0; i < actions.length; i++) {
                    try {
                        act(actions[i].trim());
                        settle(1000);
                    } catch (Exit e) {
                        // its screens are gone; a later start: starts the closed app again, as a push would
                        System.out.println("== the app closed (System.exit)");
                        close();
                    }
                    show(i + 1, actions[i].trim());
                }
            } finally {
                System.setSecurityManager(null);
                server.stop();
            }
        }

        Intent launcher() {
            return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }

        void open(Intent intent) throws Exception {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            int running = stack.size() - 1;
            while (running >= 0 && stack.get(running).get().getClass() != cls) running--;
            if (running >= 0 && app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                // a singleTask screen already running: the screens above it close and it gets the intent (onNewIntent)
                ActivityController<? extends Activity> task = stack.get(running);
                if (task.get() != top()) {
                    stack.get(stack.size() - 1).pause().stop();
                    while (stack.size() > running + 1) stack.remove(stack.size() - 1).destroy();
                    task.restart();
                } else {
                    task.pause();
                }
                task.newIntent(intent).resume();
                return;
            }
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

        /** The app's screens close (its data kept). */
        void close() {
            if (top() != null) stack.get(stack.size() - 1).pause().stop();
            while (!stack.isEmpty()) stack.remove(stack.size() - 1).destroy();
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
                if (next != null && next.getComponent() == null) left = next;
                else if (next != null) {
                    if (next.getComponent().getPackageName().equals(WECHAT)) wechat(next);
                    else open(next);
                }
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

        /**
         * WeChat's part on a device with it: the user allows the login request, and WeChat answers through
         * the app's WXEntryActivity with a code for its user (the local server's stand-in takes any code).
         */
        void wechat(Intent request) {
            if (request.getIntExtra("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_SENDAUTH) return;
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = "device-user";
            resp.state = new SendAuth.Req(request.getExtras()).state;
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = app.getPackageName();
            args.bundle = new Bundle();
            args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            resp.toBundle(args.bundle);
            MMessageActV2.send(new ContextWrapper(app) {
                @Override
                public String getPackageName() {
                    return WECHAT;
                }
            }, args);
        }

        /** The code the local server last sent by SMS, as read off the phone. */
        String lastSms() {
            synchronized (server.state) {
                return server.state.smsTimes.entrySet().stream().max(Map.Entry.comparingByValue())
                        .map(e -> server.state.smsCodes.get(e.getKey())).orElseThrow(() -> new IllegalStateException("no SMS sent"));
            }
        }

        void act(String action) throws Exception {
            if (action.equals("back") && top() == null) {
                return; // a closed app's key goes to the home screen
            } else if (action.equals("back")) {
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
                // as a finger does: the tap goes to what a finger there reaches first (a view drawn over this one
                // takes it), or to the first of its parents that takes taps
                if (webView() != null && web.tap(webView(), action.substring(4))) return;
                View view = find(action.substring(4));
                Rect at = new Rect();
                view.getGlobalVisibleRect(at);
                View top = under(view.getRootView(), at.centerX(), at.centerY());
                if (top != null) view = top;
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
            } else if (action.startsWith("scroll:")) {
                // until the view shows whole, as far as its scrolling parent can
                View view = find(action.substring(7));
                view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            } else if (action.startsWith("type:")) {
                // into the view, or the field inside it, as a finger taps the box and types
                String[] p = action.substring(5).split("=", 2);
                if (webView() != null) {
                    web.type(p[0].substring(1), p[1]);
                    return;
                }
                List<View> box = new ArrayList<>();
                collect(find(p[0]), box);
                EditText field = (EditText) box.stream().filter(v -> v instanceof EditText).findFirst().get();
                CharSequence text = p[1].equals("@sms") ? lastSms() : p[1];
                if (field.getKeyListener() instanceof InputFilter) { // a keyboard for its input type (digits) types only what it takes
                    CharSequence kept = ((InputFilter) field.getKeyListener()).filter(text, 0, text.length(), new SpannedString(""), 0, 0);
                    if (kept != null) text = kept;
                }
                field.setText(text);
            } else if (action.startsWith("file:")) {
                // another app (or a cable) puts a .txt file on the device's storage
                String[] p = action.substring(5).split("=", 2);
                File file = new File(Environment.getExternalStorageDirectory(), p[0]);
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), p[1].replace("\\n", "\n").getBytes(StandardCharsets.UTF_8));
            } else if (action.startsWith("open:")) {
                // another app (a file manager, a link) opens a file with the app, a plain path being one on the
                // device's storage; the system brings a running app's task forward
                String what = action.substring(5);
                Uri uri = what.contains(":") ? Uri.parse(what) : Uri.fromFile(new File(Environment.getExternalStorageDirectory(), what));
                Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/plain");
                ActivityInfo target = app.getPackageManager().resolveActivity(view, 0).activityInfo;
                view.setClassName(target.packageName, target.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (top() != null) view.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                open(view);
            } else if (action.equals("restart")) {
                // the app is closed (its screens destroyed, its data kept) and started again from the launcher
                close();
                open(launcher());
            } else if (action.startsWith("start:")) {
                // a declared screen by name, with extras (-e/--es KEY TEXT, --ei KEY NUMBER), as
                // `am start -n package/.Activity` starts one (a push, say)
                String[] p = action.substring(6).trim().split("\\s+");
                String name = p[0];
                Intent intent = new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
                for (int j = 1; j < p.length; j += 3) {
                    if (p[j].equals("--ei")) intent.putExtra(p[j + 1], Integer.parseInt(p[j + 2]));
                    else if (p[j].equals("-e") || p[j].equals("--es")) intent.putExtra(p[j + 1], p[j + 2]);
                    else throw new IllegalArgumentException("unknown start option " + p[j]);
                }
                if (app.getPackageManager().resolveActivity(intent, 0) == null) throw new IllegalArgumentException(name + " is not declared");
                open(intent);
            } else if (action.equals("server:stop")) {
                // the server goes down (or the phone's network): the app's requests to it fail
                server.stop();
            } else if (action.equals("server:start")) {
                // it is back on the same address, with the users and data it kept
                server.restart(Uri.parse(System.getProperty(ServerSetting.PROPERTY)).getPort());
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

        /**
         * The topmost shown view with that text, or with id name after "#". One off the screen is
         * reached as a finger does: the sideways rows, then the lists on the screen are scrolled
         * until it shows.
         */
        View find(String what) throws Exception {
            View found = shown(what);
            List<View> lists = new ArrayList<>();
            if (found == null) collect(roots().get(roots().size() - 1), lists);
            for (View row : lists) { // a sideways row on the screen first, as a finger swipes it
                while (found == null && row instanceof HorizontalScrollView && row.canScrollHorizontally(1)) {
                    row.scrollBy(row.getWidth() / 2, 0);
                    settle(300);
                    found = shown(what);
                }
            }
            for (View list : lists) {
                while (found == null && list.canScrollVertically(1)) {
                    list.scrollBy(0, list.getHeight() / 2);
                    settle(300); // as a finger scrolls: answers (an ad's) arrive meanwhile
                    found = shown(what);
                }
            }
            if (found == null) throw new IllegalArgumentException("no view " + what + " on the screen");
            return found;
        }

        View shown(String what) {
            List<View> roots = roots();
            for (int i = roots.size() - 1; i >= 0; i--) {
                List<View> all = new ArrayList<>();
                collect(roots.get(i), all);
                for (View v : all) {
                    // generated ids (with no package byte) have no resource name
                    boolean byId = what.startsWith("#") && v.getId() > 0xffffff
                            && what.substring(1).equals(app.getResources().getResourceEntryName(v.getId()));
                    boolean byText = v instanceof TextView && what.contentEquals(((TextView) v).getText());
                    if (byId || byText) return v;
                }
            }
            return null;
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

        /** The view that a finger at (x, y) reaches: the last drawn shown one there that takes taps. */
        View under(View v, int x, int y) {
            Rect r = new Rect();
            for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
                View child = ((ViewGroup) v).getChildAt(i);
                View hit = child.isShown() && child.getGlobalVisibleRect(r) && r.contains(x, y) ? under(child, x, y) : null;
                if (hit != null) return hit;
            }
            return v.isClickable() ? v : null;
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
            // drawn first, as a device draws a frame: a page the view pager is moving to settles when drawn
            List<View> roots = roots();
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
            }
            StringBuilder sb = new StringBuilder("== " + n + " " + action + "\nactivity: ");
            sb.append(top() == null ? "(none: the app is closed)" : top().getClass().getName());
            if (top() instanceof FragmentActivity) {
                sb.append("\nfragments:");
                fragments(((FragmentActivity) top()).getSupportFragmentManager().getFragments(), sb);
            }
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
            if (left != null) sb.append("\nanother app: Intent { act=").append(left.getAction()).append(left.getData() == null ? "" : " dat=" + left.getData()).append(" }");
            left = null;
            if (!roots.isEmpty()) sb.append("\nscreenshot: ").append(png.getPath());
            System.out.println(sb);
        }
    }
}
