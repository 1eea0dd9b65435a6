package com.fm.kanya.verify5;

import com.fm.kanya.common.VerifyTracker;
import com.fm.kanya.http.HttpManager;
import com.fm.kanya.log.Logger;
import com.fm.kanya.task.VerifyTask;
import com.fm.kanya.verify4.ApiHost;
import com.mob.mobverify.exception.VerifyException;

import java.util.HashMap;

/**
 * The MobVerify requester: asks the sign-in service (api/initSec through HttpManager) for its
 * config, and runs the tasks VerifyCore queues.
 */
public class VerifyRequest {

    public void loadServerConfig(final ResultCallback<HashMap> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appkey", VerifyConfig.getInstance().getAppKey());
        String url = ApiHost.getHost(1) + "api/initSec";
        HttpManager.getInstance(false).post(params, url, new HttpManager.ResultCallback<HashMap>() {
            @Override
            public void onSuccess(HashMap res) {
                callback.onSuccess(res);
            }

            @Override
            public void onError(VerifyException e) {
                callback.onFailure(e);
            }
        });
    }

    /** Gets the config (server, memory, then local) for the task and hands it to its callback. */
    public void execute(final VerifyTask task) {
        ConfigInitializer.getInstance().loadConfig(new VerifyTracker(), new ResultCallback<HashMap>() {
            @Override
            public void onSuccess(HashMap config) {
                Logger.getInstance().debug("[MobVerify][%s][%s] ==>%s", "VerifyRequest", "execute",
                        "config in " + (System.currentTimeMillis() - task.getStartTime()) + " ms");
                task.getCallback().onSuccess(config);
            }

            @Override
            public void onFailure(VerifyException e) {
                task.getCallback().onFailure(e);
            }
        });
    }
}
