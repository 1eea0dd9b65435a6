/*
 * Connects four views from a ShelfFragment layout to the fragment's fields and later clears them.
 * The constructor needs the fragment's inflated root view, and the fields stay set until unbind
 * runs.
 */
package com.pelsavo.novel.ui.shelf.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelsavo.novel.R;

public class ShelfFragment_ViewBinding implements Unbinder {
  public ShelfFragment target;

  @UiThread
  public ShelfFragment_ViewBinding(ShelfFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a layout change breaks binding at once.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.shelf_refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.classicsHeader = Utils.findRequiredViewAsType(source, R.id.homehead_view, "field 'classicsHeader'", ClassicsHeader.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.shelf_buttom_recycleview, "field 'recyclerView'", RecyclerView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.shelf_more_tv, "field 'tvMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShelfFragment target = this.target;
    // A second unbind throws. Target is nulled before the fields, so the binding holds no
    // reference to the fragment afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.classicsHeader = null;
    target.recyclerView = null;
    target.tvMore = null;
  }
}
