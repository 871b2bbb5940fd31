/*
 * RxJava Observer that shows a dialog from construction, dismisses it on an item or an error, and
 * then calls the subclass hooks. Each item runs onSuccess, each error runs onFailure, and both end
 * with onFinish. Network errors also show a short toast. onSubscribe is not implemented here, so
 * concrete subclasses must provide it.
 */
package com.dornemex.retrofit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.valdemex.nursing.R;
import com.dornemex.utilcode.util.LogUtils;

import io.reactivex.Observer;

import java.io.IOException;

/**
 * Description:Retrofit接口返回结果处理类
 */
public abstract class ToastObserver<T extends Object> implements Observer<T> {

    private Context context;
    private Dialog dialog;

    public ToastObserver() {
    }

    public ToastObserver(Context context) {
        this(context, "");
    }

    public ToastObserver(Context context, String msg) {
        this(context, msg, true);
    }

    public ToastObserver(Context context, String msg, boolean cancelable) {
        this.context = context;
        if (context != null) {
            // Uses the host's dialog when it returns one; otherwise it falls back to a
            // LoadingDialog with the same message and cancelable flag.
            dialog = RequestManager.getInstance().createDialog(context, msg, cancelable);
            if (dialog == null) {
                dialog = new LoadingDialog(context, msg, cancelable);
            }
            dialog.show();
        }
    }

    @Override
    public void onNext(final T result) {
        dismissDialog();
        onSuccess(result);
        runFinish();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(final Throwable throwable) {
        LogUtils.d("result:" + throwable.toString());
        if (throwable instanceof IOException) {
            Context app = RequestManager.getInstance().getApplication();
            // Uses the application context, so the toast can still be shown after the Activity is
            // gone.
            Toast.makeText(app, app.getString(R.string.error_net), Toast.LENGTH_SHORT).show();
        }
        dismissDialog();
        onFailure(throwable);
        runFinish();
    }

    private void dismissDialog() {
        if (dialog == null || context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        dialog.dismiss();
    }

    /**
     * Exceptions from an onFinish override are caught and printed, so they do not reach the
     * stream. Exceptions from onSuccess or onFailure are not caught here.
     */
    private void runFinish(){
        try {
            onFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onSuccess(T result);

    public void onFailure(Throwable throwable){

    }

    public void onFinish(){

    }
}
