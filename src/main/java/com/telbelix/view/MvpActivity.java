/*
 * Base activity that inflates the layout from getLayoutRootId() as its content view, creates the
 * presenter after that, and detaches the presenter when destroyed.
 */
package com.telbelix.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.telbelix.contract.MvpView;
import com.telbelix.presenter.MvpPresenter;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

public abstract class MvpActivity<P extends MvpPresenter> extends RxFragmentActivity implements MvpView<P> {
    public final String TAG = getClass().getSimpleName();

    public P presenter;

    public ViewGroup rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; setContentView then attaches it to the window.
        rootView = (ViewGroup) View.inflate(this, getLayoutRootId(), null);
        setContentView(rootView);

        // Runs after the content view is set, so createPresenter can already use rootView.
        presenter = createPresenter();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
