// Stand-in for the one-key login SDK's stats stage enum (com.mob.secverify.log.b).
package com.mob.secverify.log;

public enum b {
    INIT, PREVERIFY, VERIFY, AUTHPAGE
}
