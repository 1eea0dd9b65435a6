/*
 * Builds a white card in code from the coupon bean's title and amount, plus a button that closes
 * the dialog. type and config are only stored, as public fields that callers can read.
 */
package com.pelsavo.novel.customview.dialog.redbg;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.RedevPostConfig;
import com.pelsavo.novel.bean.user.GiveCouponBean;

/** Shows a given red envelope (title and amount) until closed. */
public class RedEnvelopesShowDialog extends AppCompatDialog {
    public final RedevPostConfig config;
    public final int type;

    public RedEnvelopesShowDialog(Activity activity, GiveCouponBean bean, int type, RedevPostConfig config) {
        super(activity, R.style.base_dialog);
        this.type = type;
        this.config = config;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(48, 48, 48, 48);
        TextView tv = new TextView(activity);
        // A null bean or title falls back to "红包", and a null amount adds nothing. For example,
        // title "新人红包" with amount 5 shows "新人红包 5", while a null bean shows just "红包".
        tv.setText((bean == null || bean.title == null ? "红包" : bean.title) + (bean == null || bean.amount == null ? "" : " " + bean.amount));
        Button close = new Button(activity);
        close.setText("收下");
        close.setOnClickListener(v -> dismiss());
        root.addView(tv);
        root.addView(close);
        setContentView(root);
    }
}
