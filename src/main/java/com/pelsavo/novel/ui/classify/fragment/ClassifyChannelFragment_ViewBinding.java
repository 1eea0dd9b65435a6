/*
 * Finds the type list and the content frame of ClassifyChannelFragment in a given root view, and
 * clears both on unbind.
 */
package com.pelsavo.novel.ui.classify.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.pelsavo.novel.R;

public class ClassifyChannelFragment_ViewBinding implements Unbinder {
  public ClassifyChannelFragment target;

  @UiThread
  public ClassifyChannelFragment_ViewBinding(ClassifyChannelFragment target, View source) {
    this.target = target;

    // The field name is passed so that the lookup can name the field in its error when the view is
    // missing or has another type.
    target.mClassifyTypeRv = Utils.findRequiredViewAsType(source, R.id.classify_type_rv, "field 'mClassifyTypeRv'", RecyclerView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.lay_content_classify, "field 'layout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyChannelFragment target = this.target;
    // Throws if unbind is called again after the fields were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClassifyTypeRv = null;
    target.layout = null;
  }
}
