/*
 * Contract for views: supply the root layout id and create their presenter.
 */
package com.telbelix.contract;

public interface MvpView<P> {
    /**
     * 返回根布局
     */
    int getLayoutRootId();

    P createPresenter();
}
