/*
 * Base activity that, after the parent's onCreate, sets the layout, binds views with ButterKnife
 * and only then calls initView. Loading can be shown two ways: as a ProgressDialog reused across
 * calls, or as a spinner frame that absorbs touches. The spinner frame and a caller-supplied error
 * view are both added full-size to android.R.id.content and hidden by detaching them from their
 * parent. complete() hides both forms of loading. onDestroy dismisses the dialog and releases the
 * bindings before the parent's teardown.
 */
package com.renlemex.common.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.fm.kanya.statusbar.StatusBarUtils;
import com.renlemex.base.activity.BaseMvpActivity;
import com.renlemex.base.mvp.BaseContract;
import com.renlemex.base.mvp.BasePresenter;
import com.renlemex.base.util.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: sets the layout of getLayoutId(), binds its views through the
 * screen's _ViewBinding, creates the presenter and then calls initView(Bundle). Offers a loading
 * dialog, a loading view and an error view laid over the content.
 */
public abstract class BaseAppActivity<V, P extends BasePresenter<V>> extends BaseMvpActivity<V, P>
        implements BaseContract.BaseView {
    /**
     * Kept from onCreate so the bindings can be released in onDestroy.
     */
    private Unbinder unbinder;
    private ProgressDialog loadDialog;
    /**
     * Built lazily once and reused; hideLoadingView detaches it but keeps it.
     */
    private View loadingView;
    /**
     * The last view passed to showErrorView, which may be null.
     */
    private View errorView;

    public abstract int getLayoutId();

    /** Called once the layout is set, the views are bound and the presenter exists. */
    public abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is required: binding needs the views from the layout, and initView needs both
        // the layout and the bindings.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    public void initStatusBar() {
        StatusBarUtils.setStatusBarMode(this, true);
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void complete() {
        hideLoading();
        hideLoadingView();
    }

    @Override
    public void showError(String msg) {
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.getInstance().show(this, msg);
        }
    }

    public void showLoadDialog(String msg) {
        // Does nothing while the activity is finishing, so no dialog is opened on a screen that is
        // going away.
        if (isFinishing()) {
            return;
        }
        if (loadDialog == null) {
            loadDialog = new ProgressDialog(this);
            // A touch outside does not close the dialog; the back key still can, because dialogs
            // are cancelable by default.
            loadDialog.setCanceledOnTouchOutside(false);
        }
        // The message is set even when the dialog is already showing, so repeated calls only
        // relabel the one dialog.
        loadDialog.setMessage(msg);
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    public void dismissLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    public void showLoading() {
        // A null message gives a spinner with no text.
        showLoadDialog(null);
    }

    public void hideLoading() {
        dismissLoadDialog();
    }

    /** A progress spinner laid over the content, until hideLoadingView(). */
    public void showLoadingView() {
        if (loadingView == null) {
            ProgressBar bar = new ProgressBar(this);
            FrameLayout frame = new FrameLayout(this);
            // The clickable frame takes the touches, so the content under it can't be tapped while
            // loading.
            frame.setClickable(true);
            frame.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingView = frame;
        }
        addOverContent(loadingView);
    }

    public void hideLoadingView() {
        removeFromParent(loadingView);
    }

    /** Lays the error view over the content; a click on it removes it and calls retry. */
    public void showErrorView(View view, final View.OnClickListener retry) {
        // Any earlier error view is removed first, so at most one is shown; a null view only
        // clears it.
        hideErrorView();
        errorView = view;
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is removed before retry runs, so retry can show a new error view or a
                // loading view.
                hideErrorView();
                if (retry != null) {
                    retry.onClick(v);
                }
            }
        });
        addOverContent(view);
    }

    public void hideErrorView() {
        removeFromParent(errorView);
    }

    private void addOverContent(View view) {
        // Detaching first lets a repeated show re-add the same view on top instead of throwing,
        // because addView rejects a view that already has a parent.
        removeFromParent(view);
        ViewGroup content = findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static void removeFromParent(View view) {
        // A null or already detached view is ignored.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before teardown so it does not outlive the activity's window.
        dismissLoadDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
