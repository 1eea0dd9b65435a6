// Plain stand-in for the Mob core's encrypted HTTP communicator (com.mob.MobCommunicator) and the
// sign-in service behind it. No network: api/initSec answers with the config in
// stubs/mob-standin.properties, api/pv and api/log with an empty map, api/usedMobile and
// auth/mobAuth/sdkFreeLogin with what they are sent (the free login with the number the carrier
// stand-in gave the operator token). Answers come on a worker thread, as a network reply would.
package com.mob;

import com.mob.commons.CarrierGateway;
import com.mob.commons.StandInSettings;

import java.util.HashMap;

public class MobCommunicator {

    public MobCommunicator(int keySize, String appKey, String appSecret) {
    }

    public <T> void a(final HashMap<String, Object> params, final String url, boolean unused, final a<T> callback) {
        new Thread(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    callback.a((T) answer(params == null ? new HashMap<String, Object>() : params, url));
                } catch (NetworkError e) {
                    callback.b(e);
                }
            }
        }, "MobCommunicator").start();
    }

    private static HashMap<String, Object> answer(HashMap<String, Object> params, String url) throws NetworkError {
        HashMap<String, Object> res = new HashMap<>();
        if (url.endsWith("api/initSec")) {
            HashMap<String, Object> client = new HashMap<>();
            for (String key : new String[]{"preTimeOut", "verifyTimeOut", "openTimeOut", "allowNoUI"}) {
                String value = StandInSettings.get("clientConfig." + key);
                if (value != null) {
                    client.put(key, Integer.valueOf(value.trim()));
                }
            }
            res.put("clientConfig", client);
            String cacheType = StandInSettings.get("cacheType");
            res.put("cacheType", Integer.valueOf(cacheType == null ? "-1" : cacheType.trim()));
            res.put("useWocucc", Boolean.valueOf(StandInSettings.get("useWocucc")));
            for (String login : new String[]{"cmccLogin", "cuccLogin", "ctccLogin", "woCuccLogin"}) {
                HashMap<String, Object> ids = new HashMap<>();
                ids.put("clientId", StandInSettings.get(login + ".clientId"));
                if (StandInSettings.get(login + ".clientSecret") != null) {
                    ids.put("clientSecret", StandInSettings.get(login + ".clientSecret"));
                }
                res.put(login, ids);
            }
        } else if (url.endsWith("api/usedMobile")) {
            res.put("token", params.get("token"));
        } else if (url.endsWith("auth/mobAuth/sdkFreeLogin")) {
            String phone = CarrierGateway.numberOf((String) params.get("operatorToken"));
            if (phone == null || params.get("token") == null) {
                throw new NetworkError("{\"httpStatus\":400,\"status\":400,\"error\":\"invalid operator token\"}");
            }
            res.put("phone", phone);
            res.put("operator", params.get("operator"));
        } else if (!url.endsWith("api/pv") && !url.endsWith("api/log")) {
            throw new NetworkError("{\"httpStatus\":404,\"status\":404,\"error\":\"not found: " + url + "\"}");
        }
        return res;
    }

    public interface a<T> {
        void a(T result);

        void b(Throwable error);
    }

    /** A failed request; its message is JSON {httpStatus, status, error}. */
    public static class NetworkError extends Exception {
        public NetworkError(String json) {
            super(json);
        }
    }
}
