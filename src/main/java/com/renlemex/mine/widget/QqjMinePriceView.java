/*
 * Compound view that inflates a money panel showing a gold score and a cash balance, each with its
 * own title and unit labels. Every constructor stores the context and calls initViews, which binds
 * the child views, applies the FontUtil typeface to both amounts and wires the panel click. That
 * click opens the income web page for a logged-in user and otherwise routes to the login page.
 * Callers then style the panel with setTextColors and fill it with resetValues or bindUserInfo.
 */
package com.renlemex.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fm.kanya.util.FontUtil;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.bean.UserInfoBean;
import com.renlemex.mine.R;

public class QqjMinePriceView extends RelativeLayout {

    public Context context;
    public TextView goldTextView;
    public TextView cashTextView;
    public TextView goldUnitTextView;
    public TextView cashUnitTextView;

    public TextView goldTitleTextView;
    public TextView cashTitleTextView;

    public ConstraintLayout moneyLayout;

    public QqjMinePriceView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public QqjMinePriceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public QqjMinePriceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's views to this view, so the
        // findViewById calls below search this panel.
        LayoutInflater.from(context).inflate(R.layout.qqj_mine_money_item_layout, this);
        goldTextView = findViewById(R.id.user_money_gold_tv);
        goldTitleTextView = findViewById(R.id.user_money_gold_title_tv);
        cashTitleTextView = findViewById(R.id.user_money_cash_title_tv);
        goldUnitTextView = findViewById(R.id.user_money_gold_unit_tv);
        cashUnitTextView = findViewById(R.id.user_money_cash_unit_tv);

        FontUtil.setTypeface(context,goldTextView);
        cashTextView = findViewById(R.id.user_money_cash_tv);
        // The cash amount is bound first so the typeface is applied to a looked-up view.
        FontUtil.setTypeface(context,cashTextView);
        moneyLayout = findViewById(R.id.user_money_layout);
        moneyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ensureLoggedIn both checks login and redirects to login when needed, so the
                // income page opens only for logged-in users.
                if (ensureLoggedIn()) {
                    RouteHelper.jumpWeb(context, RouteHelper.WebPageType.MY_INCOME);
                }
            }
        });
    }

    /**
     * A value of 0 means "leave unchanged" for that group; for example, setTextColors(0, c)
     * recolors only the two titles. As a result, the fully transparent color 0 can't be applied
     * through this method.
     */
    public void setTextColors(int priceColor, int tvColor) {
        if (priceColor != 0) {
            goldTextView.setTextColor(priceColor);
            goldUnitTextView.setTextColor(priceColor);
            cashTextView.setTextColor(priceColor);
            cashUnitTextView.setTextColor(priceColor);
        }
        if (tvColor != 0) {
            goldTitleTextView.setTextColor(tvColor);
            cashTitleTextView.setTextColor(tvColor);
        }
    }

    public void resetValues(){
        goldTextView.setText("0");
        cashTextView.setText("0.00");
    }

    public void bindUserInfo(UserInfoBean infoBean) {
        // Money is compared with the exact string "0.00", so a score of 0 with money "0" takes the
        // else branch and shows "0" and "0".
        if (infoBean.getScore() == 0 && infoBean.getMoney().equals("0.00")){
            goldTextView.setText("0");
            cashTextView.setText("0.00");
        }else {
            goldTextView.setText(String.valueOf(infoBean.getScore()));
            String money = infoBean.getMoney();
            cashTextView.setText(money);
        }
    }

    private boolean ensureLoggedIn() {
        // The application context is used for the login lookup rather than the view's own context.
        boolean login = UserInfoHelper.getInstance().isLogin(context.getApplicationContext());
        if (!login) {
            // Redirects to the login route; the caller still receives false and skips its action.
            RouteHelper.jumpPage("/qqjlogin/login");
        }
        return login;
    }
}
