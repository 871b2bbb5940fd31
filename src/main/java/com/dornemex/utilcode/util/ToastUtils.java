/*
 * Shows every toast on the main thread: a call already on it shows the toast at once, while other
 * threads post it to the shared main handler, so it appears after work already queued there.
 */
package com.dornemex.utilcode.util;

import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    /** Shows a short toast from any thread. */
    public static void showShort(final int resId) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getApp(), resId, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            ThreadUtils.getMainHandler().post(show);
        }
    }
}
