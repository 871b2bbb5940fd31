/*
 * A square view that draws a full background ring, then a progress arc from the top clockwise in
 * proportion to remainTime over totalTime. onMeasure lets super measure first; computeLayout then
 * shrinks the view to a square, picks padding by the proportions and the screen width, and
 * rebuilds the arc bounds and paint that onDraw uses. setRemainTime stores both values and
 * redraws.
 */
package com.valdemex.nursing.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dornemex.utilcode.util.LogUtils;
import com.dornemex.utilcode.util.ScreenUtils;

public class RemainTimeCircle extends View {
    private int size;
    private Paint paint;
    private int padding;
    private int bgColor = Color.parseColor("#6681C4");
    private int progressColor = Color.parseColor("#7AB031");

    public RemainTimeCircle(Context context) {
        this(context, null);
    }

    public RemainTimeCircle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private RectF arcRect;
    /**
     * The default gives onDraw a divisor before setRemainTime is called; a totalTime of 0 makes
     * the float division yield infinity or NaN rather than throw.
     */
    private long totalTime = 600;
    private long remainTime = 0;


    private void computeLayout() {
        int measureWidth = getMeasuredWidth();
        int measureHeight = getMeasuredHeight();
        // The side is the smaller dimension; the view ends up square, so the ring is not shifted.
        // For example, 400x300 gives size 300 and scale 0.75.
        size = Math.min(measureWidth, measureHeight);
        float scale = (float) size / measureWidth;
        float screenWidth = ScreenUtils.getScreenWidthDp();
        LogUtils.d("scale---->" + scale);

        // A taller-than-wide area always uses 70dp. Otherwise the padding steps up with scale,
        // e.g. scale 0.75 on a 300dp-wide screen falls through to the 0.8 test and gets 40dp.
        if (measureWidth < measureHeight) {
            padding = ScreenUtils.dp2px(70f);
        } else if (scale < 0.6f) {
            padding = ScreenUtils.dp2px(10f);
        } else if (scale < 0.7f || screenWidth < 280f) {
            padding = ScreenUtils.dp2px(20f);
        } else if (scale < 0.8f) {
            padding = ScreenUtils.dp2px(40f);
        } else {
            padding = ScreenUtils.dp2px(45f);
        }
        // The 20dp stroke is centred on this rect's edge, so half of its width lies inside the
        // padding.
        arcRect = new RectF(padding, padding, size - padding, size - padding);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(progressColor);
        paint.setStrokeWidth(ScreenUtils.dp2px(20f));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // This replaces the size super measured, making the view square.
        setMeasuredDimension(size, size);
    }

    public void setRemainTime(long remainTime, long totalTime) {
        this.remainTime = remainTime;
        this.totalTime = totalTime;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One paint serves both arcs, so its colour is set before each draw call.
        paint.setColor(bgColor);
        //绘制圆环
        canvas.drawArc(arcRect, 0, 360, false, paint);
        // 计算剩余时间的角度
        float remainAngle = remainTime * 360f / totalTime;
        paint.setColor(progressColor);
        // An arc at -90 degrees starts at the top; e.g. 150 remaining of 600 sweeps 90 degrees
        // clockwise.
        canvas.drawArc(arcRect, -90, remainAngle, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        computeLayout();
    }
}
