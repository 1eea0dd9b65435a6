// Stand-in for the one-key login SDK's exception (com.mob.secverify.common.exception.VerifyException).
package com.mob.secverify.common.exception;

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

    public VerifyException(VerifyErr err, Throwable cause) {
        this(err.getCode(), err.getMessage(), cause);
    }

    /** Another VerifyException keeps its code; any other throwable becomes an unknown error. */
    public VerifyException(Throwable cause) {
        this(cause instanceof VerifyException ? ((VerifyException) cause).getCode() : VerifyErr.C_UNKNOWN_ERROR.getCode(),
                String.valueOf(cause), cause);
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "VerifyException{code=" + code + ", message=" + getMessage() + "}";
    }
}
