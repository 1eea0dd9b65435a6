/*
 * Links AuthorActivity's annotated view fields to the views of its layout and clears them again.
 * The one-argument constructor searches the activity window's decor view; the other searches any
 * given root. unbind nulls the target and every bound field, and a second call throws.
 */
package com.pelsavo.novel.ui.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.pelsavo.novel.R;

public class AuthorActivity_ViewBinding implements Unbinder {
  public AuthorActivity target;

  @UiThread
  public AuthorActivity_ViewBinding(AuthorActivity target) {
    // The decor view is the search root, so the activity's layout must already be set when binding
    // happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorActivity_ViewBinding(AuthorActivity target, View source) {
    this.target = target;

    // Each lookup throws if no view with this id exists or it has another type; the quoted field
    // name is used in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.author_recycleview, "field 'recyclerView'", RecyclerView.class);
    target.fhIv = Utils.findRequiredViewAsType(source, R.id.author_return_iv, "field 'fhIv'", ImageView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.author_iv, "field 'iv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.author_name_tv, "field 'nameTv'", TextView.class);
    target.desTv = Utils.findRequiredViewAsType(source, R.id.author_des_tv, "field 'desTv'", TextView.class);
    target.bgIv = Utils.findRequiredViewAsType(source, R.id.author_bg_iv, "field 'bgIv'", ImageView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.author_num_tv, "field 'numTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorActivity target = this.target;
    // The target is nulled on the first call, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views after unbinding.
    target.recyclerView = null;
    target.fhIv = null;
    target.iv = null;
    target.nameTv = null;
    target.desTv = null;
    target.bgIv = null;
    target.numTv = null;
  }
}
