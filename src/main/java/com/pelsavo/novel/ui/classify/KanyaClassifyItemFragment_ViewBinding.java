/*
 * Binds views for KanyaClassifyItemFragment. The constructor finds the empty view by id inside the
 * source view and assigns it to the target's field, and findRequiredViewAsType fails if the view
 * is missing. unbind nulls that field and releases the target.
 */
package com.pelsavo.novel.ui.classify;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.pelsavo.novel.R;
import com.pelsavo.novel.customview.book.EmptyView;

public class KanyaClassifyItemFragment_ViewBinding implements Unbinder {
  public KanyaClassifyItemFragment target;

  @UiThread
  public KanyaClassifyItemFragment_ViewBinding(KanyaClassifyItemFragment target, View source) {
    this.target = target;

    target.myemptyView = Utils.findRequiredViewAsType(source, R.id.class_empty_view, "field 'myemptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KanyaClassifyItemFragment target = this.target;
    // Calling unbind twice throws, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the empty view is null, so showData on this fragment would then fail when it
    // sets its visibility.
    target.myemptyView = null;
  }
}
