// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API): written for this project from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * One slice per entry, sized by its share of the sum, with value and label texts, an optional
 * hole and translucent ring. A tap selects the slice under it (highlight x = slice index).
 */
public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    /**
     * Rotation by dragging is not implemented in this stub, so this flag is stored and never read;
     * in MPAndroidChart it allows the pie to be turned by touch.
     */
    private boolean rotationEnabled = true;
    /**
     * No centre text is drawn in this stub, so these two fields are stored and never read.
     */
    private boolean drawCenterText = true;
    private float centerTextSize = 12f;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private float centerX, centerY, radius;

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public boolean isUsePercentValuesEnabled() { return usePercentValues; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    public void setHoleColor(int color) { holeColor = color; }
    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public void setCenterTextSize(float sizeDp) { centerTextSize = sizeDp; }
    public void setEntryLabelColor(int color) { entryLabelColor = color; }
    public void setEntryLabelTextSize(float sizeDp) { entryLabelTextSize = sizeDp; }
    private float sweep(int index) { return mData.getDataSet().getEntryForIndex(index).getY() / mData.getYValueSum() * 360f; }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        PieDataSet set = mData.getDataSet();
        float shift = dp(set.getSelectionShift());
        centerX = area.centerX();
        centerY = area.centerY();
        radius = Math.min(area.width(), area.height()) / 2f - shift;
        if (radius <= 0f || mData.getYValueSum() <= 0f) {
            return;
        }
        float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);
        float angle = rotationAngle;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = sweep(i) * phaseY;
            float r = radius + (highlighted != null && (int) highlighted.getX() == i ? shift : 0f);
            paint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(centerX - r, centerY - r, centerX + r, centerY + r), angle + gap / 2f, Math.max(0f, sweep - gap), true, paint);
            double mid = Math.toRadians(angle + sweep / 2f);
            float tx = centerX + (float) Math.cos(mid) * radius * 0.7f;
            float ty = centerY + (float) Math.sin(mid) * radius * 0.7f;
            if (set.isDrawValuesEnabled()) {
                textPaint.setTextSize(dp(set.getValueTextSize()));
                textPaint.setColor(set.getValueTextColor());
                canvas.drawText(set.getValueFormatter().getFormattedValue(usePercentValues ? sweep(i) / 3.6f : e.getY()), tx, ty, textPaint);
            }
            if (e.getLabel() != null) {
                textPaint.setTextSize(dp(entryLabelTextSize));
                textPaint.setColor(entryLabelColor);
                canvas.drawText(e.getLabel(), tx, ty + textPaint.getFontSpacing(), textPaint);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, radius * holeRadius / 100f, paint);
        }
    }

    @Override
    protected int[] legendColors() {
        int[] colors = new int[mData.getDataSet().getEntryCount()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = mData.getDataSet().getColor(i);
        }
        return colors;
    }

    @Override
    protected String[] legendLabels() {
        String[] labels = new String[mData.getDataSet().getEntryCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = mData.getDataSet().getEntryForIndex(i).getLabel();
        }
        return labels;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        int index = (int) h.getX();
        return index >= 0 && index < mData.getDataSet().getEntryCount() ? mData.getDataSet().getEntryForIndex(index) : null;
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (radius <= 0f || Math.hypot(x - centerX, y - centerY) > radius) {
            return null;
        }
        float angle = (((float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - rotationAngle) % 360f + 360f) % 360f;
        for (int i = 0; i < mData.getDataSet().getEntryCount(); i++) {
            angle -= sweep(i);
            if (angle < 0f) {
                return new Highlight(i, mData.getDataSet().getEntryForIndex(i).getY(), 0);
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        float angle = rotationAngle + sweep((int) h.getX()) / 2f;
        for (int i = 0; i < (int) h.getX(); i++) {
            angle += sweep(i);
        }
        double mid = Math.toRadians(angle);
        return new float[]{centerX + (float) Math.cos(mid) * radius, centerY + (float) Math.sin(mid) * radius};
    }
}
