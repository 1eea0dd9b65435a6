/*
 * Checks under Robolectric that DelayedTaskRunner runs its queued tasks on the main looper in the
 * order they were added, each waiting out the delay set just before it.
 */
package com.fm.kanya.wxsupport;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DelayedTaskRunnerTest {

    @Test
    public void runsTasksInOrderAfterTheirDelays() {
        List<String> ran = new ArrayList<>();
        DelayedTaskRunner runner = new DelayedTaskRunner()
                .setNextDelay(200).addTask(() -> ran.add("first"))
                .setNextDelay(500).addTask(() -> ran.add("second"));
        runner.start();

        // At 199 ms the 200 ms delay has not passed, so nothing has run yet.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertEquals(0, ran.size());
        // One more millisecond reaches exactly 200 ms, so only the first task runs.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("first"), ran);
        // At 700 ms in all, the second task's 500 ms delay has also passed, so both have run, in
        // order.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("first", "second"), ran);
    }
}
