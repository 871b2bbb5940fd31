package com.telbelix.presenter;

/**
 * attachView and detachView may alternate several times on one presenter.
 */
public interface Presenter<V> {

    /**
     * 绑定 View
     */
    void attachView(V mvpView);

    /**
     * 断开 View
     */
    void detachView();
}
