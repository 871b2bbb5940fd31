/*
 * Base for dialogs that inflate a layout, bind its views with ButterKnife and, when created from a
 * LifecycleOwner context, tie cleanup to that owner. The constructor inflates and binds, then
 * registers the dialog as a lifecycle observer and EventBus subscriber. onDestroy undoes both; it
 * runs on the owner's ON_DESTROY or, for contexts that are not a FragmentActivity, straight from
 * dismiss. The two subscribe helpers run work on the io scheduler, deliver on the main thread and
 * stop at the activity's DESTROY event.
 */
package com.dornemex.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.dornemex.base.R;
import com.dornemex.base.common.helper.DialogUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.reactivestreams.Subscriber;

/**
 * Base dialog that inflates its layout and binds views with ButterKnife. When hosted by a
 * LifecycleOwner activity, it also follows that activity's lifecycle and registers with EventBus.
 */
public abstract class IDialog extends Dialog implements LifecycleObserver {
    public Context context;
    public View contentView;
    private Unbinder unbinder;

    protected IDialog(Context context, int layoutID) {
        this(context, layoutID, R.style.common_dialog_no_frame);
    }

    protected IDialog(Context context, int layoutID, int themeID) {
        super(context, themeID);
        this.context = context;
        // initWindow runs inside the superclass constructor, before any subclass field initializer
        // or constructor body, so overrides must not rely on subclass state.
        initWindow();
        contentView = View.inflate(context, layoutID, null);
        setContentView(contentView);
        unbinder = ButterKnife.bind(this, contentView);
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
            // The check keeps a second registration of the same instance from throwing; EventBus
            // needs at least one @Subscribe method, which onEventMainThread supplies.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        DialogUtils.onDialogDismiss(context);
        // FragmentActivity owners are left to the ON_DESTROY callback, so the bindings survive a
        // dismiss and the dialog can be shown again; other contexts are cleaned up on each
        // dismiss.
        if (!(context instanceof FragmentActivity)) {
            onDestroy();
        }
    }


    void initWindow() {

    }


    /**
     * Needs an Rx activity context. Otherwise the cast fails, the exception is printed and
     * nothing subscribes. The subscription ends when the activity reaches DESTROY.
     */
    public <T> void subscribeFlowable(Flowable<T> mFlowable, Subscriber<T> mSubscriber) {
        try {
            mFlowable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycle.bindUntilEvent(((LifecycleProvider<ActivityEvent>) context).lifecycle(), ActivityEvent.DESTROY))
                    .subscribe(mSubscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pipeline as subscribeFlowable for an Observable; if the context is not an Rx activity,
     * the cast throws before subscribe and the observer is never attached.
     */
    public <T> void subscribeObservable(Observable<T> mObservable, Observer<T> mObserver) {
        try {
            mObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycle.bindUntilEvent(((LifecycleProvider<ActivityEvent>) context).lifecycle(), ActivityEvent.DESTROY))
                    .subscribe(mObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IDialog setTouchOutsideCancelable(boolean cancelable) {
        // The argument only governs touches outside the window; the listener returns true for the
        // back key whatever it is, so that press is consumed.
        super.setCanceledOnTouchOutside(cancelable);
        // 消费返回键事件，返回键无法关闭
        setOnKeyListener((di, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        return this;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Both steps are guarded, so a second call, from dismiss and then ON_DESTROY, does
        // nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Empty hook for subclasses; with EventBus's default thread mode it runs on the posting
     * thread, whatever its name says.
     */
    @Subscribe
    public void onEventMainThread(Intent intent) {

    }
}
