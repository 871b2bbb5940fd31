// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API): written for this project from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** Draws each data set as a line through its entries in list order, with circles and fill. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) { this(context, null); }
    public LineChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected float[] xRange() {
        float min = mData.getXMin();
        float max = mData.getXMax();
        return max > min ? new float[]{min, max} : new float[]{min - 0.5f, max + 0.5f};
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) mData.getDataSetByIndex(i);
            Path line = new Path();
            float prevX = 0f, prevY = 0f;
            for (int j = 0; j < set.getEntryCount(); j++) {
                float x = px(set.getEntryForIndex(j).getX());
                float y = py(set.getEntryForIndex(j).getY() * phaseY);
                if (j == 0) {
                    line.moveTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    line.cubicTo((prevX + x) / 2f, prevY, (prevX + x) / 2f, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            if (set.isDrawFilledEnabled() && set.getEntryCount() > 0) {
                Path fill = new Path(line);
                fill.lineTo(prevX, content.bottom);
                fill.lineTo(px(set.getEntryForIndex(0).getX()), content.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                // The fill uses the line colour at a fixed alpha, unlike MPAndroidChart, which
                // fills in the set's own fill colour and fill alpha.
                paint.setColor(set.getColor() & 0x00FFFFFF | 0x55000000);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(px(e.getX()), py(e.getY() * phaseY), dp(4f), paint);
                }
                drawValueText(canvas, set, e, px(e.getX()), py(e.getY() * phaseY));
            }
            // Only a vertical highlight line is drawn here, while MPAndroidChart draws both a
            // vertical and a horizontal highlight line by default.
            if (highlighted != null && highlighted.getDataSetIndex() == i) {
                paint.setStrokeWidth(dp(1f));
                paint.setColor(set.getHighLightColor());
                canvas.drawLine(px(highlighted.getX()), content.top, px(highlighted.getX()), content.bottom, paint);
            }
        }
    }
}
