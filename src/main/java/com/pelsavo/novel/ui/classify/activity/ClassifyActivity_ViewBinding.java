/*
 * Finds the empty-state view of ClassifyActivity by id, stores it in myemptyView, and clears it
 * again on unbind.
 */
package com.pelsavo.novel.ui.classify.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.pelsavo.novel.R;
import com.pelsavo.novel.customview.book.EmptyView;

public class ClassifyActivity_ViewBinding implements Unbinder {
  public ClassifyActivity target;

  /**
   * Uses the window's decor view as the root to search.
   */
  @UiThread
  public ClassifyActivity_ViewBinding(ClassifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassifyActivity_ViewBinding(ClassifyActivity target, View source) {
    this.target = target;

    target.myemptyView = Utils.findRequiredViewAsType(source, R.id.class_empty_view, "field 'myemptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myemptyView = null;
  }
}
