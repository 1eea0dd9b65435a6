/*
 * Runs SDK initialisation as a Callable and blocks the calling thread until the init callback
 * reports. The callback fills a shared InitResult and counts the latch down. Whichever of
 * onSuccess or onFailure arrives first wins, and later calls are only logged.
 */
package com.fm.kanya.init;

import com.fm.kanya.callback.VerifyCallback;
import com.fm.kanya.log.Logger;
import com.fm.kanya.verify2.VerifyTimer;
import com.fm.kanya.verify4.ConfigManager;
import com.fm.kanya.verify4.VerifyCore;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.login.b;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public class InitTask implements Callable {
    public Object lock = new Object();
    public VerifyTimer verifier;
    public CountDownLatch latch = new CountDownLatch(1);


    @Override
    public Object call() throws Exception {
        return runInit();
    }

    public InitResult runInit() throws Exception{
        final InitResult result = new InitResult();
        VerifyCallback callback = new VerifyCallback<HashMap>() {
            @Override
            public synchronized void onSuccess(HashMap data) {
                // Both methods are synchronized on the same callback object, so the count check
                // and countDown run as one step and only the first report is recorded.
                if (latch.getCount() == 1){
                    // configReady is static, so it is set to true here or false on failure by
                    // whichever report is recorded first.
                    ConfigManager.configReady = true;
                    result.setData(data);
                    result.setError(null);
                    latch.countDown();
                }else{
                    Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"init has timeout,ingore this request"});
                }
            }
            @Override
            public synchronized void onFailure(VerifyException exception) {
                if (latch.getCount() == 1) {
                    ConfigManager.configReady = false;
                    result.setError(exception);
                    result.setData(null);
                    latch.countDown();
                } else{
                    Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"init has failed or timeout"});
                }

            }
        };
        new VerifyCore().initSdk(callback);
        // The VerifyTimer gets the same callback, so any report it makes goes through the latch
        // checks above.
        verifier = new VerifyTimer(callback, b.INIT);
        // block until the callback reports success or failure
        if (latch.getCount() == 1){
            latch.await();
        }
        return result;
    }

}
