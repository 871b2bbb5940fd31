package com.telbelix.presenter;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.c_2;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import f.d.d_2;

import io.reactivex.disposables.a_2;
import io.reactivex.g0;
import io.reactivex.h0;
import io.reactivex.j;
import io.reactivex.s0.g;
import io.reactivex.z;

import java.io.Serializable;

/**
 * Holds the attached view, typed as an activity, fragment or dialog fragment where it is one,
 * along with the subscriptions tied to it. Use it only between attachView and detachView.
 */
public class MvpPresenter<V> implements Presenter<V>, Serializable {

    public V mvpView;// MvpView基类

    public RxFragmentActivity mActivity;// RxFragmentActivity基类

    public RxDialogFragment mDialog;// {@link RxDialogFragment}

    public RxFragment mFragment;// RxFragment基类

    private a_2 compositeDisposable;// 统一管理订阅，用于解绑

    @Override
    public void attachView(V mvpView) {
        //判断是那种类型的View，然后赋值mActivity
        this.mvpView = mvpView;
        // Fields from an earlier attach are not reset here, so attach one presenter only to views
        // of a single type.
        if (mvpView instanceof RxFragment) {
            mFragment = (RxFragment) mvpView;
            // The host is cast, so it must be an RxFragmentActivity or this throws.
            mActivity = (RxFragmentActivity) mFragment.getActivity();
        } else if (mvpView instanceof RxFragmentActivity) {
            mActivity = (RxFragmentActivity) mvpView;
        } else if (mvpView instanceof RxDialogFragment) {
            mDialog = (RxDialogFragment) mvpView;
            mActivity = (RxFragmentActivity) mDialog.getActivity();
        }

        // A new container on every attach, because detachView disposes the old one and drops it.
        compositeDisposable = new a_2();
    }

    @Override
    public void detachView() {
        // Repeated calls do nothing more, since the container is already null.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.e();
            compositeDisposable = null;
        }
        mvpView = null;
    }

    /**
     * Requires a prior attachView. compositeDisposable is null before attaching or after
     * detachView, and mActivity is null if the view was none of the three types. The stream ends
     * at DESTROY of the dialog, else of the fragment, else of the activity.
     */
    public <T> void addSubscription(z<T> o, g<T> consumer) {
        c_2 transformer = null;
        if (mDialog != null) {
            transformer = mDialog.bindUntilEvent(FragmentEvent.DESTROY);
        } else if (mFragment != null) {
            transformer = mFragment.bindUntilEvent(FragmentEvent.DESTROY);
        } else {
            transformer = mActivity.bindUntilEvent(ActivityEvent.DESTROY);
        }
        compositeDisposable.b(o.C5(io.reactivex.w0.b_2.d())
                .U3(io.reactivex.q0.d.a_2.b())
                .o0(transformer)
                .x5(consumer));
    }

    /**
     * Same as the overload above, but results are delivered on sch instead of the fixed scheduler.
     */
    public <T> void addSubscription(h0 sch, z<T> o, g<T> consumer) {
        c_2 transformer = null;
        if (mDialog != null) {
            transformer = mDialog.bindUntilEvent(FragmentEvent.DESTROY);
        } else if (mFragment != null) {
            transformer = mFragment.bindUntilEvent(FragmentEvent.DESTROY);
        } else {
            transformer = mActivity.bindUntilEvent(ActivityEvent.DESTROY);
        }
        compositeDisposable.b(o.C5(io.reactivex.w0.b_2.d())
                .U3(sch)
                .o0(transformer)
                .x5(consumer));
    }

    /**
     * Unlike the consumer overloads, this one is not added to compositeDisposable, so detachView
     * does not end it; only the DESTROY binding does.
     */
    public <T> void addSubscription(j<T> o, d_2<T> subscriber) {
        c_2 transformer = null;
        if (mDialog != null) {
            transformer = mDialog.bindUntilEvent(FragmentEvent.DESTROY);
        } else if (mFragment != null) {
            transformer = mFragment.bindUntilEvent(FragmentEvent.DESTROY);
        } else {
            transformer = mActivity.bindUntilEvent(ActivityEvent.DESTROY);
        }
        o.d6(io.reactivex.w0.b_2.d())
                .d4(io.reactivex.q0.d.a_2.b())
                .s0(transformer)
                .subscribe(subscriber);
    }

    public <T> void addSubscription(h0 sch, j<T> o, d_2<T> subscriber) {
        c_2 transformer = null;
        if (mDialog != null) {
            transformer = mDialog.bindUntilEvent(FragmentEvent.DESTROY);
        } else if (mFragment != null) {
            transformer = mFragment.bindUntilEvent(FragmentEvent.DESTROY);
        } else {
            transformer = mActivity.bindUntilEvent(ActivityEvent.DESTROY);
        }
        o.d6(io.reactivex.w0.b_2.d())
                .d4(sch)
                .s0(transformer)
                .subscribe(subscriber);
    }

    /**
     * Not added to compositeDisposable either; only the DESTROY binding ends it.
     */
    public <T> void addSubscription(z<T> o, g0<T> observer) {
        c_2 transformer = null;
        if (mDialog != null) {
            transformer = mDialog.bindUntilEvent(FragmentEvent.DESTROY);
        } else if (mFragment != null) {
            transformer = mFragment.bindUntilEvent(FragmentEvent.DESTROY);
        } else {
            transformer = mActivity.bindUntilEvent(ActivityEvent.DESTROY);
        }

        o.C5(io.reactivex.w0.b_2.d())
                .U3(io.reactivex.q0.d.a_2.b())
                .o0(transformer)
                .subscribe(observer);
    }

    public <T> void addSubscription(h0 sch, z<T> o, g0<T> observer) {
        c_2 transformer = null;
        if (mDialog != null) {
            transformer = mDialog.bindUntilEvent(FragmentEvent.DESTROY);
        } else if (mFragment != null) {
            transformer = mFragment.bindUntilEvent(FragmentEvent.DESTROY);
        } else {
            transformer = mActivity.bindUntilEvent(ActivityEvent.DESTROY);
        }

        o.C5(io.reactivex.w0.b_2.d())
                .U3(sch)
                .o0(transformer)
                .subscribe(observer);
    }
}
