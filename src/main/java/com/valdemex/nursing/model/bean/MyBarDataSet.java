package com.valdemex.nursing.model.bean;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class MyBarDataSet extends BarDataSet {
    public MyBarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * Colour depends on getEntryForIndex(index).getY(): above 80 uses mColors[2], above 60 uses [1],
     * else [0]. Exactly 80 takes [1]. Needs at least three colours or get() throws.
     */
    @Override
    public int getColor(int index) {
        if (getEntryForIndex(index).getY() > 80.0f) {
            return mColors.get(2);
        } else if (getEntryForIndex(index).getY() > 60.0f) {
            return mColors.get(1);
        } else {
            return mColors.get(0);
        }

    }
}
