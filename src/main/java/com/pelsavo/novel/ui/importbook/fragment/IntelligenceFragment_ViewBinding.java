/*
 * Binds the five view fields of IntelligenceFragment from an inflated layout and clears them again
 * on unbind.
 */
package com.pelsavo.novel.ui.importbook.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.pelsavo.novel.R;
import com.pelsavo.novel.customview.importbook.ScanLoadingView;
import com.pelsavo.novel.customview.importbook.ScanLocalButtomView;

public class IntelligenceFragment_ViewBinding implements Unbinder {
  public IntelligenceFragment target;

  @UiThread
  public IntelligenceFragment_ViewBinding(IntelligenceFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.intellingence_list_view, "field 'recyclerView'", RecyclerView.class);
    target.localButtomView = Utils.findRequiredViewAsType(source, R.id.intellingence_buttom_view, "field 'localButtomView'", ScanLocalButtomView.class);
    target.tipIv = Utils.findRequiredViewAsType(source, R.id.intellingence_tip_iv, "field 'tipIv'", ImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.scan_loading_view, "field 'loadingView'", ScanLoadingView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IntelligenceFragment target = this.target;
    // A second unbind throws, because target is set to null here on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields lets the destroyed views be released; code that runs later
    // must check for null, as loadFileList does for the loading and empty views.
    target.recyclerView = null;
    target.localButtomView = null;
    target.tipIv = null;
    target.loadingView = null;
    target.mEmptyView = null;
  }
}
