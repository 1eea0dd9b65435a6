/*
 * Looks up the tab layout and the pager by id under the given root view and stores them in the
 * fragment's fields. unbind clears the held target and then nulls both fields.
 */
package com.pelsavo.novel.ui.shelf;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.pelsavo.novel.R;
import com.pelsavo.novel.customview.KanyaSlidTabLayout;

public class KanyaShelfFragment_ViewBinding implements Unbinder {
  public KanyaShelfFragment target;

  @UiThread
  public KanyaShelfFragment_ViewBinding(KanyaShelfFragment target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws if the id is absent or the view is not of the given
    // type, so a layout mismatch fails here.
    target.mTabLayout_1 = Utils.findRequiredViewAsType(source, R.id.tl_kanya_shelf, "field 'mTabLayout_1'", KanyaSlidTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp_kanya_shelf, "field 'vp'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KanyaShelfFragment target = this.target;
    // A second unbind fails because target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout_1 = null;
    target.vp = null;
  }
}
