/*
 * Receives a load's outcome: an error drawable, a resource, or a clear.
 */
package com.dornemex.base.model.glide;

import android.graphics.drawable.Drawable;

public interface LoadCallback<T> {
    void showError(Drawable error);
    void showResource(T resource);
    void clearResource();
}
