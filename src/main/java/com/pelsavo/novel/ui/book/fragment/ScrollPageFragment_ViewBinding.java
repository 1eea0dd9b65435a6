/*
 * Binds the list, its refresh layout and a network error view of a scrolling page fragment by view
 * id when constructed. unbind undoes that.
 */
package com.pelsavo.novel.ui.book.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsavo.novel.R;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Copies the views with these ids into the fragment's fields. unbind() sets them back to null. */
public class ScrollPageFragment_ViewBinding implements Unbinder {
  public ScrollPageFragment target;

  @UiThread
  public ScrollPageFragment_ViewBinding(ScrollPageFragment target, View source) {
    this.target = target;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type. The quoted field name is only used in that error message, so a layout change fails
    // here instead of later.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.scroll_page_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.scroll_page_refresh_view, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.netWorkErrorView = Utils.findRequiredViewAsType(source, R.id.sernetwo_view, "field 'netWorkErrorView'", NetWorkErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScrollPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the check above and throws. It
    // does not silently run again.
    this.target = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.netWorkErrorView = null;
  }
}
