/*
 * Runs pre-checks for number verification, each returning a VerifyException for the first failed
 * condition or null when the check passes, so callers test for non-null rather than catching. The
 * checks read shared state from AppContext, PolicyUtils, NetworkUtils2, SdkInfo and VerifySession,
 * and do not throw themselves.
 */
package com.fm.kanya.verify3;

import com.fm.kanya.verify.VerifySession;
import com.fm.kanya.verify2.NetworkUtils2;
import com.fm.kanya.verify2.PolicyUtils;
import com.fm.kanya.verify2.SdkInfo;
import com.fm.kanya.app.AppContext;
import com.mob.commons.ForbThrowable;
import com.mob.commons.dialog.PolicyThrowable;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;

public class VerifyPrecheck {

    public static VerifyException checkPrivacy() {
        // The forbidden state is checked before the policy status, so it wins when both fail; they
        // differ only in the attached throwable.
        if (AppContext.isForbidden()) {
            return new VerifyException(VerifyErr.C_MOB_PRIVACY_NOT_ACCEPTED_ERROR, new ForbThrowable());
        } else if (PolicyUtils.checkPrivacyStatus() != 0) {
            return new VerifyException(VerifyErr.C_MOB_PRIVACY_NOT_ACCEPTED_ERROR, new PolicyThrowable());
        }
        return null;
    }

    public static VerifyException checkSimState() {
        int state = NetworkUtils2.getSimState();
        // Only -1 and -2 map to errors; every other SIM state passes.
        if (state == -1) {
            return new VerifyException(VerifyErr.C_NO_SIM);
        } else if (state == -2) {
            return new VerifyException(VerifyErr.C_CELLULAR_DISABLED);
        }
        return null;
    }

    public static VerifyException checkNoUiSwitch() {
        // Both a ready session and the no-UI switch being on are required; either one missing
        // gives the same switch-off error.
        if (VerifySession.getInstance().isReady() && SdkInfo.isNoUiSwitchOn()) {
            return null;
        }
        return new VerifyException(VerifyErr.C_NOUI_SWITCH_OFF);
    }

}
