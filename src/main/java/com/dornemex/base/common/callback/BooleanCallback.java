/*
 * Callback taking one result of type T.
 */
package com.dornemex.base.common.callback;

public interface BooleanCallback<T> {
    void onResult(T result);
}
