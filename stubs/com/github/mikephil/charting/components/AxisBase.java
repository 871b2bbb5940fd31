// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API): written for this project from its callers.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** An axis: label formatter, grid and axis lines, fixed range and label step. */
public abstract class AxisBase extends ComponentBase {
    private ValueFormatter valueFormatter = new ValueFormatter();
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private Float axisMinimum, axisMaximum;
    private float granularity = 1f;

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public void setAxisMaximum(float max) { axisMaximum = max; }

    /** The fixed minimum, or the given value when none is set. */
    public float getAxisMinimum(float otherwise) { return axisMinimum != null ? axisMinimum : otherwise; }
    public float getAxisMaximum(float otherwise) { return axisMaximum != null ? axisMaximum : otherwise; }
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public float getGranularity() { return granularity; }
}
