// Plain stand-in for China Unicom's WO one-key login SDK (com.unicom.xiaowo.account.shield.UniAccountHelper):
// login answers {resultCode, resultMsg, resultData:{accessCode, expires, mobile}} for the SIM number of
// stubs/mob-standin.properties (see com.mob.commons.CarrierGateway); "0" means success.
package com.unicom.xiaowo.account.shield;

import android.content.Context;

import com.mob.commons.CarrierGateway;

import org.json.JSONObject;

public class UniAccountHelper {
    private static final UniAccountHelper instance = new UniAccountHelper();
    private String clientId;

    public static UniAccountHelper getInstance() {
        return instance;
    }

    public boolean init(Context context, String clientId, String clientSecret) {
        this.clientId = clientSecret == null ? null : clientId;
        return this.clientId != null;
    }

    /**
     * The debug flag is ignored in this stub. The SDK uses it to switch its debug logging.
     */
    public void setDebug(boolean debug) {
    }

    /**
     * The timeout is ignored here: the answer comes whenever CarrierGateway.preLogin returns,
     * including any carrier.delayMs wait. The SDK instead gives up after timeoutMs.
     */
    public void login(int timeoutMs, final ResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer;
                try {
                    String[] code = CarrierGateway.preLogin(2, clientId);
                    JSONObject data = new JSONObject().put("accessCode", code[0])
                            .put("expires", Long.parseLong(code[2])).put("mobile", code[1]);
                    answer = new JSONObject().put("resultCode", "0").put("resultMsg", "success")
                            .put("resultData", data.toString()).toString();
                } catch (Exception e) {
                    answer = "{\"resultCode\":\"1\",\"resultMsg\":" + JSONObject.quote(e.getMessage()) + "}";
                }
                listener.onResult(answer);
            }
        }).start();
    }
}
