/*
 * A VideoView whose measurement can be switched from its own sizing to simply take the sizes the
 * parent's measure specs offer.
 */
package com.valdemex.nursing.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class _VideoView extends VideoView{
    private boolean needFullScreen=false;

    public _VideoView(Context context) {
        super(context);
    }

    public _VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public _VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(needFullScreen){
            // getDefaultSize with 0 returns the spec size for AT_MOST and EXACTLY, and 0 for
            // UNSPECIFIED.
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(width, height);
        }else{
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
    }

    public void setNeedFullScreen(boolean needFullScreen) {
        // There is no requestLayout here, so the change applies at the next measure pass.
        this.needFullScreen = needFullScreen;
    }
}
