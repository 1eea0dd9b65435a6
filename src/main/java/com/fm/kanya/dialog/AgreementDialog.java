/*
 * Builds its whole layout in code: a title, a message, two link lines and agree and refuse buttons
 * in a vertical white panel. The dialog cannot be cancelled, so the user must press one of the
 * buttons. Both buttons dismiss first and then notify the callback if one is set. Each link logs a
 * click event and routes to the web page with its type number.
 */
package com.fm.kanya.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.renlemex.common.RouteHelper;
import com.renlemex.common.utils.EventHelper;

/**
 * First start: the user agreement and privacy policy (each opens in the web page), agreed or not.
 * Not agreeing hands on to onPrivacyClicked, which explains why agreeing is needed.
 */
public class AgreementDialog extends AppCompatDialog {

    public interface Callback {
        void onAgreed();

        void onPrivacyClicked();
    }

    /**
     * May stay null. Both button handlers check it, so a dialog without a callback just closes.
     */
    private Callback callback;

    public AgreementDialog(Context context, int theme) {
        super(context, theme);
        // Back presses and outside taps are ignored, so the only ways out are the two buttons.
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // setPadding takes raw pixels, so the 48 is not scaled by screen density.
        root.setPadding(48, 48, 48, 48);
        TextView title = new TextView(context);
        title.setText("用户协议和隐私政策");
        root.addView(title);
        TextView msg = new TextView(context);
        msg.setText("请阅读并同意《用户协议》和《隐私政策》后开始使用。");
        root.addView(msg);
        addLink(root, "《用户协议》", 1);
        addLink(root, "《隐私政策》", 2);
        Button agree = new Button(context);
        agree.setText("同意");
        agree.setOnClickListener(v -> {
            dismiss();
            if (callback != null) callback.onAgreed();
        });
        Button refuse = new Button(context);
        refuse.setText("不同意");
        // Refusing also dismisses the dialog and leaves any follow-up to onPrivacyClicked.
        refuse.setOnClickListener(v -> {
            dismiss();
            if (callback != null) callback.onPrivacyClicked();
        });
        root.addView(agree);
        root.addView(refuse);
        setContentView(root);
    }

    /**
     * A type of 1 picks the user-agreement event constant, and any other value picks the privacy
     * one. The same type is passed to the web route.
     */
    private void addLink(LinearLayout root, String text, int type) {
        TextView link = new TextView(getContext());
        link.setText(text);
        link.setTextColor(Color.BLUE);
        link.setOnClickListener((View v) -> {
            EventHelper.clickAgreementBtn(getContext(), type == 1 ? EventHelper.YH_XY : EventHelper.YS_ZC);
            RouteHelper.jumpPage(RouteHelper.RoutePath.PATH_WELFARE_WEB, type);
        });
        root.addView(link);
    }

    /**
     * The handlers read the field at click time, so a callback set after construction or after
     * show still takes effect.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
