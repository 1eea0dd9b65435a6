// Stand-in for the second verify SDK's exception (com.mob.mobverify.exception.VerifyException).
package com.mob.mobverify.exception;

public class VerifyException extends Exception {
    private final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public VerifyException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public VerifyException(VerifyErr err) {
        this(err.getCode(), err.getMessage());
    }

    public VerifyException(Throwable cause) {
        this(cause instanceof VerifyException ? ((VerifyException) cause).getCode() : -1, String.valueOf(cause), cause);
    }

    public int getCode() {
        return code;
    }
}
