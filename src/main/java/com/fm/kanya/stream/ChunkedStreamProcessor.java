/*
 * Wraps the source in a PushbackInputStream and calls processChunk over and over with a count of
 * 4, resetting the counter each time it reaches 72, so one cycle has 18 calls. The loop has no
 * other exit and returns only when processChunk throws c. The default processChunk throws at once,
 * so without an override process returns on the first call.
 */
package com.fm.kanya.stream;

import com.sdk.base.framework.e.c;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public abstract class ChunkedStreamProcessor {

    /**
     * Feeds the stream to processChunk in groups of 4, starting over after every 72,
     * until processChunk signals the end by throwing.
     */
    public final void process(InputStream sourceStream, OutputStream target) throws IOException {
        PushbackInputStream input = new PushbackInputStream(sourceStream);

        for (int i = 0; ; ) {
            try {
                // The counter moves only in steps of 4 from 0, e.g. 64 goes to 68, and from 68 the
                // next call makes 72, so the count resets to 0.
                if (i + 4 < 72) {
                    processChunk(input, target, 4);
                    i += 4;
                } else if (i + 4 == 72) {
                    processChunk(input, target, 4);
                    i = 0;
                } else {
                    processChunk(input, target, 72 - i);
                    i = 0;
                }
            } catch (c e) {
                return;
            }
        }
    }


    /**
     * Subclasses override this to handle bytesToRead bytes; throwing c is the only way to end
     * process.
     */
    public void processChunk(PushbackInputStream sourceStream, OutputStream target, int bytesToRead) throws IOException {
        throw new c();
    }


}
