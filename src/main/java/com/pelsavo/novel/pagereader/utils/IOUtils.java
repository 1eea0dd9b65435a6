/*
 * Closes streams and other Closeable resources without letting an IOException reach the caller.
 */
package com.pelsavo.novel.pagereader.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /** Closes quietly; null is ignored. */
    public static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            // The failure is only printed; the caller is not told.
            e.printStackTrace();
        }
    }
}
