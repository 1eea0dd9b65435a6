/*
 * Loads the SDK's server configuration on a background executor and spreads it into the
 * VerifyConfig, CarrierStrategy, SdkInfo and VerifySession singletons. fetchConfig queues a
 * FetchTask. Its run stores a new VerifyTimer as pendingRequest and gives a ConfigCallback to
 * VerifyCore.initSdk, and the same callback also goes to that timer. On success the map becomes
 * config and is applied before the caller's onSuccess. On failure, resolveFailure falls back to an
 * earlier config. The static accessors let the nested task reach the manager's private fields and
 * its applyConfig and resolveFailure methods.
 */
package com.fm.kanya.verify4;

import com.fm.kanya.callback.VerifyCallback;
import com.fm.kanya.executor.NamedThreadFactory;
import com.fm.kanya.net3.ConfigExecutor;
import com.fm.kanya.strategy.CarrierStrategy;
import com.fm.kanya.verify.VerifySession;
import com.fm.kanya.verify2.SdkInfo;
import com.fm.kanya.verify2.VerifyTimer;
import com.mob.secverify.common.exception.VerifyException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ConfigManager {

    // Java synthetic: 外部类 ConfigManager 的访问器
    public static VerifyTimer getPendingRequest(ConfigManager m) { return m.pendingRequest; }
    public static HashMap getConfig(ConfigManager m) { return m.config; }
    public static VerifyTimer setPendingRequest(ConfigManager m, VerifyTimer r) { m.pendingRequest = r; return r; }
    public static void applyConfigTo(ConfigManager m, HashMap c) { m.applyConfig(c); }
    public static HashMap setConfig(ConfigManager m, HashMap c) { m.config = c; return c; }
    public static void handleFailure(ConfigManager m, VerifyCallback<HashMap> cb, VerifyException e) { m.resolveFailure(cb, e); }


    /**
     * One fetch attempt, bound to the caller's callback and the manager. After run, it also holds
     * the timer it created, and its callbacks judge every result against that timer.
     */
    public static class FetchTask implements Runnable {

        public final VerifyCallback<HashMap> callback;
        public final ConfigManager configManager;
        /**
         * Volatile so the timer written in run is seen by whichever thread later reads it inside
         * ConfigCallback.
         */
        private volatile VerifyTimer timer;

        public class ConfigCallback implements VerifyCallback<HashMap> {
            @Override
            public void onFailure(VerifyException e) {
                configReady = false;

                VerifyTimer t = timer;
                if (t != null) {
                    if (t.isActive() && t.getRemainingCount() == 1) {
                        t.release();
                        handleFailure(configManager, callback, e);
                    } else if (!t.isActive()) {
                        t.release();
                        handleFailure(configManager, callback, e);
                    }
                } else {
                    handleFailure(configManager, callback, e);
                }
            }

            @Override
            public void onSuccess(HashMap map) {
                VerifyTimer t = timer;
                t.release();
                if (t != null && t.isActive()) {
                    configReady = false;
                    return;
                }
                configReady = true;
                // Storing before applying means applyConfig and the caller see the same map, and a
                // later failure can fall back to it in resolveFailure.
                setConfig(configManager, map);
                applyConfigTo(configManager, getConfig(configManager));
                callback.onSuccess(getConfig(configManager));
            }
        }

        public FetchTask(ConfigManager manager, VerifyCallback<HashMap> callback) {
            this.configManager = manager;
            this.callback = callback;
        }

        @Override
        public void run() {
            ConfigCallback timeoutCb = new ConfigCallback();
            timer = setPendingRequest(configManager, new VerifyTimer(timeoutCb, com.mob.secverify.login.b.INIT));
            new VerifyCore().initSdk(timeoutCb);
        }
    }

    /**
     * Set true by ConfigCallback.onSuccess after it stores a map, and by InitWorker on success.
     * Every failure path through either callback sets it false.
     */
    public static volatile boolean configReady = false;
    public static ConfigManager instance = new ConfigManager();

    public volatile HashMap config;
    public volatile VerifyTimer pendingRequest;
    public ConfigExecutor executor = new ConfigExecutor(2, 5, 4L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory("FetchConfig"));

    /**
     * Reads the nested clientConfig map. Absent keys fall back to 0 for the close and network
     * flags and to 4000 for the three timeouts. For example, a map with only openTimeOut=2500
     * gives openTimeOut 2500, preTimeOut and verifyTimeOut 4000, and all flags 0. Present values
     * must be Integer, or the cast throws ClassCastException. A null or empty clientConfig leaves
     * every setting untouched.
     */
    private void applyClientConfig(HashMap map) {
        if (map != null) {
            HashMap<String, Object> clientConfig = (HashMap<String, Object>) map.get("clientConfig");

            if (clientConfig != null && !clientConfig.isEmpty()) {
                int cmccClose = clientConfig.get("cmccClose") != null ? ((Integer) clientConfig.get("cmccClose")).intValue() : 0;
                VerifyConfig.getInstance().setCmccClose(cmccClose);

                int cuccClose = clientConfig.get("cuccClose") != null ? ((Integer) clientConfig.get("cuccClose")).intValue() : 0;
                VerifyConfig.getInstance().setCuccClose(cuccClose);

                int ctccClose = clientConfig.get("ctccClose") != null ? ((Integer) clientConfig.get("ctccClose")).intValue() : 0;
                VerifyConfig.getInstance().setCtccClose(ctccClose);

                int isClose = clientConfig.get("isClose") != null ? ((Integer) clientConfig.get("isClose")).intValue() : 0;
                VerifyConfig.getInstance().setIsClose(isClose);

                int oppoNet = clientConfig.get("oppoNet") != null ? ((Integer) clientConfig.get("oppoNet")).intValue() : 0;
                VerifyConfig.getInstance().setOppoNet(oppoNet);

                // Stored even when absent, so a missing key replaces any earlier list with null.
                // VerifyConfig.getNotUpload turns that null into an empty list.
                ArrayList<String> notUpload = (ArrayList<String>) clientConfig.get("notUpload");
                VerifyConfig.getInstance().setNotUpload(notUpload);

                int openTimeOut = clientConfig.get("openTimeOut") != null ? ((Integer) clientConfig.get("openTimeOut")).intValue() : 4000;
                VerifyConfig.getInstance().setOpenTimeOut(openTimeOut);

                int preTimeOut = clientConfig.get("preTimeOut") != null ? ((Integer) clientConfig.get("preTimeOut")).intValue() : 4000;
                VerifyConfig.getInstance().setPreTimeOut(preTimeOut);

                int verifyTimeOut = clientConfig.get("verifyTimeOut") != null ? ((Integer) clientConfig.get("verifyTimeOut")).intValue() : 4000;
                VerifyConfig.getInstance().setVerifyTimeOut(verifyTimeOut);

                // The same allowNoUI value goes to both VerifySession and SdkInfo.
                int allowNoUi = clientConfig.get("allowNoUI") != null ? ((Integer) clientConfig.get("allowNoUI")).intValue() : 0;
                VerifySession.getInstance().setState(allowNoUi);
                SdkInfo.setAllowNoUi(allowNoUi);
            }
        }
    }

    /**
     * Reads top-level keys, unlike applyClientConfig. A missing cacheType becomes -1, a missing
     * useWocucc becomes false, and a missing cacheUrl is passed on as null.
     */
    private void applyCacheConfig(HashMap<String, Object> config) {
        if (config != null) {
            int cacheType = config.get("cacheType") != null ? ((Integer) config.get("cacheType")).intValue() : -1;
            CarrierStrategy.getInstance().setCacheType(cacheType);
            String cacheUrl = (String) config.get("cacheUrl");
            CarrierStrategy.getInstance().setCacheUrl(cacheUrl);
            boolean useWocucc = config.get("useWocucc") != null ? ((Boolean) config.get("useWocucc")).booleanValue() : false;
            VerifyConfig.getInstance().setUseWocucc(useWocucc);
        }
    }

    /**
     * SdkInfo receives the whole map before the cache and then the client settings are spread out.
     * ConfigParser.applyConfig runs the same steps with client before cache.
     */
    private void applyConfig(HashMap<String, Object> map) {
        SdkInfo.saveConfig(map);
        applyCacheConfig(map);
        applyClientConfig(map);
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    public HashMap getConfig() {
        return config;
    }

    public ConfigExecutor getExecutor() {
        return executor;
    }

    /**
     * Each call queues a separate FetchTask. A later call replaces pendingRequest, but each task's
     * callbacks keep using the timer that task created.
     */
    public void fetchConfig(com.mob.secverify.log.b logger, VerifyCallback<HashMap> callback) {
        FetchTask task = new FetchTask(this, callback);
        executor.execute(task);
    }

    /**
     * Falls back to the in-memory config, then to SdkInfo.getLocalConfig(). Either way the caller gets
     * onSuccess. Only with neither does the original exception reach onFailure.
     */
    private void resolveFailure(VerifyCallback<HashMap> callback, VerifyException e) {
        HashMap cachedConfig = this.config;

        if (cachedConfig != null) {
            applyConfig(cachedConfig);
            callback.onSuccess(this.config);
        } else {
            HashMap loginConfig = SdkInfo.getLocalConfig();

            if (loginConfig != null) {
                // Keeping the local config as config sends the next failure down the cached branch
                // above.
                this.config = loginConfig;
                applyConfig(this.config);
                callback.onSuccess(this.config);
            } else {
                callback.onFailure(e);
            }
        }
    }
}
