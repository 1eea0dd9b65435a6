/*
 * Binds the fragment's views. The constructor looks up each field's view by id inside `source`,
 * cast to the field's type where one is given, and assigns it. unbind nulls those fields and drops
 * the target reference.
 */
package com.pelsavo.novel.ui.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import butterknife.internal.Utils;
import com.pelsavo.novel.R;

public class KanYaHomeFragment_ViewBinding implements Unbinder {
  public KanYaHomeFragment target;

  @UiThread
  public KanYaHomeFragment_ViewBinding(KanYaHomeFragment target, View source) {
    this.target = target;

    target.mTabLayout_1 = Utils.findRequiredViewAsType(source, R.id.home_tl2, "field 'mTabLayout_1'", SlidingTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.home_vp2, "field 'vp'", ViewPager.class);
    target.searchIv = Utils.findRequiredViewAsType(source, R.id.home_search_iv2, "field 'searchIv'", ImageView.class);
    target.welfareIv = Utils.findRequiredViewAsType(source, R.id.iv_welfare_home, "field 'welfareIv'", ImageView.class);
    target.marginView = Utils.findRequiredView(source, R.id.view_margin_home2, "field 'marginView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    KanYaHomeFragment target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout_1 = null;
    target.vp = null;
    target.searchIv = null;
    target.welfareIv = null;
    target.marginView = null;
  }
}
