/*
 * Gathers the one-key login handlers for user cancel, switching to another login, success and
 * failure. The caller's configure sets them on an AuthFlowBuilder through chained calls, and an
 * AuthFlowWrapper copies them into final fields for reading. Success and failure reuse the
 * PreVerifyOptions handler types, with success fixed to VerifyResult.
 */
package com.fm.kanya.listener;

import com.mob.secverify.datatype.VerifyResult;

/**
 * One-key login handlers set through a builder.
 */
public interface LoginOptions {

    void configure(AuthFlowBuilder builder);

    interface ActionHandler {
        void handle();
    }

    /**
     * Each setter replaces the handler set before it, and a handler that is never set stays null,
     * so readers of the wrapper must check for null.
     */
    class AuthFlowBuilder {
        ActionHandler cancelHandler;
        ActionHandler switchLoginHandler;
        PreVerifyOptions.SuccessHandler<VerifyResult> successHandler;
        PreVerifyOptions.FailureHandler failureHandler;

        public AuthFlowBuilder onUserCancel(ActionHandler handler) {
            cancelHandler = handler;
            return this;
        }

        public AuthFlowBuilder onSwitchLogin(ActionHandler handler) {
            switchLoginHandler = handler;
            return this;
        }

        public AuthFlowBuilder onSuccess(PreVerifyOptions.SuccessHandler<VerifyResult> handler) {
            successHandler = handler;
            return this;
        }

        public AuthFlowBuilder onFailure(PreVerifyOptions.FailureHandler handler) {
            failureHandler = handler;
            return this;
        }
    }

    class AuthFlowWrapper {
        public final ActionHandler cancelHandler;
        public final ActionHandler switchLoginHandler;
        public final PreVerifyOptions.SuccessHandler<VerifyResult> successHandler;
        public final PreVerifyOptions.FailureHandler failureHandler;

        /**
         * Takes the handlers as they stand at construction; later builder calls do not change this
         * wrapper.
         */
        public AuthFlowWrapper(AuthFlowBuilder builder) {
            cancelHandler = builder.cancelHandler;
            switchLoginHandler = builder.switchLoginHandler;
            successHandler = builder.successHandler;
            failureHandler = builder.failureHandler;
        }
    }
}
