/*
 * A LineChart that asks its parent to stop intercepting touches once a drag moves more than 5px
 * horizontally while the view's scaleX is above 1. This keeps such drags with the chart; at normal
 * scale the parent may still take them.
 */
package com.valdemex.nursing.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;

public class LineChartInViewPager extends LineChart {
    PointF touchDownPoint = new PointF();


    public LineChartInViewPager(Context context) {
        super(context);
    }

    public LineChartInViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartInViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is kept so that later moves can measure horizontal drift from
                // it.
                touchDownPoint.x = event.getX();
                touchDownPoint.y = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // getScaleX is the View scale property; at 1 or below nothing is requested, so the
                // parent may intercept as usual.
                if (getScaleX() > 1f) {
                    // For example, a down at x 100 and a move to x 106 gives 6 > 5, so
                    // interception is disallowed.
                    if (Math.abs(event.getX() - touchDownPoint.x) > 5f) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                }
                break;
        }

        // Every event still reaches the chart's own handling, whether or not the parent was told
        // to stop intercepting.
        return super.onTouchEvent(event);
    }
}
