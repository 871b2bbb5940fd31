// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API): written for this project from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Charts on an x/y grid: x labels through the x axis formatter, y labels through each enabled
 * y axis formatter. The y range is the left (else right) axis' fixed range where one is set.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * Zoom and drag are not implemented in this stub, so this flag is stored and never read; in
     * MPAndroidChart it turns pinch and drag scaling on or off.
     */
    private boolean scaleEnabled = true;
    /**
     * This stub starts with the grey grid background on, while MPAndroidChart's default for it is
     * off.
     */
    private boolean drawGridBackground = true;
    private boolean clipDataToContent = true;
    protected final RectF content = new RectF();
    protected float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setClipDataToContent(boolean enabled) { clipDataToContent = enabled; }

    /** The x range the content area spans: {min, max}. */
    protected abstract float[] xRange();

    protected abstract void drawData(Canvas canvas);

    protected float px(float x) { return content.left + (x - xMin) / (xMax - xMin) * content.width(); }
    protected float py(float y) { return content.bottom - (y - yMin) / (yMax - yMin) * content.height(); }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        float[] xr = xRange();
        xMin = xr[0];
        xMax = Math.max(xr[1], xr[0] + 1f);
        // The automatic y minimum here always reaches down to 0, with no extra space above or
        // below the data, unlike MPAndroidChart, whose y axis adds spacing around the data range.
        yMin = axisLeft.getAxisMinimum(axisRight.getAxisMinimum(Math.min(0f, mData.getYMin())));
        yMax = axisLeft.getAxisMaximum(axisRight.getAxisMaximum(mData.getYMax()));
        yMax = Math.max(yMax, yMin + 1f);
        float step = Math.max((yMax - yMin) / 5f, axisLeft.getGranularity());
        float[] yValues = new float[(int) Math.floor((yMax - yMin) / step + 1e-4) + 1];
        for (int i = 0; i < yValues.length; i++) {
            yValues[i] = yMin + i * step;
        }
        XAxis xAxis = getXAxis();
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        float xLabels = xAxis.isEnabled() ? textPaint.getFontSpacing() + dp(xAxis.getYOffset()) : dp(4);
        content.set(area.left + axisWidth(axisLeft, yValues), area.top + (bottom ? dp(4) : xLabels),
                area.right - axisWidth(axisRight, yValues), area.bottom - (bottom ? xLabels : dp(4)));
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        paint.setStrokeWidth(dp(1f));
        drawYAxis(canvas, axisLeft, yValues, content.left, -1);
        drawYAxis(canvas, axisRight, yValues, content.right, 1);
        drawXAxis(canvas, xAxis, bottom);
        int saveId = canvas.save();
        if (clipDataToContent) {
            canvas.clipRect(content);
        }
        drawData(canvas);
        canvas.restoreToCount(saveId);
    }

    private float axisWidth(YAxis axis, float[] values) {
        float width = 0f;
        textPaint.setTextSize(dp(axis.getTextSize()));
        for (int i = 0; axis.isEnabled() && i < values.length; i++) {
            width = Math.max(width, textPaint.measureText(axis.getValueFormatter().getFormattedValue(values[i])) + 2 * dp(axis.getXOffset()));
        }
        return width;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] values, float x, int side) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setColor(Color.GRAY);
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(side < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        for (float v : values) {
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(content.left, py(v), content.right, py(v), paint);
            }
            canvas.drawText(axis.getValueFormatter().getFormattedValue(v), x + side * dp(axis.getXOffset()),
                    py(v) - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }

    /** One label per whole x position, skipping positions when labels would overlap. */
    private void drawXAxis(Canvas canvas, XAxis axis, boolean bottom) {
        float lineY = bottom ? content.bottom : content.top;
        paint.setColor(Color.GRAY);
        if (axis.isEnabled() && axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, lineY, content.right, lineY, paint);
        }
        float first = (float) Math.ceil(xMin);
        float widest = 0f;
        textPaint.setTextSize(dp(axis.getTextSize()));
        for (float x = first; axis.isEnabled() && x <= xMax; x += 1f) {
            widest = Math.max(widest, textPaint.measureText(axis.getValueFormatter().getFormattedValue(x)));
        }
        float step = Math.max(axis.getGranularity(), (float) Math.ceil((widest + dp(4)) * (xMax - xMin) / Math.max(content.width(), 1f)));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float textY = bottom ? lineY + dp(axis.getYOffset()) - textPaint.ascent() : lineY - dp(axis.getYOffset()) - textPaint.descent();
        for (float x = first; axis.isEnabled() && x <= xMax; x += step) {
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(px(x), content.top, px(x), content.bottom, paint);
            }
            canvas.drawText(axis.getValueFormatter().getFormattedValue(x), px(x), textY, textPaint);
        }
    }

    /** Picks the entry whose x is nearest to the tapped x. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float xValue = xMin + (x - content.left) / Math.max(content.width(), 1f) * (xMax - xMin);
        Highlight best = null;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            for (int j = 0; ((DataSet<?>) set).isHighlightEnabled() && j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (best == null || Math.abs(e.getX() - xValue) < Math.abs(best.getX() - xValue)) {
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) { return new float[]{px(e.getX()), py(e.getY() * phaseY)}; }

    protected void drawValueText(Canvas canvas, DataSet<?> set, Entry e, float x, float y) {
        if (set.isDrawValuesEnabled() && set.getValueTextSize() > 0f) {
            textPaint.setTextSize(dp(set.getValueTextSize()));
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), x, y - dp(4), textPaint);
        }
    }
}
