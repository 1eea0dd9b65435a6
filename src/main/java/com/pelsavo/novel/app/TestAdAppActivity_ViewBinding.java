/*
 * Wires the four view fields of TestAdAppActivity to the views with the matching ids, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as the search
 * root. findRequiredViewAsType fails, with the quoted field name in its message, when a view is
 * missing or of another type.
 */
package com.pelsavo.novel.app;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.pelsavo.novel.R;

public class TestAdAppActivity_ViewBinding implements Unbinder {
    public TestAdAppActivity target;

    @UiThread
    public TestAdAppActivity_ViewBinding(TestAdAppActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TestAdAppActivity_ViewBinding(TestAdAppActivity target, View source) {
        this.target = target;

        target.adid = Utils.findRequiredViewAsType(source, R.id.adid_texttv, "field 'adid'", TextView.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.test_ad_layout, "field 'frameLayout'", FrameLayout.class);
        target.frameLayout2 = Utils.findRequiredViewAsType(source, R.id.test_ad_layout2, "field 'frameLayout2'", RelativeLayout.class);
        target.ed = Utils.findRequiredViewAsType(source, R.id.test_ad_ed, "field 'ed'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TestAdAppActivity target = this.target;
        // Because target is nulled first, a second call to unbind throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adid = null;
        target.frameLayout = null;
        target.frameLayout2 = null;
        target.ed = null;
    }
}
