package com.fm.kanya.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renlemex.base.factory.PresenterFactory;
import com.renlemex.base.mvp.BaseContract;
import com.renlemex.base.mvp.BasePresenter;
import com.renlemex.base.util.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the MVP fragments: inflates getLayoutId() into rootView, binds its views through the
 * fragment's _ViewBinding, creates the presenter named by @CreatePresenter on getFragmentClass(),
 * then calls initView(). lazyLoad() runs once, the first time the fragment is visible.
 * Loading, error and empty views are laid over the layout.
 */
public abstract class MvpFragment<V, P extends BasePresenter<V>> extends Fragment implements BaseContract.BaseView {
    public View rootView;
    public Context mContext;
    /** The state layer over the layout that shows the error or empty view; hidden when empty. */
    public FrameLayout errorView;
    private FrameLayout container;
    private View loadingView;
    private ProgressDialog loadDialog;
    private P mPresenter;
    private Unbinder unbinder;
    private boolean viewReady;
    private boolean loaded;

    public abstract int getLayoutId();

    /** The class that carries @CreatePresenter. */
    public abstract Class getFragmentClass();

    /** Called when the layout is inflated and bound and the presenter exists. */
    public void initView() {
    }

    /** Called once, when the fragment is first visible. */
    public void lazyLoad() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = PresenterFactory.create(getFragmentClass(), mContext, (V) this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        container = new FrameLayout(inflater.getContext());
        rootView = inflater.inflate(getLayoutId(), container, false);
        container.addView(rootView);
        errorView = new FrameLayout(container.getContext());
        errorView.setClickable(true);
        errorView.setVisibility(View.GONE);
        container.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this, rootView);
        return container;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        if (!loaded && viewReady && isResumed() && !isHidden() && getUserVisibleHint()) {
            loaded = true;
            lazyLoad();
        }
    }

    public P getPresenter() {
        return mPresenter;
    }

    public Context getApplicationContext() {
        return mContext == null ? null : mContext.getApplicationContext();
    }

    public <T extends View> T findView(int id) {
        return rootView == null ? null : rootView.<T>findViewById(id);
    }

    @Override
    public void complete() {
        hideLoading();
    }

    @Override
    public void showError(String msg) {
        if (mContext != null && !TextUtils.isEmpty(msg)) {
            ToastUtils.getInstance().show(mContext, msg);
        }
    }

    public void showLoading() {
        if (container == null) {
            return;
        }
        initStatusView();
        addOver(loadingView);
    }

    public void hideLoading() {
        removeFromParent(loadingView);
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * Shows the view (an error or empty view) in errorView, the state layer over the layout; with
     * retry, a click on it hides the layer and calls retry.
     */
    public void showErrorView(View view, final View.OnClickListener retry) {
        if (errorView == null) {
            return;
        }
        errorView.removeAllViews();
        if (view != null) {
            removeFromParent(view);
            errorView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (retry != null) {
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorView();
                    retry.onClick(v);
                }
            });
        } else {
            errorView.setOnClickListener(null);
        }
        errorView.setVisibility(View.VISIBLE);
        errorView.bringToFront();
    }

    public void showErrorView(View view) {
        showErrorView(view, null);
    }

    public void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            errorView.removeAllViews();
        }
    }

    public void showEmptyView(View view) {
        showErrorView(view, null);
    }

    /** Takes away the loading, error and empty views and shows the layout. */
    public void showContent() {
        hideLoading();
        hideErrorView();
    }

    /** Back to the plain layout before a (re)load. */
    public void resetState() {
        showContent();
    }

    /** Makes the loading view ready before the first showLoading(). */
    public void initStatusView() {
        if (loadingView == null && container != null) {
            FrameLayout frame = new FrameLayout(container.getContext());
            frame.setClickable(true);
            frame.addView(new ProgressBar(container.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingView = frame;
        }
    }

    /** A loading dialog with a message, closed by hideLoading(). */
    public void showLoading(String msg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadDialog == null) {
            loadDialog = new ProgressDialog(getActivity());
            loadDialog.setCanceledOnTouchOutside(false);
        }
        loadDialog.setMessage(msg);
        loadDialog.show();
    }

    // other names the screens use for the same calls
    public void showLoadingView() { showLoading(); }

    public void dismissLoading() { hideLoading(); }

    public void dismissLoadingDialog() { hideLoading(); }

    /** Takes the state layer away (loading and error), as after a good answer. */
    public void hideProgress() { showContent(); }

    public void showContentView() { showContent(); }

    public void setErrorView(View view) { showErrorView(view, null); }

    public void setErrorView(View view, View.OnClickListener retry) { showErrorView(view, retry); }

    public void showStateView(View view) { showErrorView(view, null); }

    public void showStateView(View view, View.OnClickListener retry) { showErrorView(view, retry); }

    public void hideStateView() { hideErrorView(); }

    private void addOver(View view) {
        if (container == null || view == null) {
            return;
        }
        removeFromParent(view);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
