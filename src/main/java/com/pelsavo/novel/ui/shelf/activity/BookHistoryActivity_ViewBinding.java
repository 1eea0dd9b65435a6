/*
 * Binds seven views of the history activity to its fields by id. The one-argument constructor uses
 * the window's decor view as the root for these lookups. unbind clears the held target first and
 * then nulls every bound field.
 */
package com.pelsavo.novel.ui.shelf.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.pelsavo.novel.R;

public class BookHistoryActivity_ViewBinding implements Unbinder {
  public BookHistoryActivity target;

  @UiThread
  public BookHistoryActivity_ViewBinding(BookHistoryActivity activity) {
    // The decor view is the root of the whole window, so the lookups reach every view in the
    // content layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public BookHistoryActivity_ViewBinding(BookHistoryActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or the view has a different type, so a
    // layout without any of these views fails when binding rather than later at use.
    target.delTv = Utils.findRequiredViewAsType(source, R.id.bookhistory_del_tv, "field 'delTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.bookhistory_title_tv, "field 'titleTv'", TextView.class);
    target.clearTv = Utils.findRequiredViewAsType(source, R.id.bookhistory_clear_tv, "field 'clearTv'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.bookhistory_back_iv, "field 'backIv'", ImageView.class);
    target.manageTv = Utils.findRequiredViewAsType(source, R.id.bookhistory_manager_tv, "field 'manageTv'", TextView.class);
    target.delLay = Utils.findRequiredViewAsType(source, R.id.bookhistory_del_lay, "field 'delLay'", LinearLayout.class);
    target.nodatLay = Utils.findRequiredViewAsType(source, R.id.hoistory_nodata_lay, "field 'nodatLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookHistoryActivity target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw instead of running
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delTv = null;
    target.titleTv = null;
    target.clearTv = null;
    target.backIv = null;
    target.manageTv = null;
    target.delLay = null;
    target.nodatLay = null;
  }
}
