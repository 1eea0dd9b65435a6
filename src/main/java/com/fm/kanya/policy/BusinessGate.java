/*
 * A lazily created single gate that decides, from the privacy policy state, whether business work
 * may go on, and reports the answer through a callback.
 */
package com.fm.kanya.policy;

import com.fm.kanya.core.Callback;
import com.fm.kanya.privacy.Policy;
import com.fm.kanya.privacy.PolicyUtils;
import com.fm.kanya.log.Logger;
import com.mob.commons.dialog.entity.InternalPolicyUi;

public class BusinessGate {

    public static volatile BusinessGate instance = null;

    public static BusinessGate getInstance() {
        if (null == instance) {
            synchronized (BusinessGate.class) {
                if (null == instance) {
                    instance = new BusinessGate();
                }
            }
        }
        return instance;
    }

    // Reports true when the privacy policy is not required or has already been granted.
    public void checkBusiness(Policy policy, final InternalPolicyUi mobPolicy, final Callback<Boolean> callback) {
        try {
            Logger.getInstance().debug("canIContinueBusiness()");
            // The policy is stored before any check runs, so it stays in the field even when a
            // check throws.
            this.policy = policy;
            final boolean ppNece = PolicyUtils.isPolicyNecessary();
            Logger.getInstance().debug("====> ppNece: " + ppNece);
            // When the policy is not needed, the grant state is never read and the answer is
            // always true.
            if (!ppNece) {
                if (null != callback) {
                    callback.onComplete(true);
                }
                return;
            }
            boolean canContinue = PolicyUtils.isPolicyGranted();
            Logger.getInstance().debug("" + canContinue);
            if (canContinue) {
                if (null != callback) {
                    callback.onComplete(true);
                }
            } else {
                if (null != callback) {
                    callback.onComplete(false);
                }
            }
        } catch (Throwable t) {
            // Any throwable from the checks goes to onFailure rather than onComplete; with a null
            // callback, every outcome is dropped.
            Logger.getInstance().error(t);
            if (null != callback) {
                callback.onFailure(t);
            }
        }
    }

    /**
     * Holds the policy from the latest checkBusiness call; each call replaces it.
     */
    public Policy policy;

}
