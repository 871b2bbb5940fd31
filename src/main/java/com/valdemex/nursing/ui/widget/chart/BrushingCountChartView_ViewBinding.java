/*
 * ButterKnife binding that finds the view with id bc_chart in a source view, requires it to be a
 * BarChart and stores it in the target's chart field. unbind clears that field and may run only
 * once.
 */
package com.valdemex.nursing.ui.widget.chart;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.valdemex.nursing.R;

public class BrushingCountChartView_ViewBinding implements Unbinder {
    private BrushingCountChartView target;

    @UiThread
    public BrushingCountChartView_ViewBinding(BrushingCountChartView target) {
        // Uses the target as its own source view, since the layout is inflated into the view
        // itself.
        this(target, target);
    }

    @UiThread
    public BrushingCountChartView_ViewBinding(BrushingCountChartView target, View source) {
        this.target = target;

        target.chart = Utils.findRequiredViewAsType(source, R.id.bc_chart, "field 'chart'", BarChart.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BrushingCountChartView target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chart = null;
    }
}
