/*
 * Binds the week history fragment's views by id into its fields and routes taps on both arrow
 * images to onViewClicked through debounced listeners. unbind undoes this: it nulls each field and
 * detaches both listeners, then lets the base class release its part. The fragment may use its
 * fields only between the two calls, and unbind must not run twice.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction.history;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mmin18.widget.FlexLayout;
import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class HistoryWeekFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Cleared by unbind, so a null value marks the bindings as already released.
   */
  private HistoryWeekFragment target;

  /**
   * Retained so unbind can still reach the left arrow and drop its listener.
   */
  private View viewIvLeft;

  private View viewIvRight;

  @UiThread
  public HistoryWeekFragment_ViewBinding(final HistoryWeekFragment target, View source) {
    // The superclass binding runs first.
    super(target, source);

    this.target = target;

    // Throws, naming the quoted field, if tv_date is missing or is not a TextView.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    View view;
    // The message names both the field and the click method, since the same view serves both.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    viewIvLeft = view;
    // A second tap that lands before the listener resets is dropped, so one tap moves exactly one
    // week.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // bc_chart must be a BarChart, because the fragment's initChart configures it as one.
    target.chart = Utils.findRequiredViewAsType(source, R.id.bc_chart, "field 'chart'", BarChart.class);
    target.tvBrushingCount = Utils.findRequiredViewAsType(source, R.id.tv_brushing_count, "field 'tvBrushingCount'", TextView.class);
    target.tvBrushingCountDesc = Utils.findRequiredViewAsType(source, R.id.tv_brushing_count_desc, "field 'tvBrushingCountDesc'", TextView.class);
    target.tvTotal1 = Utils.findRequiredViewAsType(source, R.id.tv_total_1, "field 'tvTotal1'", TextView.class);
    target.tv1Unit = Utils.findRequiredViewAsType(source, R.id.tv_1_unit, "field 'tv1Unit'", TextView.class);
    target.tvTotal2 = Utils.findRequiredViewAsType(source, R.id.tv_total_2, "field 'tvTotal2'", TextView.class);
    target.tv2Unit = Utils.findRequiredViewAsType(source, R.id.tv_2_unit, "field 'tv2Unit'", TextView.class);
    // The month binding has no counterpart for this field; it binds tv_brushing_score_desc
    // instead.
    target.tvTotalDurationDesc = Utils.findRequiredViewAsType(source, R.id.tv_total_duration_desc, "field 'tvTotalDurationDesc'", TextView.class);
    target.tvTotal3 = Utils.findRequiredViewAsType(source, R.id.tv_total_3, "field 'tvTotal3'", TextView.class);
    target.tv3Unit = Utils.findRequiredViewAsType(source, R.id.tv_3_unit, "field 'tv3Unit'", TextView.class);
    target.tvTotal4 = Utils.findRequiredViewAsType(source, R.id.tv_total_4, "field 'tvTotal4'", TextView.class);
    target.tv4Unit = Utils.findRequiredViewAsType(source, R.id.tv_4_unit, "field 'tv4Unit'", TextView.class);
    target.tvBrushingDurationDesc = Utils.findRequiredViewAsType(source, R.id.tv_brushing_duration_desc, "field 'tvBrushingDurationDesc'", TextView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FlexLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HistoryWeekFragment target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment keeps no views once its view hierarchy is gone.
    target.tvDate = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.chart = null;
    target.tvBrushingCount = null;
    target.tvBrushingCountDesc = null;
    target.tvTotal1 = null;
    target.tv1Unit = null;
    target.tvTotal2 = null;
    target.tv2Unit = null;
    target.tvTotalDurationDesc = null;
    target.tvTotal3 = null;
    target.tv3Unit = null;
    target.tvTotal4 = null;
    target.tv4Unit = null;
    target.tvBrushingDurationDesc = null;
    target.flContainer = null;
    target.llEmpty = null;

    // Detaching the listeners breaks the view-to-fragment reference that the anonymous listeners
    // hold.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;

    super.unbind();
  }
}
