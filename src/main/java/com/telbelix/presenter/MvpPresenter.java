/*
 * Base presenter that binds to one view and runs its RxJava streams on the io scheduler,
 * delivering results on the main thread or on a scheduler the caller gives. attachView stores the
 * view and, by its runtime type, the fragment, dialog or activity whose lifecycle ends each stream
 * at DESTROY. Calls must go attachView, then any addSubscription, then detachView. detachView
 * disposes only the Consumer-based subscriptions, because only those are held in the composite.
 */
package com.telbelix.presenter;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;

import java.io.Serializable;

public class MvpPresenter<V> implements Presenter<V>, Serializable {

    public V mvpView;// MvpView基类

    public RxFragmentActivity mActivity;// RxFragmentActivity基类

    public RxDialogFragment mDialog;// {@link RxDialogFragment}

    public RxFragment mFragment;// RxFragment基类

    /**
     * Created anew by each attachView and set to null by detachView, so the Consumer overloads
     * only work between those two calls.
     */
    private CompositeDisposable compositeDisposable;// 统一管理订阅，用于解绑

    @Override
    public void attachView(V mvpView) {
        //判断是那种类型的View，然后赋值mActivity
        this.mvpView = mvpView;
        // RxFragment is tested first, then RxFragmentActivity, then RxDialogFragment; the view
        // must be one of these types, or no lifecycle owner is set and addSubscription falls
        // through to a null mActivity.
        if (mvpView instanceof RxFragment) {
            mFragment = (RxFragment) mvpView;
            // The host activity is cast without a check, so it must be an RxFragmentActivity;
            // getActivity() is null while the fragment is not attached.
            mActivity = (RxFragmentActivity) mFragment.getActivity();
        } else if (mvpView instanceof RxFragmentActivity) {
            mActivity = (RxFragmentActivity) mvpView;
        } else if (mvpView instanceof RxDialogFragment) {
            mDialog = (RxDialogFragment) mvpView;
            mActivity = (RxFragmentActivity) mDialog.getActivity();
        }

        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        // Disposing cancels every Consumer-based subscription still running; the field is then
        // nulled, so a repeated detachView skips this block and new subscriptions need a fresh
        // attachView.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
        mvpView = null;
    }

    /**
     * Binds to the dialog first, then the fragment, then the activity, so the stream also stops at
     * that owner's DESTROY even if detachView never runs. The returned Disposable goes into the
     * composite for detachView; with no error consumer passed, an error goes to
     * RxJavaPlugins.onError.
     */
    public <T> void addSubscription(Observable<T> o, Consumer<T> consumer) {
        LifecycleTransformer transformer = null;
        if (mDialog != null) {
            transformer = mDialog.bindUntilEvent(FragmentEvent.DESTROY);
        } else if (mFragment != null) {
            transformer = mFragment.bindUntilEvent(FragmentEvent.DESTROY);
        } else {
            transformer = mActivity.bindUntilEvent(ActivityEvent.DESTROY);
        }
        compositeDisposable.add(o.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer)
                .subscribe(consumer));
    }

    /**
     * Same as the Consumer form above, but the consumer runs on sch instead of the main thread.
     */
    public <T> void addSubscription(Scheduler sch, Observable<T> o, Consumer<T> consumer) {
        LifecycleTransformer transformer = null;
        if (mDialog != null) {
            transformer = mDialog.bindUntilEvent(FragmentEvent.DESTROY);
        } else if (mFragment != null) {
            transformer = mFragment.bindUntilEvent(FragmentEvent.DESTROY);
        } else {
            transformer = mActivity.bindUntilEvent(ActivityEvent.DESTROY);
        }
        compositeDisposable.add(o.subscribeOn(Schedulers.io())
                .observeOn(sch)
                .compose(transformer)
                .subscribe(consumer));
    }

    /**
     * subscribe(Subscriber) returns nothing, so this stream is not put in the composite and
     * detachView does not cancel it; only the lifecycle binding or the subscriber ends it.
     */
    public <T> void addSubscription(Flowable<T> o, Subscriber<T> subscriber) {
        LifecycleTransformer transformer = null;
        if (mDialog != null) {
            transformer = mDialog.bindUntilEvent(FragmentEvent.DESTROY);
        } else if (mFragment != null) {
            transformer = mFragment.bindUntilEvent(FragmentEvent.DESTROY);
        } else {
            transformer = mActivity.bindUntilEvent(ActivityEvent.DESTROY);
        }
        o.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer)
                .subscribe(subscriber);
    }

    /**
     * Subscriber form with results delivered on sch.
     */
    public <T> void addSubscription(Scheduler sch, Flowable<T> o, Subscriber<T> subscriber) {
        LifecycleTransformer transformer = null;
        if (mDialog != null) {
            transformer = mDialog.bindUntilEvent(FragmentEvent.DESTROY);
        } else if (mFragment != null) {
            transformer = mFragment.bindUntilEvent(FragmentEvent.DESTROY);
        } else {
            transformer = mActivity.bindUntilEvent(ActivityEvent.DESTROY);
        }
        o.subscribeOn(Schedulers.io())
                .observeOn(sch)
                .compose(transformer)
                .subscribe(subscriber);
    }

    /**
     * Behaves like the Subscriber forms: the Observer gets its own Disposable in onSubscribe, and
     * detachView does not cancel the stream.
     */
    public <T> void addSubscription(Observable<T> o, Observer<T> observer) {
        LifecycleTransformer transformer = null;
        if (mDialog != null) {
            transformer = mDialog.bindUntilEvent(FragmentEvent.DESTROY);
        } else if (mFragment != null) {
            transformer = mFragment.bindUntilEvent(FragmentEvent.DESTROY);
        } else {
            transformer = mActivity.bindUntilEvent(ActivityEvent.DESTROY);
        }

        o.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer)
                .subscribe(observer);
    }

    /**
     * Observer form with results delivered on sch.
     */
    public <T> void addSubscription(Scheduler sch, Observable<T> o, Observer<T> observer) {
        LifecycleTransformer transformer = null;
        if (mDialog != null) {
            transformer = mDialog.bindUntilEvent(FragmentEvent.DESTROY);
        } else if (mFragment != null) {
            transformer = mFragment.bindUntilEvent(FragmentEvent.DESTROY);
        } else {
            transformer = mActivity.bindUntilEvent(ActivityEvent.DESTROY);
        }

        o.subscribeOn(Schedulers.io())
                .observeOn(sch)
                .compose(transformer)
                .subscribe(observer);
    }
}
