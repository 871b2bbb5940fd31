/*
 * Binds the fragment's views by id into its fields and sends clicks on the left and right arrows
 * to onViewClicked. The constructor fails if any required id is missing from the layout. unbind
 * reverses every field assignment and detaches both click listeners, after which this binding
 * cannot be used again.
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

public class HistoryWeekFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and a null value marks the
   * binding as cleared.
   */
  private HistoryWeekFragment target;

  /**
   * The arrow views are kept so unbind can remove their listeners after the fragment fields are
   * set to null.
   */
  private View ivLeftView;

  private View ivRightView;

  @UiThread
  public HistoryWeekFragment_ViewBinding(final HistoryWeekFragment target, View source) {
    super(target, source);

    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing or the view has another type. The
    // quoted string names the field in that error.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", Banner.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", RoundLinesIndicator.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    View view;
    // Views with click handlers are first looked up as plain View, so the same reference is both
    // cast into the field and given the listener.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // handled, on top of the ClickUtils check in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both arrows call the same method, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBrushingCount = Utils.findRequiredViewAsType(source, R.id.tv_brushing_count, "field 'tvBrushingCount'", TextView.class);
    target.tvBrushingScore = Utils.findRequiredViewAsType(source, R.id.tv_brushing_score, "field 'tvBrushingScore'", TextView.class);
    target.tvBrushingScoreDesc = Utils.findRequiredViewAsType(source, R.id.tv_brushing_score_desc, "field 'tvBrushingScoreDesc'", TextView.class);
    target.tvBrushingDuration = Utils.findRequiredViewAsType(source, R.id.tv_brushing_duration, "field 'tvBrushingDuration'", TextView.class);
    target.tvScoreLabel = Utils.findRequiredViewAsType(source, R.id.tv_score_label, "field 'tvScoreLabel'", TextView.class);
    target.llEvaluateDesc = Utils.findRequiredViewAsType(source, R.id.ll_evaluate_desc, "field 'llEvaluateDesc'", LinearLayout.class);
    target.llEvaluateLabel = Utils.findRequiredViewAsType(source, R.id.ll_evaluate_label, "field 'llEvaluateLabel'", LinearLayout.class);
    target.llEvaluateScore = Utils.findRequiredViewAsType(source, R.id.ll_evaluate_score, "field 'llEvaluateScore'", LinearLayout.class);
    target.tvScoreLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_score_label2, "field 'tvScoreLabel2'", TextView.class);
    target.tvBrushingDurationDesc = Utils.findRequiredViewAsType(source, R.id.tv_brushing_duration_desc, "field 'tvBrushingDurationDesc'", TextView.class);
    target.tvBrushingCountDesc = Utils.findRequiredViewAsType(source, R.id.tv_brushing_count_desc, "field 'tvBrushingCountDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryWeekFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.indicator = null;
    target.tvDate = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.tvBrushingCount = null;
    target.tvBrushingScore = null;
    target.tvBrushingScoreDesc = null;
    target.tvBrushingDuration = null;
    target.tvScoreLabel = null;
    target.llEvaluateDesc = null;
    target.llEvaluateLabel = null;
    target.llEvaluateScore = null;
    target.tvScoreLabel2 = null;
    target.tvBrushingDurationDesc = null;
    target.tvBrushingCountDesc = null;

    // Removing the listeners drops the lambdas' references to target, so the arrow views no longer
    // hold the fragment after unbind.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;

    super.unbind();
  }
}
