// Stand-in for China Unicom's WO one-key login SDK result listener
// (com.unicom.xiaowo.account.shield.ResultListener): the SDK's JSON answer.
package com.unicom.xiaowo.account.shield;

public interface ResultListener {
    void onResult(String json);
}
