/*
 * Butter Knife binding for the fragment: the constructor looks up three required views in the
 * inflated layout and assigns them to the fragment's fields, and unbind sets them back to null.
 */
package com.pelsavo.novel.ui.home.fragment.v2;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelsavo.novel.R;

public class HomeHotFragmentV2_ViewBinding implements Unbinder {
  public HomeHotFragmentV2 target;

  @UiThread
  public HomeHotFragmentV2_ViewBinding(HomeHotFragmentV2 target, View source) {
    this.target = target;

    target.classicsHeader = Utils.findRequiredViewAsType(source, R.id.homehead_view, "field 'classicsHeader'", ClassicsHeader.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_hot_recycler, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.home_hot_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeHotFragmentV2 target = this.target;
    // The target is cleared after the first call, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classicsHeader = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
