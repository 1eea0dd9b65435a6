/*
 * Binds views for KanyaClassifyFragment. The constructor finds the tab strip and the pager inside
 * the source view by id and writes them into the target's public fields, and
 * findRequiredViewAsType fails if either view is missing. unbind nulls those fields and releases
 * the target.
 */
package com.pelsavo.novel.ui.classify;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.pelsavo.novel.R;
import com.pelsavo.novel.customview.KanyaSlidTabLayout;

public class KanyaClassifyFragment_ViewBinding implements Unbinder {
  public KanyaClassifyFragment target;

  @UiThread
  public KanyaClassifyFragment_ViewBinding(KanyaClassifyFragment target, View source) {
    this.target = target;

    target.mTabLayout_1 = Utils.findRequiredViewAsType(source, R.id.tl_5, "field 'mTabLayout_1'", KanyaSlidTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.classify_vp, "field 'vp'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KanyaClassifyFragment target = this.target;
    // A second unbind throws, because the target was cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, showTabs can only get the views again through its own findViewById fallback.
    target.mTabLayout_1 = null;
    target.vp = null;
  }
}
