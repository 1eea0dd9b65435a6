package com.fm.kanya.callback;

import com.fm.kanya.listener.VerifyListener;

/**
 * A login listener that is not told of "return" or "other way" presses.
 */
public abstract class DefaultTokenCallback extends VerifyListener {
}
