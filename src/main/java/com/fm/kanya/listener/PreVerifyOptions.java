/*
 * Applies the same builder-and-wrapper pattern to pre-verify: configure sets success and failure
 * handlers on a PreVerifyBuilder, and a PreVerifyWrapper fixes them in final fields. T is the
 * result type the success handler receives.
 */
package com.fm.kanya.listener;

import com.mob.secverify.common.exception.VerifyException;

/**
 * Pre-verify handlers set through a builder.
 */
public interface PreVerifyOptions<T> {

    void configure(PreVerifyBuilder<T> builder);

    interface SuccessHandler<T> {
        void handle(T result);
    }

    interface FailureHandler {
        void handle(VerifyException e);
    }

    /**
     * A second call to a setter replaces the first, and an unset handler stays null.
     */
    class PreVerifyBuilder<T> {
        SuccessHandler<T> successHandler;
        FailureHandler failureHandler;

        public PreVerifyBuilder<T> onSuccess(SuccessHandler<T> handler) {
            successHandler = handler;
            return this;
        }

        public PreVerifyBuilder<T> onFailure(FailureHandler handler) {
            failureHandler = handler;
            return this;
        }
    }

    class PreVerifyWrapper<T> {
        public final SuccessHandler<T> successHandler;
        public final FailureHandler failureHandler;

        public PreVerifyWrapper(PreVerifyBuilder<T> builder) {
            successHandler = builder.successHandler;
            failureHandler = builder.failureHandler;
        }
    }
}
