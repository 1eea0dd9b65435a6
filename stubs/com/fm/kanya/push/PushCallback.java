// Stand-in for the push SDK's callback (the code names it com.fm.kanya.push.PushCallback and
// com.fm.kanya.push.ResultCallback): receives the registration id.
package com.fm.kanya.push;

public interface PushCallback<T> {
    void onResult(T t);
}
