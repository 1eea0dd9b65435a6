// Stand-in for the second verify SDK's error enum (com.mob.mobverify.exception.VerifyErr).
package com.mob.mobverify.exception;

public enum VerifyErr {
    C_RESPONSE_DATA_ABNORMAL(6119016, "response data abnormal"),
    C_NETWORK_ERROR(6119017, "network error");

    private final int code;
    private final String message;

    VerifyErr(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
