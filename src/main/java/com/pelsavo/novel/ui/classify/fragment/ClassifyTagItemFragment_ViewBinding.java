/*
 * Binds the tag fragment's RecyclerView by id, failing if it is missing or of the wrong type.
 * unbind clears the field and throws if it is called twice.
 */
package com.pelsavo.novel.ui.classify.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.pelsavo.novel.R;

public class ClassifyTagItemFragment_ViewBinding implements Unbinder {
  private ClassifyTagItemFragment target;

  @UiThread
  public ClassifyTagItemFragment_ViewBinding(ClassifyTagItemFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_classify_tag, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyTagItemFragment target = this.target;
    // The target is nulled on the first unbind, so a repeated call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
