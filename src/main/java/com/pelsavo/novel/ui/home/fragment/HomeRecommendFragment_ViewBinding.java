/*
 * Finds the errry_layout view in the inflated layout, stores it in
 * HomeRecommendFragment.netWorkErrorView and clears it again on unbind. The constructor needs the
 * inflated source view, and unbind works once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.pelsavo.novel.ui.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.pelsavo.novel.R;
import com.pelsavo.novel.customview.book.NetWorkErrorView;

public class HomeRecommendFragment_ViewBinding implements Unbinder {
  public HomeRecommendFragment target;

  @UiThread
  public HomeRecommendFragment_ViewBinding(HomeRecommendFragment target, View source) {
    this.target = target;

    target.netWorkErrorView = Utils.findRequiredViewAsType(source, R.id.errry_layout, "field 'netWorkErrorView'", NetWorkErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netWorkErrorView = null;
  }
}
