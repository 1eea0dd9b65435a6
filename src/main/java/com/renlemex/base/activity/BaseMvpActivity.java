package com.renlemex.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renlemex.base.factory.PresenterFactory;
import com.renlemex.base.mvp.BasePresenter;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

/**
 * Activity that creates the presenter named by its class's @CreatePresenter, attaches itself as
 * the view and detaches it when destroyed.
 */
public abstract class BaseMvpActivity<V, P extends BasePresenter<V>> extends RxAppCompatActivity {
    private P mPresenter;

    /** The class that carries @CreatePresenter. */
    public abstract Class getActivityClass();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Autowired fields from the extras (ARouter's generated injectors).
        ARouter.getInstance().inject(this);
        mPresenter = PresenterFactory.create(getActivityClass(), this, (V) this);
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
