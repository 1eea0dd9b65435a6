/*
 * Reads the play_listen_book flag on each loadType call. The first time the flag is set, it adds
 * one floating label to the activity's content frame. After that it only changes the label's
 * visibility, and the label stays attached once created.
 */
package com.pelsavo.novel.utils.home;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renlemex.common.RouteHelper;
import com.renlemex.common.utils.AppReadFiled;

/**
 * The main screen's floating area: while a book is being listened to ("play_listen_book"), a
 * "正在收听" mark over the tabs except mine (3) that opens the listening screen.
 */
public class HomeFloatHelper {
    private final Activity activity;
    private TextView floatView;

    public HomeFloatHelper(Activity activity) {
        this.activity = activity;
    }

    public void loadType(int tab) {
        boolean playing = AppReadFiled.getInstance().getBoolean(activity, "play_listen_book");
        // Built at most once per helper, and never while the flag is false.
        if (floatView == null && playing) {
            floatView = new TextView(activity);
            floatView.setText("正在收听");
            floatView.setBackgroundColor(Color.rgb(0xfe, 0x70, 0x33));
            floatView.setTextColor(Color.WHITE);
            floatView.setPadding(24, 16, 24, 16);
            floatView.setOnClickListener(v -> RouteHelper.jumpPage(RouteHelper.RoutePath.PATH_LISTEN_BOOK));
            FrameLayout content = activity.findViewById(android.R.id.content);
            // -2 is wrap_content for both sides; END|CENTER_VERTICAL pins the label to the middle
            // of the right edge.
            content.addView(floatView, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        // Example: playing on tab 0 shows it; playing on tab 3, or not playing, hides it.
        if (floatView != null) floatView.setVisibility(playing && tab != 3 ? View.VISIBLE : View.GONE);
    }
}
