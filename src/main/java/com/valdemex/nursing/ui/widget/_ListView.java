/*
 * A ListView whose measured height is capped only by a very large AT_MOST limit, so it measures to
 * the full height of all its items instead of a height set by its parent.
 */
package com.valdemex.nursing.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class _ListView extends ListView {


    public _ListView(Context context) {
        super(context);
    }

    public _ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public _ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Shifting right by 2 leaves the top two bits free for the MeasureSpec mode, giving the
        // largest size a spec can carry.
        heightMeasureSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

}
