/*
 * Reads a class's @CreatePresenter by reflection, builds the presenter through its no-argument
 * constructor, and attaches the context and view before returning it.
 */
package com.renlemex.base.factory;

import android.content.Context;

import com.renlemex.base.mvp.BasePresenter;

/** Creates the presenter named by a screen class's @CreatePresenter and attaches the view. */
public class PresenterFactory {
    @SuppressWarnings("unchecked")
    public static <V, P extends BasePresenter<V>> P create(Class<?> screenClass, Context context, V view) {
        CreatePresenter annotation = screenClass == null ? null : screenClass.getAnnotation(CreatePresenter.class);
        // A null class, or a class without the annotation, yields null rather than an error, so
        // callers must allow a screen with no presenter.
        if (annotation == null) {
            return null;
        }
        try {
            // The presenter class needs an accessible no-argument constructor. Any failure here is
            // rethrown unchecked and names that class.
            P presenter = (P) annotation.value().getDeclaredConstructor().newInstance();
            presenter.attachView(context, view);
            return presenter;
        } catch (Exception e) {
            throw new RuntimeException("cannot create presenter " + annotation.value().getName(), e);
        }
    }
}
