/*
 * Finds the tab strip and the pager of ClassifyFragment in a given root view, and nulls both on
 * unbind.
 */
package com.pelsavo.novel.ui.classify.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.pelsavo.novel.R;
import com.pelsavo.novel.customview.KanyaSlidTabLayout;

public class ClassifyFragment_ViewBinding implements Unbinder {
  public ClassifyFragment target;

  @UiThread
  public ClassifyFragment_ViewBinding(ClassifyFragment target, View source) {
    this.target = target;

    target.mTabLayout_1 = Utils.findRequiredViewAsType(source, R.id.tl_5, "field 'mTabLayout_1'", KanyaSlidTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.classify_vp, "field 'vp'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyFragment target = this.target;
    // Guards against a second unbind by checking for the target cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, bindTabs in ClassifyFragment finds the fields null and looks the views up again
    // from rootView.
    target.mTabLayout_1 = null;
    target.vp = null;
  }
}
