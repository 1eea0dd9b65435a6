package com.fm.kanya.init;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.fm.kanya.app.AppContext;
import com.fm.kanya.callback.VerifyCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.renlemex.common.http.LocalServerRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The one-key phone login SDK's public calls, against the SIM of stubs/mob-standin.properties
 * (a -Dsim.number=... overrides it): init, pre-verify (the masked number), verify (a token).
 * mvn -B -o test -Dtest=OneKeyLoginExample
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginExample {
    private Object answer;

    @Test
    public void run() throws Exception {
        // the device: a SIM of China Mobile, on mobile data, the phone permission granted
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator("46000");
        shadowOf(tm).setDataEnabled(true);

        // init: the user agreed to the privacy policy; the SDK gets the app's context
        AppContext.init(true, null);
        AppContext.attachContext(app);
        VerifyFlowController sdk = new VerifyFlowController();

        sdk.preVerify(callback());
        LocalServerRule.await(() -> answer != null);
        if (answer instanceof VerifyException) throw (VerifyException) answer;
        System.out.println("pre-verify: masked number " + ((PreVerifyResult) answer).getSecurityPhone());

        answer = null;
        sdk.verify(callback());
        LocalServerRule.await(() -> answer != null);
        if (answer instanceof VerifyException) throw (VerifyException) answer;
        VerifyResult result = (VerifyResult) answer;
        System.out.println("verify: operator " + result.getOperator() + ", token " + result.getToken()
                + ", operator token " + result.getOpToken());
    }

    private <T> VerifyCallback<T> callback() {
        return new VerifyCallback<T>() {
            @Override
            public void onSuccess(T result) {
                answer = result;
            }

            @Override
            public void onFailure(VerifyException e) {
                answer = e;
            }
        };
    }
}
