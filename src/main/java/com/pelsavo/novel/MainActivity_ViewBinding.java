/*
 * Binds MainActivity's three view fields by id from a source view and clears them on unbind. The
 * one-argument constructor uses the window's decor view as source; a missing view or one of
 * another type makes findRequiredViewAsType throw.
 */
package com.pelsavo.novel;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.pelsavo.novel.customview.MainTabView;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.main_tablay, "field 'tabLayout'", MainTabView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'vp'", ViewPager.class);
    target.lastLay = Utils.findRequiredViewAsType(source, R.id.last_view_lay_content, "field 'lastLay'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target was set to null the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.vp = null;
    target.lastLay = null;
  }
}
