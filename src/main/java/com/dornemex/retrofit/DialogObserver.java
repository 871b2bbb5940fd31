/*
 * RxJava Observer that shows a LoadingDialog from construction and dismisses it on the first item,
 * on completion or on error. Items go to onSuccess. Errors are not passed to the subclass but are
 * turned into an ApiResult and sent to RequestManager's host.
 */
package com.dornemex.retrofit;

import android.app.Activity;
import android.content.Context;

import com.valdemex.nursing.R;
import com.dornemex.utilcode.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

/**
 * Description:Retrofit接口返回结果处理类
 */
public abstract class DialogObserver<T extends Object> implements Observer<T> {

    private Context context;
    private LoadingDialog progressDialog;

    private Disposable disposable;

    public DialogObserver() {

    }

    public DialogObserver(Context context) {
        this.context = context;
        progressDialog = new LoadingDialog(context);
        progressDialog.show();
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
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

    /**
     * After handleError, onComplete is called too, so a subclass overriding onComplete also runs
     * it on the error path.
     */
    @Override
    public void onError(Throwable t) {
        LogUtils.d("result:" + t.toString());
        dismissDialog();
        handleError(t);
        onComplete();
    }

    /**
     * Overridable. An IOException maps to ERROR_NET and anything else to ERROR_OTHER. The result
     * has no code and carries only the state and the localized message.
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

    /**
     * Dismissal is skipped when there is no dialog (no-arg constructor) or the owning Activity is
     * finishing.
     */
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
