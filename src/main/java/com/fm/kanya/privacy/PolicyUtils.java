package com.fm.kanya.privacy;

import com.fm.kanya.app.AppContext;

/**
 * The privacy grant state kept by the SDK context: 1 granted, 2 not needed, 0 unknown, other refused.
 */
public class PolicyUtils {

    public static boolean isPolicyNecessary() {
        return AppContext.getPrivacyGrantStatus() != 2;
    }

    public static boolean isPolicyGranted() {
        return AppContext.getPrivacyGrantStatus() == 1;
    }
}
