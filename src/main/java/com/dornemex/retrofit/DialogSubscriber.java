/*
 * Reactive Streams Subscriber counterpart of DialogObserver: it shows a LoadingDialog from
 * construction, dismisses it on an item, on completion or on error, and passes items to onSuccess.
 * Errors are converted into an ApiResult and dispatched through RequestManager's host instead of
 * reaching the subclass.
 */
package com.dornemex.retrofit;

import android.app.Activity;
import android.content.Context;

import com.valdemex.nursing.R;
import com.dornemex.utilcode.util.LogUtils;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.io.IOException;

/**
 * Description:Retrofit接口返回结果处理类
 */
public abstract class DialogSubscriber<T extends Object> implements Subscriber<T> {

    private Context context;
    private LoadingDialog progressDialog;

    public DialogSubscriber() {

    }

    public DialogSubscriber(Context context) {
        this.context = context;
        progressDialog = new LoadingDialog(context);
        progressDialog.show();
    }

    private Subscription subscription;

    @Override
    public void onSubscribe(Subscription s) {
        subscription = s;
        // Requests up to Integer.MAX_VALUE items in one call, so onNext never has to request more.
        s.request(Integer.MAX_VALUE);
    }

    @Override
    public void onNext(T data) {
        dismissDialog();
        onSuccess(data);
    }

    @Override
    public void onComplete() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable t) {
        LogUtils.d("result:" + t.toString());
        dismissDialog();
        handleError(t);
        // onComplete also runs after an error, so an override of it sees both endings.
        onComplete();
    }

    /**
     * Overridable. IOException gives ERROR_NET and every other throwable ERROR_OTHER, each with
     * its localized message and no code.
     */
    public void handleError(Throwable t) {
        ApiResult<T> apiResult = new ApiResult<>();
        if (t instanceof IOException) {
            apiResult.setRequestState(ApiResult.Status.ERROR_NET);
            apiResult.setMsg(RequestManager.getInstance().getApplication().getString(R.string.error_net));
        } else {
            apiResult.setRequestState(ApiResult.Status.ERROR_OTHER);
            apiResult.setMsg(RequestManager.getInstance().getApplication().getString(R.string.error_other));
        }
        RequestManager.getInstance().dispatchResult(apiResult);
    }

    private void dismissDialog() {
        if (progressDialog != null && context != null) {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            progressDialog.dismiss();
        }
    }

    public abstract void onSuccess(T data);

}
