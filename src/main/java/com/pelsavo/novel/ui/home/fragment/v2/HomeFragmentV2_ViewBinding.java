/*
 * Binds six views of the home layout into HomeFragmentV2's fields by id, and clears them again on
 * unbind. Each lookup throws when its id is missing or of the wrong type, naming the field in the
 * message.
 */
package com.pelsavo.novel.ui.home.fragment.v2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.pelsavo.novel.R;
import com.pelsavo.novel.customview.tab.SlidTabLayout;

public class HomeFragmentV2_ViewBinding implements Unbinder {
  /**
   * Set in the constructor; null marks bindings as already cleared.
   */
  public HomeFragmentV2 target;

  @UiThread
  public HomeFragmentV2_ViewBinding(HomeFragmentV2 target, View source) {
    this.target = target;

    target.bgview = Utils.findRequiredView(source, R.id.view_top_bg, "field 'bgview'");
    target.mTabLayout_1 = Utils.findRequiredViewAsType(source, R.id.home_tl2, "field 'mTabLayout_1'", SlidTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.home_vp2, "field 'vp'", ViewPager.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg_home2, "field 'ivBg'", ImageView.class);
    target.searchIv = Utils.findRequiredViewAsType(source, R.id.home_search_iv2, "field 'searchIv'", ImageView.class);
    target.marginView = Utils.findRequiredView(source, R.id.view_margin_home2, "field 'marginView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragmentV2 target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgview = null;
    target.mTabLayout_1 = null;
    target.vp = null;
    target.ivBg = null;
    target.searchIv = null;
    target.marginView = null;
  }
}
