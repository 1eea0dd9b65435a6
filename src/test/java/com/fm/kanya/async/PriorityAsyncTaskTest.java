/*
 * Checks that PriorityExecutor orders its queue by priority, and that PriorityAsyncTask runs
 * doInBackground in that pool and delivers onPostExecute on the main looper. Five blocker jobs
 * fill the threads and three jobs are queued behind them. Then only one blocker is released, so a
 * single thread drains the queue one job at a time and the run order becomes observable.
 */
package com.fm.kanya.async;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriorityAsyncTaskTest {

    @Test
    public void queuedTasksRunByPriorityAndTheResultReachesOnPostExecuteOnTheMainThread() throws Exception {
        PriorityExecutor pool = new PriorityExecutor();
        CountDownLatch busy = new CountDownLatch(5);
        CountDownLatch releaseFirst = new CountDownLatch(1);
        CountDownLatch releaseOthers = new CountDownLatch(1);
        // occupy the five core threads; only one is freed, and it takes the queue in order
        pool.execute(() -> await(busy, releaseFirst));
        for (int i = 0; i < 4; i++) {
            pool.execute(() -> await(busy, releaseOthers));
        }
        // Waiting until all five blockers have started guarantees that the next three submissions
        // queue up instead of taking an idle thread.
        busy.await();

        List<String> ran = Collections.synchronizedList(new ArrayList<>());
        List<String> posted = new ArrayList<>();
        PriorityAsyncTask<String, Void, String> task = new PriorityAsyncTask<String, Void, String>() {
            @Override
            public String doInBackground(String... params) {
                ran.add("task");
                return params[0] + " loaded";
            }

            @Override
            public void onPostExecute(String result) {
                posted.add(result + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " elsewhere"));
            }
        };
        // The static default executor is swapped so that task.execute lands in this pool, and it
        // is restored in finally so later tests get the original.
        Executor previous = PriorityAsyncTask.defaultExecutor;
        PriorityAsyncTask.defaultExecutor = pool;
        try {
            // The jobs are submitted as low, task, high. The expected order high, task, low means
            // the task must sort after priority 1 and before priority 9.
            pool.execute(new PriorityRunnable(9, () -> ran.add("low")));
            task.execute("chapter");
            pool.execute(new PriorityRunnable(1, () -> ran.add("high")));
            releaseFirst.countDown();
            // Polls up to 500 times at 10 ms, about five seconds, for all three jobs. On timeout,
            // ran stays short and the assertion shows what did run.
            for (int i = 0; i < 500 && ran.size() < 3; i++) {
                Thread.sleep(10);
            }
        } finally {
            PriorityAsyncTask.defaultExecutor = previous;
            // Releasing the other four blockers in finally keeps pool threads from staying blocked
            // after a failure.
            releaseOthers.countDown();
        }
        assertEquals(List.of("high", "task", "low"), ran);

        // Idling the Robolectric main looper runs the onPostExecute that was posted to it, which
        // is what the " on main" suffix checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("chapter loaded on main"), posted);
    }

    private static void await(CountDownLatch busy, CountDownLatch release) {
        busy.countDown();
        try {
            release.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
