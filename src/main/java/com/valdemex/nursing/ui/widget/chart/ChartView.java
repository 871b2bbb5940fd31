/*
 * Defines a FrameLayout base for brushing charts, used in two steps: bindMonthData or
 * bindLabelData stores the ChartData and sets up the chart, and then fillMonthEntries or
 * fillLabelEntries of the same mode plots a list of records.
 */
package com.valdemex.nursing.ui.widget.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdemex.nursing.model.adapter.ChartData;
import com.valdemex.nursing.model.bean.history.NewBrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;

import java.util.List;

public abstract class ChartView extends FrameLayout {
    public ChartView(@NonNull Context context) {
        super(context);
    }

    public ChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void bindMonthData(ChartData chartAdapter, DeviceInfo deviceInfo);
    public abstract void bindLabelData(ChartData chartAdapter, DeviceInfo deviceInfo);
    public abstract void fillMonthEntries(List<NewBrushingRecord> records);
    public abstract void fillLabelEntries(List<NewBrushingRecord> records);
}
