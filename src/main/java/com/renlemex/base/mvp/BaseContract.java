package com.renlemex.base.mvp;

import android.content.Context;

/**
 * The base of every screen contract: a presenter is attached to its view and detached when the
 * screen goes; every view can end a request and show an error.
 */
public interface BaseContract {
    interface BasePresenter<T> {
        void attachView(Context context, T view);

        void detachView();
    }

    interface BaseView {
        void complete();

        void showError(String msg);
    }
}
