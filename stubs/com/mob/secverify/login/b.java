// Stand-in for the one-key login SDK's timer stage enum (com.mob.secverify.login.b).
package com.mob.secverify.login;

public enum b {
    INIT, LOGIN, PRELOGIN
}
