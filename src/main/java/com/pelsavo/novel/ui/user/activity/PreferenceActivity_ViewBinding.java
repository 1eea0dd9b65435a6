/*
 * Binds the @BindView fields of PreferenceActivity to views and clears them again. The
 * one-argument constructor searches the activity's decor view. The two-argument one looks up each
 * id in source, requiring the view to exist and, for typed fields, to be of the given class.
 * unbind nulls the same eight fields and the target, so it can run only once.
 */
package com.pelsavo.novel.ui.user.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.renlemex.common.widget.CommonTitleView;
import com.pelsavo.novel.R;

public class PreferenceActivity_ViewBinding implements Unbinder {
  public PreferenceActivity target;

  @UiThread
  public PreferenceActivity_ViewBinding(PreferenceActivity target) {
    // The window's decor view holds the whole activity layout, so every bound id can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreferenceActivity_ViewBinding(PreferenceActivity target, View source) {
    this.target = target;

    target.commonTitleView = Utils.findRequiredViewAsType(source, R.id.preference_top_view, "field 'commonTitleView'", CommonTitleView.class);
    target.tvOver = Utils.findRequiredViewAsType(source, R.id.preference_over_tv, "field 'tvOver'", TextView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.pianhao_parent_layout, "field 'parentLayout'", RelativeLayout.class);
    target.childline = Utils.findRequiredView(source, R.id.pianhao_main_line, "field 'childline'");
    target.parentLayout2 = Utils.findRequiredViewAsType(source, R.id.pianhao_parent_layout2, "field 'parentLayout2'", RelativeLayout.class);
    target.childline2 = Utils.findRequiredView(source, R.id.pianhao_main_line2, "field 'childline2'");
    target.lineLay = Utils.findRequiredViewAsType(source, R.id.perence_line_lay, "field 'lineLay'", RelativeLayout.class);
    target.lineView = Utils.findRequiredView(source, R.id.preference_line_view, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PreferenceActivity target = this.target;
    // A second unbind fails here rather than clearing an activity that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitleView = null;
    target.tvOver = null;
    target.parentLayout = null;
    target.childline = null;
    target.parentLayout2 = null;
    target.childline2 = null;
    target.lineLay = null;
    target.lineView = null;
  }
}
