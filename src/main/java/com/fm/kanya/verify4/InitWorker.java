/*
 * Runs SDK init as a Callable and blocks the calling thread until the first result arrives, then
 * returns it as an InitResult. The latch is counted down once and marks that first result. A later
 * success or failure sees a count of 0 and is only logged. Both callback methods are synchronized
 * on the callback object, so the count check and the countDown cannot interleave between them.
 */
package com.fm.kanya.verify4;

import com.fm.kanya.callback.VerifyCallback;
import com.fm.kanya.log.Logger;
import com.fm.kanya.verify2.VerifyTimer;
import com.mob.secverify.common.exception.VerifyException;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public class InitWorker implements Callable<InitResult> {

    public VerifyTimer request;
    public Object lock = new Object();
    public CountDownLatch latch = new CountDownLatch(1);

    public InitWorker() {}

    @Override
    public InitResult call() throws Exception {
        InitResult result = initialize();
        return result;
    }

    public InitResult initialize() throws Exception {
        // 初始化结果
        final InitResult result = new InitResult();

        // init
        VerifyCallback<HashMap> callback = new VerifyCallback<HashMap>() {

            @Override
            public synchronized void onSuccess(HashMap data) {
                if (latch.getCount() != 1) {
                    Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"init has timeout,ingore this request"});
                    return;
                }

                ConfigManager.configReady = true;
                result.setConfig(data);
                result.setError(null);
                // 通知外部初始化已处理完成
                latch.countDown();

                // The timer is released once a result is recorded and then cleared, so these
                // callbacks release it at most once.
                if (request != null) {
                    request.release();
                    request = null;
                }
            }

            @Override
            public synchronized void onFailure(VerifyException e) {
                if (latch.getCount() != 1) {
                    Logger.getInstance().log("[SecVerify] ==>%s", new Object[]{"init callback already handled"});
                    return;
                }

                ConfigManager.configReady = false;
                result.setError(e);
                result.setConfig((HashMap)null);
                latch.countDown();

                if (request != null) {
                    request.release();
                    request = null;
                }
            }

        };

        new VerifyCore().initSdk(callback);
        // Built after initSdk returns and given the same callback, so any result it delivers goes
        // through the same latch check.
        request = new VerifyTimer(callback, com.mob.secverify.login.b.INIT);

        // Skips waiting when a result already arrived during initSdk. await would also return at
        // once on a zero count.
        if (latch.getCount() == 1) {
            // 等待回调释放
            latch.await();
        }

        return result;
    }

}
