/*
 * Callback that delivers a single integer result code.
 */
package com.dornemex.base.permission;

public interface ResultCallback {
    void onResult(int code);
}
