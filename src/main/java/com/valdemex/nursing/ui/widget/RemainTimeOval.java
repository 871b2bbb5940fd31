/*
 * A gauge that draws a 240-degree grey track starting at 152 degrees, with a progress arc over it
 * scaled so that progress 90 fills the track. computeLayout runs after each measure, sizes the arc
 * from the screen width with 70dp padding, and rebuilds the paint. setProgress redraws, and
 * setPcColor changes the progress colour used by later draws.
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

import com.dornemex.utilcode.util.ScreenUtils;

public class RemainTimeOval extends View {
    private int size;
    private Paint paint;
    private int padding;
    private int progress;
    private int bgColor = Color.parseColor("#E6E6E6");
    private int progressColor = Color.parseColor("#6885F6");

    public RemainTimeOval(Context context) {
        this(context, null);
    }

    public RemainTimeOval(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private RectF arcRect;

    private void computeLayout() {
        // Bounds come from ScreenUtils.getScreenWidth(), not from the measured width or height, which stay as super set
        // them.
        size = ScreenUtils.getScreenWidth();
        padding = ScreenUtils.dp2px(70f);
        // The arc square spans the screen width less 70dp on each side, whatever size the view
        // itself has.
        arcRect = new RectF(padding, padding, size - padding, size - padding);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(progressColor);
        paint.setStrokeWidth(ScreenUtils.dp2px(20f));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(bgColor);
        //绘制圆环
        canvas.drawArc(arcRect, 152f, 240f, false, paint);
        // 计算进度对应的角度
        int remainAngle = (int) (progress / 90.f * 240f);
        // For example, progress 45 gives 45 / 90 * 240 = 120 degrees; the int cast drops
        // fractions, and values above 90 sweep past the track's end.
        paint.setColor(progressColor);
        canvas.drawArc(arcRect, 152f, remainAngle, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        computeLayout();
    }

    public void setPcColor(int progressColor) {
        // No invalidate here, so the new colour appears only on the next draw triggered elsewhere.
        this.progressColor = progressColor;
    }
}
