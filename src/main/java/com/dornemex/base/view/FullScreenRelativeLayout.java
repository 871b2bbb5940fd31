/*
 * Applies the same inset handling as FullScreenLinearLayout, but to a RelativeLayout. The left,
 * top and right system-window insets are recorded and set to 0, and only the bottom one is handed
 * on to the default RelativeLayout handling. Both overrides are final, so a subclass cannot bring
 * the zeroed sides back.
 */
package com.dornemex.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

/**
 * Layout that allows child views draw under status bars
 */
public class FullScreenRelativeLayout extends RelativeLayout {
    /**
     * Slots 0, 1 and 2 hold the left, top and right insets last received, and both inset callbacks
     * overwrite them.
     */
    private int[] systemInsets = new int[4];

    public FullScreenRelativeLayout(Context context) {
        super(context);
    }

    public FullScreenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FullScreenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        // The Rect is changed in place before super reads it, so the zeroed sides add no padding
        // when this view fits system windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemInsets[0] = insets.left;
            systemInsets[1] = insets.top;
            systemInsets[2] = insets.right;
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Below API 20 the insets are returned untouched and super is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            systemInsets[0] = insets.getSystemWindowInsetLeft();
            systemInsets[1] = insets.getSystemWindowInsetTop();
            systemInsets[2] = insets.getSystemWindowInsetRight();
            // replaceSystemWindowInsets returns a new WindowInsets, so the result has to be
            // reassigned before it is passed to super.
            insets = insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom());
            return super.onApplyWindowInsets(insets);
        }
        return insets;
    }
}
