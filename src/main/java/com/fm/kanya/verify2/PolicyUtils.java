/*
 * Maps the app's privacy grant status to a result code and uses it to decide whether to start a
 * token request. ensurePrivacyAccepted clears the cached result and then asks PreVerifier for a
 * token unless the status counts as refused. acceptPrivacyIfNeeded sends a positive grant only
 * while SdkInfo marks one as pending, then clears that mark.
 */
package com.fm.kanya.verify2;

import com.fm.kanya.log.Logger;
import com.fm.kanya.app.AppContext;
import com.fm.kanya.verify4.PreVerifier;

public class PolicyUtils {

    /**
     * Check the authorization status of the user to privacy services
     */
    public static int checkPrivacyStatus() {
        try {
            int status = AppContext.getPrivacyGrantStatus();
            // Codes returned: status 1 or 2 give 0, status 0 gives 1, any other value gives 2.
            switch (status) {
                case 1:
                    Logger.getInstance().debug("[SecVerify][%s][%s] ==>%s", "PolicyUtils", "privacy service", " accepted");
                    return 0;

                case 2:
                    Logger.getInstance().debug("[SecVerify][%s][%s] ==>%s", "PolicyUtils", "privacy service", " dont need be accepted");
                    return 0;

                case 0:
                    Logger.getInstance().debug("[SecVerify][%s][%s] ==>%s", "PolicyUtils", "privacy service", " unknow status");
                    return 1;

                default:
                    Logger.getInstance().debug("[SecVerify][%s][%s] ==>%s", "PolicyUtils", "privacy service", " not accepted");
                    return 2;

            }
        } catch (Throwable t) {
            Logger.getInstance().error(t, "[SecVerify][%s][%s] ==>%s", "PolicyUtils", "privacy service", t.getMessage());
        }
        // Reached only when getting the status throws, because every switch branch returns; a
        // failure therefore counts like acceptance.
        return 0;
    }

    public static void ensurePrivacyAccepted() {
        // The cached result is cleared even when status 2 then skips the request.
        SdkInfo.setCachedResult((String) null);
        int checkResult = checkPrivacyStatus();
        // Both 0 and 1 pass, so an unknown status still starts a token request; only 2 blocks it.
        if (checkResult < 2) {
            new PreVerifier().requestToken(true, null);
        }
    }


    public static void acceptPrivacyIfNeeded() {
        if (SdkInfo.isGrantPending()) {
            AppContext.submitPolicyGrantResult(true, null);

            // The flag is cleared only after submitting, so if the submit throws, the flag stays
            // set and the next call tries again.
            SdkInfo.setGrantPending(false);
        }
    }


}
