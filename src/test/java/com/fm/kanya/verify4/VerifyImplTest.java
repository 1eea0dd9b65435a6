/*
 * Exercises VerifyImpl's pre-verify and one-key login against a simulated SIM. setUp fakes a ready
 * SIM with mobile data on and the phone permission granted, sets the sim.number system property,
 * and resets the shared VerifyConfig and OneKeyController state before building a fresh
 * VerifyImpl. Every callback writes into the single result field, which each test polls with
 * LocalServerRule.await. Login tests set up an activity and confirm by pressing the positive
 * button of the latest dialog.
 */
package com.fm.kanya.verify4;

import static com.renlemex.common.http.LocalServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;

import com.fm.kanya.app.AppContext;
import com.fm.kanya.callback.PreVerifyLoginCallback;
import com.fm.kanya.listener.PreVerifyCallback;
import com.fm.kanya.listener.VerifyListener;
import com.fm.kanya.onekey.OneKeyController;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VerifyImplTest {

    private VerifyImpl impl;
    private Object result;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // This operator code must lead to the "CMCC" operator that loginReturnsTokensForTheSim
        // expects.
        shadowOf(tm).setSimOperator("46000");
        shadowOf(tm).setDataEnabled(true);
        // This is the number the simulated carrier reports for the SIM. Pre-verify masks it as
        // 138****5678, and one test overrides it with an empty value.
        System.setProperty("sim.number", "13812345678");
        AppContext.init(true, null);
        AppContext.attachContext(app);
        // VerifyConfig and OneKeyController are singletons, so the cached access code, the timeout
        // and the pre-verify flag are reset here for every test to start from the same state.
        VerifyConfig.getInstance().setAccessCode(null);
        VerifyConfig.getInstance().setTimeOut(0);
        OneKeyController.getInstance().preVerifySuccess = false;
        impl = new VerifyImpl();
    }

    @After
    public void tearDown() {
        System.clearProperty("sim.number");
        // carrier.delayMs is set only by the timeout test but is cleared after each test, so it
        // cannot carry into the others.
        System.clearProperty("carrier.delayMs");
    }

    private PreVerifyCallback preVerifyCallback() {
        // onComplete's argument is ignored; the masked number is read from VerifyConfig
        // afterwards.
        return new PreVerifyLoginCallback() {
            @Override
            public void onComplete(Object res) {
                result = "done";
            }

            @Override
            public void onFailure(VerifyException e) {
                result = e;
            }
        };
    }

    private VerifyListener listener() {
        return new VerifyListener() {
            @Override
            public void onUserCancel() {
                result = "cancel";
            }

            @Override
            public void onSwitchLogin() {
                result = "switch";
            }

            @Override
            public void onComplete(VerifyResult res) {
                result = res;
            }

            @Override
            public void onFailure(VerifyException e) {
                result = e;
            }
        };
    }

    private void pressLogin() throws Exception {
        // The dialog appears asynchronously, so the test waits until it exists and is showing
        // before clicking.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void preVerifyGetsTheMaskedNumberOfTheSim() throws Exception {
        impl.runPreVerify(preVerifyCallback());
        await(() -> result != null);
        assertEquals("done", result);
        // The middle four digits of 13812345678 are masked: 138 + **** + 5678.
        assertEquals("138****5678", VerifyConfig.getInstance().getAccessCode().getSecurityPhone());
    }

    @Test
    public void loginReturnsTokensForTheSim() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        impl.login(listener());
        pressLogin();
        await(() -> result != null);
        VerifyResult res = (VerifyResult) result;
        assertEquals("CMCC", res.getOperator());
        assertNotNull(res.getOpToken());
        assertTrue(res.getToken().startsWith("0:"));
    }

    @Test
    public void preVerifyWithoutNumberFailsWithCarrierCode() throws Exception {
        // An empty sim.number must end in a VerifyException with code 6119127 instead of
        // onComplete.
        System.setProperty("sim.number", "");
        impl.runPreVerify(preVerifyCallback());
        await(() -> result != null);
        assertEquals(6119127, ((VerifyException) result).getCode());
    }

    @Test
    public void secondLoginWhileOneRunsIsIgnored() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        impl.login(listener());
        // Waits only for the dialog to exist, so the second login is issued while the first is
        // still pending.
        await(() -> ShadowDialog.getLatestDialog() != null);
        final Object[] second = new Object[1];
        impl.login(new VerifyListener() {
            @Override
            public void onUserCancel() {
                second[0] = "cancel";
            }

            @Override
            public void onSwitchLogin() {
                second[0] = "switch";
            }

            @Override
            public void onComplete(VerifyResult res) {
                second[0] = res;
            }

            @Override
            public void onFailure(VerifyException e) {
                second[0] = e;
            }
        });
        pressLogin();
        await(() -> result != null);
        assertTrue(result instanceof VerifyResult);
        // The first listener gets a VerifyResult, while the second must never be called with any
        // outcome.
        assertNull(second[0]);
    }

    @Test
    public void slowPreVerifyTimesOut() throws Exception {
        // The carrier answers after 3000 ms against a 500 ms timeout, so the test expects the
        // timeout code 6119124 instead of a completion.
        System.setProperty("carrier.delayMs", "3000");
        impl.setTimeout(500);
        impl.runPreVerify(preVerifyCallback());
        await(() -> result != null);
        assertEquals(6119124, ((VerifyException) result).getCode());
    }
}
