/*
 * Callback that reports a single integer result.
 */
package com.valdemex.nursing.callback;

public interface ResultCallback {

    void onResult(int result);
}
