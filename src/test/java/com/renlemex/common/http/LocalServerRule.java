package com.renlemex.common.http;

import android.content.Context;
import android.os.Looper;

import com.renlemex.common.UserInfoHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.LocalServer;

/**
 * Starts the local server (stubs/server) on a free port, points the app at it through
 * ServerSetting's property, and starts with no stored user. await() runs the main looper until
 * a condition holds (answers arrive on the main thread), its clock keeping pace with the wait
 * (for the screens' delayed steps).
 */
public class LocalServerRule extends ExternalResource {
    public LocalServer server;
    public Context context;

    @Override
    protected void before() throws Throwable {
        server = new LocalServer(0, null).start();
        context = RuntimeEnvironment.getApplication();
        System.setProperty(ServerSetting.PROPERTY, server.getBaseUrl());
        ServerSetting.init(context);
        UserInfoHelper.getInstance().clearAll(context);
    }

    /**
     * Answers still on their way belong to this test: they are taken here, or the next test's main
     * looper would run them (a late user answer there saves this test's user again).
     */
    @Override
    protected void after() {
        try {
            for (int i = 0; i < 20; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer in 10 s");
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(5);
        }
    }
}
