/*
 * Binds the views of the ranking fragment. The constructor looks up the list, refresh layout and
 * header by id, fails if any of them is missing or of the wrong type, and stores them in the
 * fragment's fields. unbind clears those fields again so they no longer point at views.
 */
package com.pelsavo.novel.ui.classify.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelsavo.novel.R;

public class ClassifyRankItemFragment_ViewBinding implements Unbinder {
  private ClassifyRankItemFragment target;

  @UiThread
  public ClassifyRankItemFragment_ViewBinding(ClassifyRankItemFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_classify_rank, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_classify_rank, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.classicsHeader = Utils.findRequiredViewAsType(source, R.id.refresh_dead_classify_rank, "field 'classicsHeader'", ClassicsHeader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyRankItemFragment target = this.target;
    // A second call to unbind throws because the target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.classicsHeader = null;
  }
}
