/*
 * Connects the chart field of a BrushingPieChartView to the PieChart with id pc_chart in the
 * source view, and fails if that view is missing or of another type. unbind clears the field, and
 * a second unbind throws IllegalStateException.
 */
package com.valdemex.nursing.ui.widget.chart;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.valdemex.nursing.R;

public class BrushingPieChartView_ViewBinding implements Unbinder {
  private BrushingPieChartView target;

  @UiThread
  public BrushingPieChartView_ViewBinding(BrushingPieChartView target) {
    // The single-argument form searches the target's own view tree.
    this(target, target);
  }

  @UiThread
  public BrushingPieChartView_ViewBinding(BrushingPieChartView target, View source) {
    this.target = target;

    target.chart = Utils.findRequiredViewAsType(source, R.id.pc_chart, "field 'chart'", PieChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrushingPieChartView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
  }
}
