package com.fm.kanya.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.fm.kanya.app.AppContext;
import com.fm.kanya.callback.VerifyCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.entity.VerifyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerifyFlowControllerTest {

    private Object result;

    @Test
    public void noUiVerifyGivesTokensForTheSim() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator("46000");
        shadowOf(tm).setDataEnabled(true);
        AppContext.init(true, null);
        AppContext.attachContext(app);

        new VerifyFlowController().verify(new VerifyCallback<VerifyResult>() {
            @Override
            public void onSuccess(VerifyResult res) {
                result = res;
            }

            @Override
            public void onFailure(VerifyException e) {
                result = e;
            }
        });
        for (int i = 0; i < 500 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(result), result instanceof VerifyResult);
        VerifyResult res = (VerifyResult) result;
        assertNotNull(res.getOpToken());
        assertTrue(res.getToken().startsWith("0:"));
        assertEquals("CMCC", res.getOperator());
    }
}
