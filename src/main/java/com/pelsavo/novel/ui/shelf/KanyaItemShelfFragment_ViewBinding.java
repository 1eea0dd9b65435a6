/*
 * Binds the fragment's refresh layout, header and list to its fields by view id, failing with a
 * message naming the field if a view is missing or has the wrong type. unbind nulls the fields
 * again.
 */
package com.pelsavo.novel.ui.shelf;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelsavo.novel.R;

public class KanyaItemShelfFragment_ViewBinding implements Unbinder {

    public KanyaItemShelfFragment target;

    @UiThread
    public KanyaItemShelfFragment_ViewBinding(KanyaItemShelfFragment target, View source) {
        this.target = target;

        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.shelf_refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.classicsHeader = Utils.findRequiredViewAsType(source, R.id.homehead_view, "field 'classicsHeader'", ClassicsHeader.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.shelf_buttom_recycleview, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        KanyaItemShelfFragment target = this.target;
        // target is cleared before the fields are nulled, so a second unbind call finds it null
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.smartRefreshLayout = null;
        target.classicsHeader = null;
        target.recyclerView = null;
    }
}
