// Stand-in for the one-key login SDK's JNI hook in its native library libverify (an OPPO network
// work-around), which is not available here: the call does nothing.
package com.fm.kanya.verify;

import android.content.Context;

public class OppoVerifyNative {
    public static void a(Context context) {
    }
}
