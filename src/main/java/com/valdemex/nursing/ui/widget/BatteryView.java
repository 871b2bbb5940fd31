/*
 * Custom view that draws a small battery icon at fixed dp sizes: an outline, a cap on its right
 * side, and either a fill bar sized to the charge level or a two-part lightning bolt while
 * charging. setPowerState clamps the level and redraws, and setBatteryColor recolours the outline
 * and, from the next draw, the fill. One Rect is reused for the outline, the fill and the cap, and
 * onDraw resets it before each use.
 */
package com.valdemex.nursing.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dornemex.utilcode.util.ScreenUtils;

public class BatteryView extends View {

    private Path boltPath;
    private Rect levelRect;
    private Paint fillPaint, outlinePaint;
    private boolean charging;
    /**
     * The level starts at 100, so a full bar is drawn before any setPowerState call.
     */
    private int powerLevel = 100, levelColor, batteryColor;
    /**
     * innerPadding uses integer division. If 3 dp is 9 px, it becomes 4 px.
     */
    private int batteryWidth = ScreenUtils.dp2px(20),
            batteryHeight = ScreenUtils.dp2px(10),
            capWidth = ScreenUtils.dp2px(2),
            capHeight = ScreenUtils.dp2px(3),
            innerPadding = ScreenUtils.dp2px(3) / 2,
            strokeWidth = ScreenUtils.dp2px(1.5f);

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        // Both colours start black. batteryColor only seeds fillPaint here, and onDraw later
        // overwrites that colour.
        levelColor = batteryColor = Color.parseColor("#000000");

        outlinePaint = new Paint();
        outlinePaint.setColor(levelColor);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(strokeWidth);

        // Copying outlinePaint carries over its anti-aliasing and stroke width to the fill paint.
        fillPaint = new Paint(outlinePaint);
        fillPaint.setColor(batteryColor);
        fillPaint.setStyle(Paint.Style.FILL);
        boltPath = new Path();
        levelRect = new Rect();
    }

    /**
     * @param powerLevel 0 - 100
     * @param charging   true则充电
     */
    public void setPowerState(int powerLevel, boolean charging) {
        this.charging = charging;
        this.powerLevel = powerLevel;
        // Out-of-range input is clamped, so 130 becomes 100 and -5 becomes 0.
        if (powerLevel < 0) {
            this.powerLevel = 0;
        } else if (powerLevel > 100) {
            this.powerLevel = 100;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 电池外框
        levelRect.set(0, 0, batteryWidth, batteryHeight);
        canvas.drawRect(levelRect, outlinePaint);

        int left, top, bottom, right;
        // 百分比
        float levelPercent = powerLevel / 100f;
        // At level 0 nothing is drawn inside the outline, not even the bolt while charging.
        if (levelPercent != 0) {
            if (charging) { // 绘制闪电
                fillPaint.setColor(levelColor);
                // The initial x and y values are overwritten before use. The bolt is two
                // triangles, one from the right side up to the top centre and one from the left
                // side down to the bottom centre.
                int offset = ScreenUtils.dp2px(2), x = batteryWidth / 2, y = batteryHeight / 2, offset2 = offset / 2;
                x = batteryWidth - ScreenUtils.dp2px(2.5f);
                boltPath.reset();
                boltPath.moveTo(x, y + offset2);
                x = batteryWidth / 2;
                boltPath.lineTo(x, offset);
                y = batteryHeight / 2;
                boltPath.lineTo(x, y + offset2);
                boltPath.close();
                canvas.drawPath(boltPath, fillPaint);

                x = ScreenUtils.dp2px(2.5f);
                y = batteryHeight / 2 - offset2;
                boltPath.reset();
                boltPath.moveTo(x, y);
                y = batteryHeight - ScreenUtils.dp2px(2);
                x = batteryWidth / 2;
                boltPath.lineTo(x, y);
                y = batteryHeight / 2 - offset2;
                boltPath.lineTo(x, y);
                boltPath.close();
                canvas.drawPath(boltPath, fillPaint);
            } else { // 没充电，绘制百分比
                left = 0 + innerPadding;
                top = 0 + innerPadding;
                // The bar's width scales the inner width by the level. With a batteryWidth of 40,
                // an innerPadding of 3 and level 50, right = 34 * 0.5 + 3 = 20.
                right = (int) ((batteryWidth - innerPadding * 2) * levelPercent) + left;
                bottom = top + batteryHeight - innerPadding * 2;
                levelRect.set(left, top, right, bottom);
                // Level 19 gives 0.19 and draws red, while level 20 gives exactly 0.2 and uses the
                // normal colour.
                if (levelPercent < 0.2) {
                    //电量低于20%显示红色
                    fillPaint.setColor(Color.RED);
                } else {
                    //否则显示电量颜色
                    fillPaint.setColor(levelColor);
                }
                canvas.drawRect(levelRect, fillPaint);
            }
        }

        // 绘制头部
        left = 0 + batteryWidth;
        // The cap sits outside the outline, from batteryWidth to batteryWidth + capWidth, and is
        // centred vertically.
        top = 0 + batteryHeight / 2 - capHeight / 2;
        right = left + capWidth;
        bottom = top + capHeight;
        levelRect.set(left, top, right, bottom);
        // Resetting the colour keeps a red low-level fill from carrying over into the cap.
        fillPaint.setColor(levelColor);
        canvas.drawRect(levelRect, fillPaint);
    }

    public void setBatteryColor(int color) {
        // The outline paint changes at once, while the fill paint picks up levelColor during the
        // next onDraw.
        batteryColor = color;
        levelColor = color;
        outlinePaint.setColor(color);
        invalidate();
    }

}
