// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API): written for this project from its callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets a chart shows, with the value range over all their entries. */
public class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> mDataSets;
    private float yMin, yMax, xMin, xMax;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
        notifyDataChanged();
    }

    /** Recomputes the ranges after entries were replaced. */
    public void notifyDataChanged() {
        yMin = xMin = Float.MAX_VALUE;
        yMax = xMax = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
            }
        }
    }

    public int getDataSetCount() { return mDataSets.size(); }
    public T getDataSetByIndex(int index) { return mDataSets.get(index); }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** The entry a highlight points at (same data set, same x), or null. */
    public Entry getEntryForHighlight(Highlight h) {
        if (h.getDataSetIndex() < mDataSets.size()) {
            T set = mDataSets.get(h.getDataSetIndex());
            for (int i = 0; i < set.getEntryCount(); i++) {
                // Only an exact x match counts here, while the library returns the entry closest
                // to the highlight's x in that data set.
                if (set.getEntryForIndex(i).getX() == h.getX()) {
                    return set.getEntryForIndex(i);
                }
            }
        }
        return null;
    }

    /**
     * A null formatter is passed on to every set here, while the library ignores a null formatter.
     */
    public void setValueFormatter(ValueFormatter formatter) {
        for (T set : mDataSets) {
            ((DataSet<?>) set).setValueFormatter(formatter);
        }
    }

    public void setValueTextSize(float sizeDp) {
        for (T set : mDataSets) {
            ((DataSet<?>) set).setValueTextSize(sizeDp);
        }
    }

    public void setValueTextColor(int color) {
        for (T set : mDataSets) {
            ((DataSet<?>) set).setValueTextColor(color);
        }
    }

    public float getYMin() { return yMin; }
    public float getYMax() { return yMax; }
    public float getXMin() { return xMin; }
    public float getXMax() { return xMax; }
}
