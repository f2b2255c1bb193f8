package com.dordetra.newteacherproject.mvplib.base;

/**
 * Binds a presenter to a view of type V and releases it.
 */
public interface Presneter<V> {

    void attachView(V view);

    void detachView();
}
