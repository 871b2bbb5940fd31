// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API): written for this project from its callers.
package com.github.mikephil.charting.highlight;

/** A selected value: its x (for a pie: the slice index), its y and the index of its data set. */
public class Highlight {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() { return x; }
    public int getDataSetIndex() { return dataSetIndex; }
    public boolean equalTo(Highlight h) { return h != null && h.x == x && h.dataSetIndex == dataSetIndex; }
}
