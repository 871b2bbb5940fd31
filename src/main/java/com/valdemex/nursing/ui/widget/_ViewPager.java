/*
 * A ViewPager whose swipe paging can be turned off; with the flag false it neither intercepts nor
 * consumes touches, so they go to its children or stay unhandled.
 */
package com.valdemex.nursing.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class _ViewPager extends ViewPager {
    // true if we can scan
    private boolean scanScrollEnabled = true;

    public _ViewPager(Context context) {
        super(context);
    }

    public _ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit means super is not called while disabled, so its drag tracking sees
        // none of those events.
        return scanScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScrollEnabled && super.onTouchEvent(ev);
    }

    public void setScanScroll(boolean scanScroll) {
        // This affects touch paging only; page changes made from code do not pass through these
        // overrides.
        this.scanScrollEnabled = scanScroll;
    }
}
