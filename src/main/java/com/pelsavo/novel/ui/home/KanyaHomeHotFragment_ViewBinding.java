/*
 * Fills the fragment's three @BindView fields by looking up each id in the source view and casting
 * it to the field type, failing with the field name if a view is absent. unbind nulls those fields
 * and throws if called a second time.
 */
package com.pelsavo.novel.ui.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelsavo.novel.R;

public class KanyaHomeHotFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    public KanyaHomeHotFragment target;

    @UiThread
    public KanyaHomeHotFragment_ViewBinding(KanyaHomeHotFragment target, View source) {
        this.target = target;

        target.classicsHeader = Utils.findRequiredViewAsType(source, R.id.homehead_view, "field 'classicsHeader'", ClassicsHeader.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_hot_recycler, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.home_hot_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KanyaHomeHotFragment target = this.target;
        // Thrown when unbind has already run once for this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.classicsHeader = null;
        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
