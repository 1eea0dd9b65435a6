package com.renlemex.base.mvp;

import android.content.Context;

/**
 * Holds the view and context of a screen between attachView and detachView. Callbacks check
 * mView for null, as a response can arrive after the screen is gone.
 */
public class BasePresenter<V> implements BaseContract.BasePresenter<V> {
    public V mView;
    public Context mContext;

    @Override
    public void attachView(Context context, V view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
