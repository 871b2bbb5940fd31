/*
 * RxJava Consumer that shows a LoadingDialog from construction and, on each accepted value,
 * dismisses it and hands the value to onSuccess.
 */
package com.dornemex.retrofit;

import android.app.Activity;
import android.content.Context;

import io.reactivex.functions.Consumer;

/**
 * Description:Retrofit接口返回结果处理类
 */
public abstract class DialogConsumer<T extends Object> implements Consumer<T> {

    private Context context;
    private LoadingDialog progressDialog;

    public DialogConsumer() {

    }

    public DialogConsumer(Context context) {
        this.context = context;
        progressDialog = new LoadingDialog(context);
        progressDialog.show();
    }
    @Override
    public void accept(T data)  {
        dismissDialog();
        onSuccess(data);
    }

    /**
     * Dismissal is skipped when no dialog exists (no-arg constructor) or the owning Activity is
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
