/*
 * A CheckBox that can be switched so performClick runs only the attached click listener, skipping
 * super.performClick and the check toggle it performs.
 */
package com.valdemex.nursing.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class _CheckBox extends AppCompatCheckBox {

    private boolean onlyHandleClick;

    public _CheckBox(Context context) {
        super(context);
    }

    public _CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public _CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        if (onlyHandleClick) {
            // callOnClick invokes the listener directly and returns true only if one is set.
            return this.callOnClick();
        } else {
            return super.performClick();
        }
    }

    public void setOnlyHandleClick(boolean onlyHandleClick) {
        // Takes effect on the next performClick and can be toggled at any time.
        this.onlyHandleClick = onlyHandleClick;
    }
}
