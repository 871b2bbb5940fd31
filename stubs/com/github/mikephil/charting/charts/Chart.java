// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API): written for this project from its callers.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Base of the charts: keeps the data, legend, x axis, marker and selected value; a tap selects
 * the value under it; draws the legend and the marker around what the subclass draws.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    protected T mData;
    private final Legend legend = new Legend();
    /**
     * This stub stores the description but never draws it; MPAndroidChart draws the description
     * text in a corner of the chart.
     */
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private MarkerView marker;
    private OnChartValueSelectedListener selectionListener;
    private boolean highlightPerTap = true;
    protected Highlight highlighted;
    protected float phaseY = 1f;
    private final float[] extraOffsets = new float[4];
    private float dragDecelerationFrictionCoef = 0.9f;
    private float downX, downY;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public T getData() { return mData; }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    /** Call after the entries of the data were changed in place. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public XAxis getXAxis() { return xAxis; }
    public void setMarker(MarkerView marker) { this.marker = marker; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { selectionListener = l; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }
    /**
     * This stub stores the coefficient without clamping it and never uses it, since it has no
     * fling; MPAndroidChart keeps the value within 0 to 0.999 and uses it to slow a fling.
     */
    public void setDragDecelerationFrictionCoef(float coef) { dragDecelerationFrictionCoef = coef; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setExtraBottomOffset(float offsetDp) { extraOffsets[3] = offsetDp; }

    /** Selects the first of the given values; null clears the selection. */
    public void highlightValues(Highlight[] highs) {
        // Only the first highlight is kept in this stub, while MPAndroidChart can keep and draw
        // several highlighted values at once.
        highlighted = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    public void animateY(int durationMillis) { animateY(durationMillis, null); }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        if (easing != null) {
            animator.setInterpolator(easing);
        }
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    protected float dp(float value) { return value * getResources().getDisplayMetrics().density; }

    /**
     * The empty body means this stub never lays out child views, unlike MPAndroidChart's Chart,
     * which lays out each child over the whole view.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Only a tap is handled in this stub, with no drag, zoom or fling gestures as in
     * MPAndroidChart's touch listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            performClick();
            if (highlightPerTap && mData != null) {
                Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                highlighted = h == null || h.equalTo(highlighted) ? null : h;
                if (selectionListener != null && highlighted == null) {
                    selectionListener.onNothingSelected();
                } else if (selectionListener != null) {
                    selectionListener.onValueSelected(getEntryForHighlight(highlighted), highlighted);
                }
                invalidate();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() { return super.performClick(); }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing, while MPAndroidChart shows its no-data text.
        if (mData == null || mData.getEntryCount() == 0) {
            return;
        }
        textPaint.setTextSize(dp(legend.getTextSize()));
        float line = textPaint.getFontSpacing() + dp(legend.getYEntrySpace());
        int count = legendColors().length;
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float legendHeight = !legend.isEnabled() || count == 0 ? 0f : (vertical ? count : 1) * line + 2 * dp(legend.getYOffset());
        boolean top = legend.getVerticalAlignment() != Legend.LegendVerticalAlignment.BOTTOM;
        float reserved = legend.isDrawInsideEnabled() ? 0f : legendHeight;
        drawChart(canvas, new RectF(getPaddingLeft() + dp(extraOffsets[0]),
                getPaddingTop() + dp(extraOffsets[1]) + (top ? reserved : 0),
                getWidth() - getPaddingRight() - dp(extraOffsets[2]),
                getHeight() - getPaddingBottom() - dp(extraOffsets[3]) - (top ? 0 : reserved)));
        if (legendHeight > 0f) {
            drawLegend(canvas, top ? getPaddingTop() : getHeight() - getPaddingBottom() - legendHeight, line, vertical);
        }
        Entry e = highlighted == null ? null : getEntryForHighlight(highlighted);
        if (marker != null && e != null) {
            float[] pos = getMarkerPosition(e, highlighted);
            marker.refreshContent(e, highlighted);
            marker.draw(canvas, pos[0], pos[1]);
        }
    }

    private void drawLegend(Canvas canvas, float top, float line, boolean vertical) {
        int[] colors = legendColors();
        String[] labels = legendLabels();
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        float form = textPaint.getTextSize() * 0.8f;
        float x = dp(legend.getXOffset());
        float y = top + dp(legend.getYOffset()) + line / 2f;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2f, y, form / 2f, paint);
            } else {
                canvas.drawRect(x, y - form / 2f, x + form, y + form / 2f, paint);
            }
            String label = labels[i] == null ? "" : labels[i];
            canvas.drawText(label, x + form * 1.5f, y - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
            if (vertical) {
                y += line;
            } else {
                x += form * 1.5f + textPaint.measureText(label) + dp(legend.getXEntrySpace());
            }
        }
    }

    /** One legend colour and label per data set; the pie chart gives one per slice. */
    protected int[] legendColors() {
        int[] colors = new int[mData.getDataSetCount()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ((DataSet<?>) mData.getDataSetByIndex(i)).getColor();
        }
        return colors;
    }

    protected String[] legendLabels() {
        String[] labels = new String[mData.getDataSetCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = mData.getDataSetByIndex(i).getLabel();
        }
        return labels;
    }

    protected Entry getEntryForHighlight(Highlight h) { return mData.getEntryForHighlight(h); }

    /** Draws the data (and axes) inside the given area. */
    protected abstract void drawChart(Canvas canvas, RectF area);

    /** The value under a tap, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Where the marker of a selected entry points, in pixels. */
    protected abstract float[] getMarkerPosition(Entry e, Highlight h);
}
