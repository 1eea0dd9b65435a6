// Stand-in for the second verify SDK's flow-stage enum (com.mob.mobverify.core.b); only the stage
// its callers name. TimeoutGuard takes it to word its timeout error.
package com.mob.mobverify.core;

public enum b {
    INIT
}
