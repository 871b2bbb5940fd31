package com.telbelix.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.h0;

import com.telbelix.contract.MvpView;
import com.telbelix.presenter.MvpPresenter;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

public abstract class MvpDialog<P extends MvpPresenter> extends RxDialogFragment implements MvpView<P> {
    /**
     * Uses MvpDialog itself, so every subclass logs under the same tag.
     */
    public final String TAG = MvpDialog.class.getSimpleName();

    public P presenter;
    public ViewGroup rootView;

    @h0
    @Override
    public View onCreateView(LayoutInflater inflater, @h0 ViewGroup container, @h0 Bundle savedInstanceState) {
        // The root view is kept when the view is recreated. Only the first pass creates a
        // presenter; later passes reattach it, since onDestroyView detached it. presenter must be
        // non-null by then.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(getLayoutRootId(), container, false);
            presenter = createPresenter();
        } else {
            presenter.attachView(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

}
