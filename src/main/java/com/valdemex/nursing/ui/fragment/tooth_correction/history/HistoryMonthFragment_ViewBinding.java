/*
 * Binds the month history fragment's views. The constructor looks up each required view in the
 * inflated layout by id and assigns it to the matching fragment field. It also wires both arrow
 * images to the fragment's onViewClicked through debounced click listeners. unbind reverses this:
 * it nulls every field and removes both listeners, then lets the base class unbind its own part.
 * The fragment's fields are valid only between construction and unbind, and unbind may run only
 * once.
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

public class HistoryMonthFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Kept until unbind and null afterwards, which is how a second unbind is detected.
   */
  private HistoryMonthFragment target;

  /**
   * Kept only so unbind can still reach the left arrow and detach its listener after the fragment
   * field is nulled.
   */
  private View viewIvLeft;

  private View viewIvRight;

  @UiThread
  public HistoryMonthFragment_ViewBinding(final HistoryMonthFragment target, View source) {
    // The base class binds its own views first, so they are ready before this class fills the
    // subclass fields.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    View view;
    // Looked up once as a plain View, so the same object serves both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    viewIvLeft = view;
    // DebouncingOnClickListener drops clicks that arrive before its reset runs on the next
    // main-thread pass, so a quick double tap moves the month only once.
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
    // The layout id is bc_chart while the field is chart, and the error message uses the field
    // name.
    target.chart = Utils.findRequiredViewAsType(source, R.id.bc_chart, "field 'chart'", BarChart.class);
    target.tvBrushingCount = Utils.findRequiredViewAsType(source, R.id.tv_brushing_count, "field 'tvBrushingCount'", TextView.class);
    target.tvBrushingCountDesc = Utils.findRequiredViewAsType(source, R.id.tv_brushing_count_desc, "field 'tvBrushingCountDesc'", TextView.class);
    target.tvTotal1 = Utils.findRequiredViewAsType(source, R.id.tv_total_1, "field 'tvTotal1'", TextView.class);
    target.tv1Unit = Utils.findRequiredViewAsType(source, R.id.tv_1_unit, "field 'tv1Unit'", TextView.class);
    target.tvTotal2 = Utils.findRequiredViewAsType(source, R.id.tv_total_2, "field 'tvTotal2'", TextView.class);
    target.tv2Unit = Utils.findRequiredViewAsType(source, R.id.tv_2_unit, "field 'tv2Unit'", TextView.class);
    target.tvBrushingScoreDesc = Utils.findRequiredViewAsType(source, R.id.tv_brushing_score_desc, "field 'tvBrushingScoreDesc'", TextView.class);
    target.tvTotal3 = Utils.findRequiredViewAsType(source, R.id.tv_total_3, "field 'tvTotal3'", TextView.class);
    target.tv3Unit = Utils.findRequiredViewAsType(source, R.id.tv_3_unit, "field 'tv3Unit'", TextView.class);
    target.tvTotal4 = Utils.findRequiredViewAsType(source, R.id.tv_total_4, "field 'tvTotal4'", TextView.class);
    target.tv4Unit = Utils.findRequiredViewAsType(source, R.id.tv_4_unit, "field 'tv4Unit'", TextView.class);
    target.tvBrushingDurationDesc = Utils.findRequiredViewAsType(source, R.id.tv_brushing_duration_desc, "field 'tvBrushingDurationDesc'", TextView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FlexLayout.class);
    // Cast to FrameLayout, so any other view class under ll_empty makes binding fail here.
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HistoryMonthFragment target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.tvBrushingScoreDesc = null;
    target.tvTotal3 = null;
    target.tv3Unit = null;
    target.tvTotal4 = null;
    target.tv4Unit = null;
    target.tvBrushingDurationDesc = null;
    target.flContainer = null;
    target.llEmpty = null;

    // The anonymous listeners reference the fragment, so they are removed to keep the detached
    // views from holding it.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;

    // The base class clears its own bindings last, after this subclass's fields.
    super.unbind();
  }
}
