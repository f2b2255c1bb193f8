package com.dordetra.newteacherproject.mvplib.base;

/**
 * Base of every presenter: holds the view it reports to between attachView and detachView.
 */
public class BasePresneter<V> implements Presneter<V> {

    private V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    /**
     * The attached view, or null once detached.
     */
    public V getView() {
        return mView;
    }

    public boolean isViewBind() {
        return mView != null;
    }
}
