/*
 * Marker popup for an MPAndroidChart bar chart. It shows the highlighted bar's x label and its y
 * value, labelled as a use count or an average score depending on the chart type. refreshContent
 * fills the text before the chart draws. draw then paints a dark rounded box with a triangular
 * pointer. The box goes below the bar when there is too little room above it and is shifted
 * sideways near the chart's left or right edge.
 */
package com.valdemex.nursing.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.valdemex.nursing.R;

import java.text.DecimalFormat;

public class BarChartMarkView extends MarkerView {

    /**
     * Black fill with an alpha of 0xD9, about 85% opaque, shared by the box and its pointer.
     */
    private final int markerColor = 0xD9000000;
    private ValueFormatter xAxisFormatter;
    private TextView dateText, scoreText;
    private DecimalFormat valueFormat;
    /**
     * All sizes are converted from dp to pixels once, in the constructor.
     */
    private final int offsetTop, arrowWidth;
    private final float arrowPadding, cornerRadius, arrowOffset;
    private String chartType;

    public BarChartMarkView(Context context, String type, ValueFormatter xAxisFormatter) {
        super(context, R.layout.layout_bar_chart_marker);
        this.offsetTop = dpToPx(10);
        this.arrowWidth = dpToPx(15);
        this.arrowPadding = dpToPx(2);
        this.cornerRadius = dpToPx(5);
        this.arrowOffset = dpToPx(5);
        this.xAxisFormatter = xAxisFormatter;
        chartType = type;
        dateText = findViewById(R.id.tv_date);
        scoreText = findViewById(R.id.tv_average_score);
        // The "RMST202006" type shows whole numbers. Every other type shows one decimal place, for
        // example 7.25 as "7.2" under DecimalFormat's default half-even rounding.
        if ("RMST202006".equals(type)) {
            valueFormat = new DecimalFormat("###");
        } else {
            valueFormat = new DecimalFormat("###.0");
        }
    }

