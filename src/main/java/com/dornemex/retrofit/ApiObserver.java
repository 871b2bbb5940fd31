/*
 * Turns each ApiResult from a Retrofit call into a success or failure callback, optionally showing
 * a loading dialog from construction until the result arrives. onNext classifies a result by its
 * state and code. onError turns a throwable into a new ApiResult with a state and a localized
 * message. Both paths go through dismissAndRun, which keeps the dialog up for a minimum time
 * before running the callback. Successes reach onSuccess and then onFinish; failures reach
 * handleResult, which passes most of them to RequestManager's host.
 */
package com.dornemex.retrofit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valdemex.nursing.R;
import com.dornemex.utilcode.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Description:Retrofit接口返回结果处理类
 */
public abstract class ApiObserver<T extends Object> implements Observer<ApiResult<T>> {

    private Context context;
    private Dialog dialog;
    private long startTime;
    private Disposable disposable;

    public ApiObserver() {
    }

    public ApiObserver(Context context) {
        this(context, "");
    }

    public ApiObserver(Context context, String msg) {
        this(context, msg, true);
    }

    public ApiObserver(Context context, String msg, boolean cancelable) {
        this.context = context;
        // A null context skips the dialog and startTime, which leaves the same state as the no-arg
        // constructor, so callbacks run at once.
        if (context != null) {
            dialog = new LoadingDialog(context, msg, cancelable);
            dialog.show();
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public final void onNext(ApiResult<T> result) {
        // ERROR_JSON is tested first so such a result fails whatever its code. Otherwise only 200
        // and 201 count as success; a result with code 404 is marked TYPE_FALSE and handled as a
        // failure.
        if (ApiResult.Status.ERROR_JSON == result.getRequestState()) {
            handleFailure(result);
        } else if (result.getCode() == 200 || result.getCode() == 201) {
            result.setRequestState(ApiResult.Status.TYPE_TRUE);
            handleSuccess(result);
        } else {
            result.setRequestState(ApiResult.Status.TYPE_FALSE);
            handleFailure(result);
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        LogUtils.e(throwable);
        // The code is only set for HTTP errors. An HTTP 500 gives code 500, ERROR_OTHER and the
        // error_other text, while 504 is reported like a network failure.
        ApiResult<T> apiResult = new ApiResult<>();
        if (throwable instanceof HttpException) {
            int errorCode = ((HttpException) throwable).code();
            apiResult.setCode(errorCode);
            if (errorCode == 504) {
                apiResult.setRequestState(ApiResult.Status.ERROR_NET);
                apiResult.setMsg(RequestManager.getInstance().getApplication().getString(R.string.error_net));
            } else {
                apiResult.setRequestState(ApiResult.Status.ERROR_OTHER);
                apiResult.setMsg(RequestManager.getInstance().getApplication().getString(R.string.error_other));
            }
        } else if (throwable instanceof IOException) {
            apiResult.setRequestState(ApiResult.Status.ERROR_NET);
            apiResult.setMsg(RequestManager.getInstance().getApplication().getString(R.string.error_net));
        } else {
            throwable.printStackTrace();
            apiResult.setRequestState(ApiResult.Status.ERROR_OTHER);
            apiResult.setMsg(RequestManager.getInstance().getApplication().getString(R.string.error_other));
        }
        handleFailure(apiResult);
    }

    @Override
    public void onComplete() {
    }

    /**
     * onFinish is only called on this path, after onSuccess. The catch covers exceptions raised
     * before dismissAndRun returns; a delayed task runs later, outside this try.
     */
    private void handleSuccess(final ApiResult<T> result) {
        try {
            dismissAndRun(() -> {
                onSuccess(result);
                onFinish();
            });
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private void handleFailure(final ApiResult<T> result) {
        try {
            dismissAndRun(() -> handleResult(result));
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private interface Task {
        void run();
    }

    /**
     * Keeps the dialog visible for at least 420 ms before dismissing it, then runs the task.
     */
    private void dismissAndRun(Task task) {
        if (dialog == null || context == null) {
            task.run();
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            task.run();
            return;
        }

        // Remaining display time out of 420 ms. If the dialog was shown 150 ms ago, dt is 270 and
        // dismissal is delayed. If it was shown 500 ms ago, dt is -80 and dismissal is immediate.
        long dt = 420 - (System.currentTimeMillis() - startTime);
        if (0 < dt && dt < 420) {
            // Handler() binds to the calling thread's Looper. The finishing check is repeated
            // because the Activity may finish during the delay, and the task runs either way.
            new Handler().postDelayed(() -> {
                if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                    dialog.dismiss();
                }
                task.run();
            }, dt);
        } else {
            dialog.dismiss();
            task.run();
        }
    }

    public void onFinish() {

    }

    /**
     * Overridable failure router. ERROR_JSON results are dropped. TYPE_FALSE with an empty message
     * goes to ErrorCodeHandler by code, and TYPE_FALSE with code 300 triggers a host reset only
     * while isTokenValid() is true. All other cases, including onError results, go to the host's
     * dispatchResult.
     */
    public void handleResult(ApiResult<T> result) {
        if (result.getRequestState() == ApiResult.Status.ERROR_JSON) {
            return;
        }
        if (result.getRequestState() == ApiResult.Status.TYPE_FALSE) {
            if (TextUtils.isEmpty(result.getMsg())) {
                ErrorCodeHandler.handleErrorCode(result.getCode());
                return;
            } else if (result.getCode() == 300 && RequestManager.getInstance().isTokenValid()) {
                RequestManager.getInstance().reset();
                return;
            }
        }
        RequestManager.getInstance().dispatchResult(result);
    }

    public abstract void onSuccess(ApiResult<T> result);

}
