// Stand-in for the Mob core's "service forbidden" throwable (com.mob.commons.ForbThrowable).
package com.mob.commons;

public class ForbThrowable extends Throwable {
    public ForbThrowable() {
        super("forbidden");
    }
}
