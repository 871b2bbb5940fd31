// Stand-in for FlexLayout (com.github.mmin18.widget.FlexLayout): written for this project from its callers.
// The callers use it only as a view group (rows, containers); children are placed with the usual
// RelativeLayout attributes instead of FlexLayout's layout expressions.
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FlexLayout extends RelativeLayout {
    public FlexLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
