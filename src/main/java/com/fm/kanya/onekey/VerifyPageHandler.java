/*
 * Contract for an auth page holder: gives its result callback and operator, and opens, closes and
 * releases the page.
 */
package com.fm.kanya.onekey;

import com.fm.kanya.callback.VerifyCallback;
import com.mob.secverify.datatype.VerifyResult;

public interface VerifyPageHandler {

  VerifyCallback<VerifyResult> getVerifyCallback();

  String getOperator();

  void openAuthPage();

  void closeAuthPage();

  void releaseAuthPage();
}
