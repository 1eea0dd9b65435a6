package com.fm.kanya.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fm.kanya.onekey.VerifyPageHandler;
import com.fm.kanya.verify2.NetworkUtils2;

/**
 * A carrier login page's body: the masked number its handler holds, a login button (the handler
 * requests the login token) and an "other way" button (the handler reports 6119152).
 */
public class OperatorPageView extends LinearLayout {
    public final TextView number;

    public OperatorPageView(Context context, final VerifyPageHandler handler) {
        super(context);
        setOrientation(VERTICAL);
        number = new TextView(context);
        number.setText(handler.getOperator());
        addView(number);
        Button login = new Button(context);
        login.setText(NetworkUtils2.getString("sec_verify_login", "Login"));
        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.releaseAuthPage();
            }
        });
        addView(login);
        Button other = new Button(context);
        other.setText(NetworkUtils2.getString("other_way_login", "other way login"));
        other.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.openAuthPage();
            }
        });
        addView(other);
    }
}
