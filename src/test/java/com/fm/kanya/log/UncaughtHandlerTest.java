/*
 * Checks that after LogManager.init, an exception escaping a background thread is written to
 * files/logs/log.txt with the thread name in parentheses before the exception text. The thread is
 * joined before the file is read, so its uncaught-exception handling has finished by then. On
 * failure, the assertion message prints the whole log.
 */
package com.fm.kanya.log;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fm.kanya.core.LogManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UncaughtHandlerTest {

    @Test
    public void anUncaughtExceptionIsWrittenToTheLogFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LogManager.getInstance().init(context);

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker failed");
        }, "worker");
        worker.start();
        worker.join();

        File log = new File(context.getFilesDir(), "logs/log.txt");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("(worker) java.lang.IllegalStateException: worker failed"));
    }
}
