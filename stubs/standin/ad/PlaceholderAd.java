/*
 * Part of the ad-network stand-ins (Pangle, GroMore, Kuaishou, Baidu), which no registry here
 * serves: the one plain placeholder ad that each of their loads answers with.
 */
package standin.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The placeholder ad: a solid block with the word "Ad", sized as the slot asks (dp), and a close
 * mark. onShown runs when it is attached to a window, onClick on a tap, onClose on the mark.
 */
public class PlaceholderAd extends FrameLayout {
    public Runnable onShown;
    public Runnable onClick;
    public Runnable onClose;
    public final TextView closeMark;

    public PlaceholderAd(Context context, float widthDp, float heightDp) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(widthDp > 0 ? (int) (widthDp * density) : LayoutParams.MATCH_PARENT,
                heightDp > 0 ? (int) (heightDp * density) : LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.rgb(0x44, 0x66, 0x99));
        TextView word = new TextView(context);
        word.setText("Ad");
        word.setTextColor(Color.WHITE);
        addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        closeMark = new TextView(context);
        closeMark.setText("×");
        closeMark.setTextColor(Color.WHITE);
        addView(closeMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) onClick.run();
            }
        });
        closeMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClose != null) onClose.run();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onShown != null) onShown.run();
    }
}
