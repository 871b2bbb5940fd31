/*
 * Base fragment that inflates its root layout once, keeps it across view recreation, and ties the
 * presenter's attach and detach to the view lifecycle.
 */
package com.telbelix.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.telbelix.contract.MvpView;
import com.telbelix.presenter.MvpPresenter;
import com.trello.rxlifecycle3.components.support.RxFragment;

public abstract class MvpFragment<P extends MvpPresenter> extends RxFragment implements MvpView<P> {
    public final String TAG = getClass().getSimpleName();
    public P mvpPresenter;


    public ViewGroup mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The first pass inflates the root and creates the presenter; when the view is recreated
        // after onDestroyView, the kept root is returned and the presenter, which was detached
        // there, is attached to this fragment again.
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(getLayoutRootId(), container, false);
            mvpPresenter = createPresenter();
        } else {
            if (mvpPresenter != null) {
                mvpPresenter.attachView(this);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }
}
