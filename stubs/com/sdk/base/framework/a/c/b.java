// Stand-in for the Unicom login SDK's task priority constants (com.sdk.base.framework.a.c.b).
// Priorities are ints; a smaller number runs earlier (see l). a is the default priority.
package com.sdk.base.framework.a.c;

public class b {
    public static final int a = 5;
}
