// Stand-in for the Mob core's "privacy policy not granted" throwable (com.mob.commons.dialog.PolicyThrowable).
package com.mob.commons.dialog;

public class PolicyThrowable extends Throwable {
    public PolicyThrowable() {
        super("privacy policy not granted");
    }
}
