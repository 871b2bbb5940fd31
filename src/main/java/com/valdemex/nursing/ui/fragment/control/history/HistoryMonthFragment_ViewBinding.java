/*
 * Connects HistoryMonthFragment to its inflated layout. The constructor finds each view by id,
 * casts it to the field's type, stores it on the fragment and hooks both arrow buttons to
 * onViewClicked. unbind reverses this by clearing the view fields and the arrow listeners, and it
 * can succeed only once per binding.
 */
package com.valdemex.nursing.ui.fragment.control.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RoundLinesIndicator;

public class HistoryMonthFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HistoryMonthFragment target;

  /**
   * The arrow views are kept here so unbind can remove their click listeners after the fragment's
   * fields are cleared.
   */
  private View viewIvLeft;

  private View viewIvRight;

  @UiThread
  public HistoryMonthFragment_ViewBinding(HistoryMonthFragment target, View source) {
    super(target, source);

    this.target = target;

    // The required lookups throw an exception naming the field when the id is missing from the
    // layout or the view has another type, so layout changes must keep these ids and types.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", Banner.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", RoundLinesIndicator.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    View view;
    // The arrows use findRequiredView and then castView, because the uncast view is also needed to
    // attach the listener.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    viewIvLeft = view;
    // Clicks pass through ButterKnife's DebouncingOnClickListener, which ignores a click posted
    // before the previous one has been handled, and then through the fragment's own ClickUtils
    // check.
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
    target.tvScoreLabel = Utils.findRequiredViewAsType(source, R.id.tv_score_label, "field 'tvScoreLabel'", TextView.class);
    target.llEvaluateDesc = Utils.findRequiredViewAsType(source, R.id.ll_evaluate_desc, "field 'llEvaluateDesc'", LinearLayout.class);
    target.llEvaluateLabel = Utils.findRequiredViewAsType(source, R.id.ll_evaluate_label, "field 'llEvaluateLabel'", LinearLayout.class);
    target.llEvaluateScore = Utils.findRequiredViewAsType(source, R.id.ll_evaluate_score, "field 'llEvaluateScore'", LinearLayout.class);
    target.tvScoreLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_score_label2, "field 'tvScoreLabel2'", TextView.class);
    target.tvBrushingCount = Utils.findRequiredViewAsType(source, R.id.tv_brushing_count, "field 'tvBrushingCount'", TextView.class);
    target.tvBrushingDuration = Utils.findRequiredViewAsType(source, R.id.tv_brushing_duration, "field 'tvBrushingDuration'", TextView.class);
    target.tvBrushingScore = Utils.findRequiredViewAsType(source, R.id.tv_brushing_score, "field 'tvBrushingScore'", TextView.class);
    target.tvBrushingScoreDesc = Utils.findRequiredViewAsType(source, R.id.tv_brushing_score_desc, "field 'tvBrushingScoreDesc'", TextView.class);
    target.tvBrushingDurationDesc = Utils.findRequiredViewAsType(source, R.id.tv_brushing_duration_desc, "field 'tvBrushingDurationDesc'", TextView.class);
    target.tvBrushingCountDesc = Utils.findRequiredViewAsType(source, R.id.tv_brushing_count_desc, "field 'tvBrushingCountDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryMonthFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.indicator = null;
    target.tvDate = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.tvScoreLabel = null;
    target.llEvaluateDesc = null;
    target.llEvaluateLabel = null;
    target.llEvaluateScore = null;
    target.tvScoreLabel2 = null;
    target.tvBrushingCount = null;
    target.tvBrushingDuration = null;
    target.tvBrushingScore = null;
    target.tvBrushingScoreDesc = null;
    target.tvBrushingDurationDesc = null;
    target.tvBrushingCountDesc = null;

    // The listeners are removed so the arrow views no longer reach the fragment through the
    // anonymous listeners.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;

    // The base binding is unbound last, after this class has released its own fields.
    super.unbind();
  }
}
