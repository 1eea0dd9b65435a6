// Stand-in for the Unicom login SDK's "stream exhausted" exception (com.sdk.base.framework.e.c),
// thrown by a chunk decoder to end ChunkedStreamProcessor's loop.
package com.sdk.base.framework.e;

import java.io.IOException;

public class c extends IOException {
    public c() {
        super();
    }
}
