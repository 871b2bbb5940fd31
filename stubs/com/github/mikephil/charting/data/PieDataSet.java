// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API): written for this project from its callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

/** The slices of a pie: gap between slices, how far a selected slice moves out, icons. */
public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace;
    private float selectionShift = 18f;
    private boolean drawIcons = true;
    private MPPointF iconsOffset = new MPPointF();

    public PieDataSet(List<PieEntry> entries, String label) { super(entries, label); }
    public void setSliceSpace(float spaceDp) { sliceSpace = spaceDp; }
    public float getSliceSpace() { return sliceSpace; }
    public void setSelectionShift(float shiftDp) { selectionShift = shiftDp; }
    public float getSelectionShift() { return selectionShift; }
    public void setDrawIcons(boolean enabled) { drawIcons = enabled; }
    public void setIconsOffset(MPPointF offset) { iconsOffset = offset; }
}
