// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API): written for this project from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

/** Draws each entry as a bar of the data's bar width, coloured by its data set. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean fitBars;

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs, 0); }

    /** Makes the x range end at the outer edges of the first and last bars. */
    public void setFitBars(boolean enabled) { fitBars = enabled; }

    @Override
    protected float[] xRange() {
        float margin = fitBars ? mData.getBarWidth() / 2f : 0.5f;
        return new float[]{mData.getXMin() - margin, mData.getXMax() + margin};
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        float base = py(yMin < 0f && yMax > 0f ? 0f : yMin);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            BarDataSet set = (BarDataSet) mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float top = py(e.getY() * phaseY);
                float left = px(e.getX() - half);
                float right = px(e.getX() + half);
                paint.setStyle(Paint.Style.FILL);
                // a set with one colour is drawn in it; otherwise each bar asks for its own
                paint.setColor(set.getColors().size() == 1 ? set.getColor() : set.getColor(j));
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), paint);
                if (set.getHighLightAlpha() > 0 && new Highlight(e.getX(), 0f, i).equalTo(highlighted)) {
                    paint.setColor(Color.argb(set.getHighLightAlpha(), 0, 0, 0));
                    canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), paint);
                }
                drawValueText(canvas, set, e, (left + right) / 2f, Math.min(top, base));
            }
        }
    }
}
