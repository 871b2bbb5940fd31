package com.telbelix.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.telbelix.contract.MvpView;
import com.telbelix.presenter.MvpPresenter;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

public abstract class MvpDialog<P extends MvpPresenter> extends RxDialogFragment implements MvpView<P> {
    /**
     * Uses MvpDialog itself, so every subclass logs under the same tag.
     */
    public final String TAG = MvpDialog.class.getSimpleName();

    public P presenter;
    public ViewGroup rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept when the view is recreated. Only the first pass creates a
        // presenter; later passes reattach it, since onDestroyView detached it.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(getLayoutRootId(), container, false);
            presenter = createPresenter();
        } else if (presenter != null) {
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
