package com.fm.kanya.callback;

import com.fm.kanya.listener.PreVerifyCallback;

/**
 * A pre-verify callback whose errors are rewrapped into the carrier's pre-verify codes.
 */
public abstract class PreVerifyLoginCallback extends PreVerifyCallback {
}
