/*
 * Binds the history fragment's empty-state layout into nodatLay and clears it on unbind, throwing
 * if the id is missing or if unbind runs twice.
 */
package com.pelsavo.novel.ui.shelf;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.pelsavo.novel.R;

public class KanyaHistoryFragment_ViewBinding implements Unbinder {
  public KanyaHistoryFragment target;

  @UiThread
  public KanyaHistoryFragment_ViewBinding(KanyaHistoryFragment target, View source) {
    this.target = target;

    target.nodatLay = Utils.findRequiredViewAsType(source, R.id.hoistory_nodata_lay, "field 'nodatLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KanyaHistoryFragment target = this.target;
    // Setting target to null first makes any later unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nodatLay = null;
  }
}
