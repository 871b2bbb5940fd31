// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API): written for this project from its callers.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;

/** The one data set of a pie chart. */
public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet dataSet) { super(new ArrayList<>(Collections.singletonList(dataSet))); }
    public PieDataSet getDataSet() { return mDataSets.get(0); }

    public float getYValueSum() {
        float sum = 0f;
        for (int i = 0; i < getDataSet().getEntryCount(); i++) {
            sum += getDataSet().getEntryForIndex(i).getY();
        }
        return sum;
    }
}