    /**
     * The int cast truncates the result, so 15 dp at a density of 1.5 gives 22.5 and becomes 22
     * px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String date = xAxisFormatter.getFormattedValue(e.getX());
        dateText.setText(date);
        if ("RMST202006".equals(chartType)) {
            // Zero is written out directly. For the one-decimal pattern, which needs no integer
            // digit, zero would format as ".0".
            if (e.getY() == 0) {
                scoreText.setText(getContext().getString(R.string.use_count) + " 0");
            } else {
                scoreText.setText(getContext().getString(R.string.use_count) + " " + valueFormat.format(e.getY()));
            }
        } else {
            if (e.getY() == 0) {
                scoreText.setText(getContext().getString(R.string.average_score) + " 0.0");
            } else {
                scoreText.setText(getContext().getString(R.string.average_score) + " " + valueFormat.format(e.getY()));
            }
        }
        // The superclass measures and lays out the marker, so it must run after the new text is
        // set, or the size used by draw would be stale.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centres the marker over the point and places it just above. Only the fallback drawing
        // path uses this offset, because the custom draw does its own translation.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        ViewGroup chartView = getChartView();
        // Without the chart view the edge limits are unknown, so the library's default placement
        // is used.
        if (chartView == null) {
            super.draw(canvas, posX, posY);
            return;
        }

        Paint rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setAntiAlias(true);
        rectPaint.setColor(markerColor);

        Paint pathPaint = new Paint();
        pathPaint.setStyle(Paint.Style.FILL);
        pathPaint.setAntiAlias(true);
        pathPaint.setColor(markerColor);

        float width = getWidth();
        float height = getHeight();
        // Every translate below is undone by restoreToCount at the end, whichever branch runs.
        int saveId = canvas.save();
        // translate to the correct position and draw
        canvas.translate(posX, posY);

        Path path = new Path();
        // If the box plus the gap would stick out past the top, the marker flips below the point.
        // For example, with a height of 60 and an offsetTop of 10, any posY under 70 flips.
        if (posY < height + offsetTop) {
            // 自上而下
            canvas.translate(0, height + offsetTop);
            // The origin now sits at the bottom centre of a box that spans y from -height to 0.
            // The pointer tip at -(height + offsetTop) lands back near the point.
            float xRightBound = 0;
            // Near the right edge the box shifts left by the overflow plus arrowOffset. With a
            // chart width of 1000, a box width of 200 and posX 950, xRightBound becomes 50, so the
            // shift is 50 + arrowOffset.
            if (posX > chartView.getWidth() - (width / 2f)) {
                xRightBound = (chartView.getWidth() - posX);
                float rightBoundX1 = (width / 2f - xRightBound) - arrowPadding + arrowOffset;
                float rightBoundX2 = (width / 2f - xRightBound) - arrowPadding + arrowOffset;
                xRightBound = (width / 2f - xRightBound) + arrowOffset;

                canvas.translate(-xRightBound, 0f);
                path.moveTo(rightBoundX1, -(height + offsetTop + arrowPadding) + arrowOffset);
                path.lineTo(arrowWidth / 2f + arrowOffset, -(height - cornerRadius));
                path.lineTo(-arrowWidth / 2f + arrowOffset, -(height - cornerRadius));
                path.moveTo(rightBoundX2, -(height + offsetTop + arrowPadding) + arrowOffset);

            } else if (posX > width / 2f) {
                // In the centred case the pointer is a closed triangle whose tip is at the point
                // and whose base lies inside the box.
                path.moveTo(0, -(height + offsetTop));
                path.lineTo(arrowWidth / 2f, -(height - cornerRadius));
                path.lineTo(-arrowWidth / 2f, -(height - cornerRadius));
                path.lineTo(0, -(height + offsetTop));
            } else {
                // Near the left edge the box moves right by width/2 - posX plus arrowOffset. The
                // path starts in the pre-shift frame so that its first point stays near the bar.
                path.moveTo(-(width / 2f - posX) - arrowPadding - arrowOffset, -(height + offsetTop + arrowPadding) + arrowOffset);
                xRightBound = (width / 2f - posX);
                canvas.translate(xRightBound + arrowOffset, 0f);
                path.lineTo(arrowWidth / 2f - arrowOffset, -(height - cornerRadius));
                path.lineTo(-arrowWidth / 2f - arrowOffset, -(height - cornerRadius));
                path.moveTo(-xRightBound - arrowPadding - arrowOffset, -(height + offsetTop + arrowPadding) + arrowOffset);
            }
            // The pointer's base at -(height - cornerRadius) overlaps the box by cornerRadius.
            // With both in one colour, the join doesn't show past the rounded corners.
            RectF rect = new RectF(-width / 2f, -height, width / 2f, 0);
            canvas.drawPath(path, pathPaint);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, rectPaint);
            // 移到标记框的左上角
            canvas.translate(-width / 2f, -height);
        } else {
            // 标记放置在点的上方
            canvas.translate(0, -height - offsetTop);
            // Here the origin is the top centre of a box spanning 0 to height, with the pointer
            // tip offsetTop below the box at the point.
            float xLeftBound = 0;
            // Near the left edge the box moves right by the overflow plus arrowOffset, and the
            // path starts offset back towards the bar.
            if (posX < width / 2f) {
                xLeftBound = width / 2f - posX;
                canvas.translate(xLeftBound + arrowOffset, 0f);
                path.moveTo(-xLeftBound + arrowPadding - arrowOffset, height + offsetTop + arrowPadding - arrowOffset / 2f);
                path.lineTo(arrowWidth / 2f - arrowOffset, height - cornerRadius);
                path.lineTo(-arrowWidth / 2f - arrowOffset, height - cornerRadius);
                path.moveTo(-xLeftBound + arrowPadding - arrowOffset, height + offsetTop + arrowPadding - arrowOffset / 2f);
            } else if (posX > chartView.getWidth() - (width / 2f)) {
                // Near the right edge the box moves left by the overflow plus arrowOffset, as in
                // the flipped case above.
                xLeftBound = (chartView.getWidth() - posX);
                float rightBoundX1 = (width / 2f - xLeftBound) + arrowPadding + arrowOffset;
                float rightBoundX2 = (width / 2f - xLeftBound) + arrowPadding + arrowOffset;
                xLeftBound = (width / 2f - xLeftBound) + arrowOffset;

                canvas.translate(-xLeftBound, 0f);
                path.moveTo(rightBoundX1, height + offsetTop + arrowPadding - arrowOffset / 2f);
                path.lineTo(arrowWidth / 2f + arrowOffset, height - cornerRadius);
                path.lineTo(-arrowWidth / 2f + arrowOffset, height - cornerRadius);
                path.moveTo(rightBoundX2, height + offsetTop + arrowPadding - arrowOffset / 2f);
            } else {
                // When the box fits, the pointer is centred below the box and points down at the
                // bar.
                path.moveTo(0, height + offsetTop);
                path.lineTo(arrowWidth / 2f, height - cornerRadius);
                path.lineTo(-arrowWidth / 2f, height - cornerRadius);
                path.moveTo(0, height + offsetTop);
            }
            // The box is drawn after the path so it covers the pointer's base.
            RectF rect = new RectF(-width / 2f, 0, width / 2f, height);
            canvas.drawPath(path, pathPaint);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, rectPaint);
            // 移到标记框的左上角
            canvas.translate(-width / 2f, 0);

        }

        // draw(canvas) paints the laid-out text views from the box's top-left corner, where the
        // translations have left the canvas.
        draw(canvas);
        canvas.restoreToCount(saveId);

    }

}
