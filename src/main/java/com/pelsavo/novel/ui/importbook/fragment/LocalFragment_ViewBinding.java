/*
 * Wires the views of a LocalFragment layout into its fields and clears them again, following the
 * Butter Knife Unbinder contract: the constructor looks up each required view under the source
 * view and stores it on the target, and unbind releases the same five fields.
 */
package com.pelsavo.novel.ui.importbook.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.pelsavo.novel.R;
import com.pelsavo.novel.customview.importbook.ScanLocalButtomView;
import com.pelsavo.novel.customview.lfilepickerlibrary.widget.EmptyRecyclerView;

public class LocalFragment_ViewBinding implements Unbinder {
  public LocalFragment target;

  @UiThread
  public LocalFragment_ViewBinding(LocalFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted field
    // name appears in that error.
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'mRecylerView'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mTvPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'mTvPath'", TextView.class);
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvBack'", TextView.class);
    target.buttomView = Utils.findRequiredViewAsType(source, R.id.btn_addbook, "field 'buttomView'", ScanLocalButtomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalFragment target = this.target;
    // A second unbind call fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecylerView = null;
    target.mEmptyView = null;
    target.mTvPath = null;
    target.mTvBack = null;
    target.buttomView = null;
  }
}
