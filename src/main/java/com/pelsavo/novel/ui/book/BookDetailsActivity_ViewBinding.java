/*
 * Binds BookDetailsActivity's nineteen view fields by id from a root view, and clears them in
 * unbind. Construction looks up every field at once, so the layout must contain each id with the
 * matching view class. unbind nulls all of them and the target reference, and works only once.
 */
package com.pelsavo.novel.ui.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pelsavo.novel.R;
import com.pelsavo.novel.customview.book.XuLineView;
import com.pelsavo.novel.customview.book.read.ReadCataView;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Copies BookDetailsActivity's views into its fields, and unbind() clears them again.
 */
public class BookDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind detect that it is repeating.
   */
  public BookDetailsActivity target;

  @UiThread
  public BookDetailsActivity_ViewBinding(BookDetailsActivity target) {
    // This form searches the window's decor view, so it must run after the activity's content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDetailsActivity_ViewBinding(BookDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another class, and the
    // quoted field description appears in the message. A layout without book_deatial_auth_tv stops
    // the binding here.
    target.authTv = Utils.findRequiredViewAsType(source, R.id.book_deatial_auth_tv, "field 'authTv'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.book_deatial_return_iv, "field 'backIv'", ImageView.class);
    target.looknumberTv = Utils.findRequiredViewAsType(source, R.id.book_deatial_looknumber_tv, "field 'looknumberTv'", TextView.class);
    target.lianzhaiTv = Utils.findRequiredViewAsType(source, R.id.book_deatial_newtxt_tv, "field 'lianzhaiTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.book_deatial_name_tv, "field 'nameTv'", TextView.class);
    target.pingfenTv = Utils.findRequiredViewAsType(source, R.id.bookdeatial_pingfen_tv, "field 'pingfenTv'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.book_deatial_scrollview1, "field 'scrollView'", NestedScrollView.class);
    target.desTv = Utils.findRequiredViewAsType(source, R.id.book_deatial_des_tv, "field 'desTv'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.book_deatial_iv, "field 'imageView'", ImageView.class);
    target.tagCloudLayout = Utils.findRequiredViewAsType(source, R.id.book_deatial_taglay, "field 'tagCloudLayout'", TagFlowLayout.class);
    target.authIv = Utils.findRequiredViewAsType(source, R.id.book_deatial_auth_iv, "field 'authIv'", ImageView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.bookdeatial_dl_slide, "field 'drawerLayout'", DrawerLayout.class);
    target.readCataView = Utils.findRequiredViewAsType(source, R.id.read_cata_view1, "field 'readCataView'", ReadCataView.class);
    target.bgLay = Utils.findRequiredViewAsType(source, R.id.bookdeatial_bg_layout, "field 'bgLay'", RelativeLayout.class);
    target.zuohuaLay = Utils.findRequiredViewAsType(source, R.id.bookdeatial_zuohua_lay, "field 'zuohuaLay'", ImageView.class);
    target.topLay = Utils.findRequiredViewAsType(source, R.id.lay_top_book_detail, "field 'topLay'", LinearLayout.class);
    target.tvLook = Utils.findRequiredViewAsType(source, R.id.book_deatial_looknumber_tv2, "field 'tvLook'", TextView.class);
    target.tvPing = Utils.findRequiredViewAsType(source, R.id.bookdeatial_pingfen_tv2, "field 'tvPing'", TextView.class);
    target.xuview = Utils.findRequiredViewAsType(source, R.id.boodeatial_xuline_view, "field 'xuview'", XuLineView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailsActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds these views after unbind.
    target.authTv = null;
    target.backIv = null;
    target.looknumberTv = null;
    target.lianzhaiTv = null;
    target.nameTv = null;
    target.pingfenTv = null;
    target.scrollView = null;
    target.desTv = null;
    target.imageView = null;
    target.tagCloudLayout = null;
    target.authIv = null;
    target.drawerLayout = null;
    target.readCataView = null;
    target.bgLay = null;
    target.zuohuaLay = null;
    target.topLay = null;
    target.tvLook = null;
    target.tvPing = null;
    target.xuview = null;
  }
}
