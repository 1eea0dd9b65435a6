/*
 * Shows a coupon notice built in code: three text lines and a use button in a white, horizontally
 * centred column. setData copies the new coupon's title, tip and name into the texts. The button
 * dismisses the dialog and then sends the activity to the members web page.
 */
package com.fm.kanya.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlemex.common.RouteHelper;
import com.renlemex.mine.api.QqjCheckCouponApi;

/** Tells of a new coupon (title, tip, name); its button opens the membership page where it is used. */
public class CouponDialog extends Dialog {
    public TextView titleView;
    public TextView tipView;
    public TextView nameView;

    public CouponDialog(final Activity activity, int style) {
        super(activity, style);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(0xFFFFFFFF);
        // Raw pixels, not converted from dp.
        root.setPadding(48, 48, 48, 48);
        titleView = new TextView(activity);
        tipView = new TextView(activity);
        nameView = new TextView(activity);
        Button use = new Button(activity);
        use.setText("去使用");
        use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the members page is opened from the same activity.
                dismiss();
                RouteHelper.jumpWeb(activity, RouteHelper.WebPageType.MEMBERS);
            }
        });
        root.addView(titleView);
        root.addView(tipView);
        root.addView(nameView);
        root.addView(use);
        setContentView(root);
    }

    public void setData(QqjCheckCouponApi.Data data) {
        // Null data, or data without a new coupon, leaves whatever text the views already hold.
        if (data == null || data.newCoupon == null) return;
        titleView.setText(data.newCoupon.title);
        tipView.setText(data.newCoupon.tip);
        nameView.setText(data.newCoupon.name);
    }
}
