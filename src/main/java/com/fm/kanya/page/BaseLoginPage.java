/*
 * Builds a page with a shared title bar and leaves the body to subclasses. createView inflates a
 * container layout, nests the subclass layout from getLayoutId inside it and installs the result
 * as the activity's content. It then wires the title bar and only after that calls onPageReady, so
 * subclasses should reach views from onPageReady on. Clicks come back through onClick: the left
 * button finishes the page unless interceptLeftClick returns true, the right button goes to
 * onRightButtonClick, and any other view goes to onOtherClick.
 */
package com.fm.kanya.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fm.kanya.handler.FileUtils2;
import com.fm.kanya.handler.JsonParser;
import com.fm.kanya.log.Logger;
import com.fm.kanya.app.AppContext;
import com.fm.kanya.base.BasePageFragment;

public abstract class BaseLoginPage extends BasePageFragment  implements View.OnClickListener {
    public ImageView leftButton;

    public ImageView rightButton;

    public TextView titleText;
    public JsonParser viewHelper;


    public RelativeLayout titleBarContainer;
    public ViewGroup pageContent;
    public ViewGroup contentView;

    /**
     * Filled in by configure before the bar is drawn; the defaults show the left button, hide the
     * right one and set no title. title is a string resource name that is looked up, not display
     * text.
     */
    public class TitleBarConfig {
        public boolean showLeft = true;
        public boolean showRight = false;
        public String title;
    }

    public abstract void configure(TitleBarConfig config);

    public void onRightButtonClick() {

    }

    public abstract void onPageReady();

    public void onOtherClick(View v) {

    }

    public abstract int getLayoutId();

    /**
     * Returning true stops the left button from finishing the page, and the subclass then decides
     * how the page closes.
     */
    public boolean interceptLeftClick() {
        return false;
    }

    /**
     * Called from createView after setContentView. A hidden right button uses INVISIBLE and keeps
     * its space in the bar, while a hidden left button uses GONE and takes no space.
     */
    private void setupTitleBar(Context context) {
        TitleBarConfig config = new TitleBarConfig();
        this.configure(config);
        this.titleBarContainer = this.findView("sec_verify_title_bar_container");
        this.leftButton = this.findView("sec_verify_title_bar_left");
        this.leftButton.setOnClickListener(this);
        this.rightButton = this.findView("sec_verify_title_bar_right");
        this.rightButton.setOnClickListener(this);
        this.titleText = this.findView("sec_verify_title_bar_center");
        if (config.showLeft) {
            this.leftButton.setVisibility(View.VISIBLE);
        } else {
            this.leftButton.setVisibility(View.GONE);
        }
        if (config.showRight) {
            this.rightButton.setVisibility(View.VISIBLE);
        } else {
            this.rightButton.setVisibility(View.INVISIBLE);
        }
        // The title is set only when the name resolves to a positive resource id; otherwise the
        // text from the layout stays.
        if (!TextUtils.isEmpty(config.title)) {
            int resId = FileUtils2.getStringResId(context, config.title);
            if (resId > 0) {
                this.titleText.setText(resId);
            }
        }

    }

    @Override
    public void createView() {
        Context context = this.getContext();
        // A fragment detached from its activity has no context, so the application context from
        // AppContext is used and inflation can still go on.
        if (context == null) {
            Logger.getInstance().log("[SecVerify] ==>%s", "getContext is null,maybe fragment detach from activity");
            context =  AppContext.getContext();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        this.contentView = (ViewGroup) inflater.inflate(FileUtils2.getLayoutResId(context, "sec_verify_container"), null);
        int resId = getLayoutId();
        // A zero or negative id means the subclass has no body layout, and only the container is
        // shown.
        if (resId > 0) {
            this.pageContent = (ViewGroup) inflater.inflate(resId, null);
            // -1 by -1 is MATCH_PARENT in both directions, so the body fills the container.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            this.contentView.addView(pageContent, params);
        }
        this.activity.setContentView(this.contentView);
        this.setupTitleBar(context);
        this.onPageReady();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        // leftButton and rightButton are only assigned in setupTitleBar, so this comparison relies
        // on createView having run.
        if (id == leftButton.getId()) {
            boolean flag = this.interceptLeftClick();
            if (!flag) {
                this.finish();
            }
        } else if (id == rightButton.getId()) {
            this.onRightButtonClick();
        } else {
            this.onOtherClick(v);
        }

    }
}
