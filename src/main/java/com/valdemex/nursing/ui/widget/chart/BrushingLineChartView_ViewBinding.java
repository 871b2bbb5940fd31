/*
 * Connects the chart field of a BrushingLineChartView to the LineChart with id lc_chart in the
 * source view, and fails if that view is missing or of another type. unbind clears the field, and
 * a second unbind throws IllegalStateException.
 */
package com.valdemex.nursing.ui.widget.chart;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.valdemex.nursing.R;

public class BrushingLineChartView_ViewBinding implements Unbinder {
  private BrushingLineChartView target;

  @UiThread
  public BrushingLineChartView_ViewBinding(BrushingLineChartView target) {
    // The single-argument form searches the target's own view tree.
    this(target, target);
  }

  @UiThread
  public BrushingLineChartView_ViewBinding(BrushingLineChartView target, View source) {
    this.target = target;

    target.chart = Utils.findRequiredViewAsType(source, R.id.lc_chart, "field 'chart'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrushingLineChartView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
  }
}
