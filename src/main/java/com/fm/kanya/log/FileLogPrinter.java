/*
 * Sends every message to logcat at its level first. Only when the target carries the TARGET_LOCAL
 * bit does it add a timestamped line of the form "time level/tag: msg" to the end of the file.
 */
package com.fm.kanya.log;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The default printer LogCollector.init sets: every line goes to logcat, and lines aimed at
 * {@link #TARGET_LOCAL} are also appended to the log file.
 */
public class FileLogPrinter implements LogPrinter {

    public final File file;

    public FileLogPrinter(File file) {
        this.file = file;
    }

    @Override
    public void print(String tag, int level, int target, String cname, String msg) {
        Log.println(level, tag, msg);
        // TARGET_LOCAL is tested as a bit, so a target that combines it with other bits still
        // reaches the file.
        if ((target & TARGET_LOCAL) == 0) {
            return;
        }
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // time is taken before the lock, so lines from threads writing at once may land slightly
        // out of time order.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // The lock keeps lines from different threads apart. Each line opens the file in append
        // mode and closes it again, and creates the missing parent folders first.
        synchronized (this) {
            file.getParentFile().mkdirs();
            try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                out.write(time + " " + level + "/" + tag + ": " + msg + "\n");
            } catch (IOException e) {
                // A failed write is only reported to logcat; the message has already gone to
                // logcat above.
                Log.w(tag, "log file not written: " + e);
            }
        }
    }
}
