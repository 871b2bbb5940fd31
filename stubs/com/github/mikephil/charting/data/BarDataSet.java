// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API): written for this project from its callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Bars of one series; a selected bar is darkened by the highlight alpha. */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int highLightAlpha = 120;

    public BarDataSet(List<BarEntry> entries, String label) { super(entries, label); }
    public void setHighLightAlpha(int alpha) { highLightAlpha = alpha; }
    public int getHighLightAlpha() { return highLightAlpha; }
}
