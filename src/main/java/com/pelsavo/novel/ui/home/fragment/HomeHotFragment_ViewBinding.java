/*
 * Ties a HomeHotFragment's header, list and refresh-layout fields to the views found by id under a
 * source view, and nulls them again later. The constructor must run before unbind, and unbind may
 * run only once: the target field is the state both share, so a second call finds it null and
 * throws.
 */
package com.pelsavo.novel.ui.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelsavo.novel.R;

/**
 * The binding of HomeHotFragment's @BindView fields (none came with it): header, list and refresh
 * layout by view id, cleared again in unbind.
 */
public class HomeHotFragment_ViewBinding implements Unbinder {
    public HomeHotFragment target;

    @UiThread
    public HomeHotFragment_ViewBinding(HomeHotFragment target, View source) {
        this.target = target;

        // If the id is missing or the view has another type, the lookup fails, and its error names
        // the quoted field.
        target.classicsHeader = Utils.findRequiredViewAsType(source, R.id.homehead_view, "field 'classicsHeader'", ClassicsHeader.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_hot_recycler, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.home_hot_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeHotFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared first, so a repeated unbind stops at the check above.
        this.target = null;

        // Once these are nulled, the fragment no longer holds the views.
        target.classicsHeader = null;
        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
