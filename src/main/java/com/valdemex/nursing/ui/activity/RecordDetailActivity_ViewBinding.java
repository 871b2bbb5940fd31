/*
 * Connects RecordDetailActivity's annotated fields to views in its layout and disconnects them
 * again. Each constructor looks up every id as a required view of a fixed class and stores it in
 * the target. If an id is missing or has the wrong class, binding fails with a message that names
 * the field. unbind nulls each field and then defers to the base binding.
 */
package com.valdemex.nursing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.activity.BaseActivity_ViewBinding;

public class RecordDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only until unbind. Nulling it lets a second unbind detect that the bindings were already
   * cleared.
   */
  private RecordDetailActivity target;

  @UiThread
  public RecordDetailActivity_ViewBinding(RecordDetailActivity target) {
    // With no explicit root, lookups search the activity window's decor view, which covers the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordDetailActivity_ViewBinding(RecordDetailActivity target, View source) {
    // The base binding runs first, so its own fields are bound before this activity's views.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the requested class.
    // The quoted text names the field in that error.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.itvBrushingProposal = Utils.findRequiredViewAsType(source, R.id.itv_brushing_proposal, "field 'itvBrushingProposal'", TextView.class);
    target.ivBrushTopRight = Utils.findRequiredViewAsType(source, R.id.iv_brush_top_right, "field 'ivBrushTopRight'", ImageView.class);
    target.ivBrushTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_brush_top_left, "field 'ivBrushTopLeft'", ImageView.class);
    target.ivBrushBottomRight = Utils.findRequiredViewAsType(source, R.id.iv_brush_bottom_right, "field 'ivBrushBottomRight'", ImageView.class);
    target.ivBrushBottomLeft = Utils.findRequiredViewAsType(source, R.id.iv_brush_bottom_left, "field 'ivBrushBottomLeft'", ImageView.class);
    target.itvBrushScore = Utils.findRequiredViewAsType(source, R.id.itv_brush_score, "field 'itvBrushScore'", TextView.class);
    target.itvBrushDuration = Utils.findRequiredViewAsType(source, R.id.itv_brush_duration, "field 'itvBrushDuration'", TextView.class);
    target.itvBrushScore2 = Utils.findRequiredViewAsType(source, R.id.itv_brush_score2, "field 'itvBrushScore2'", TextView.class);
    target.tvBrushingResult = Utils.findRequiredViewAsType(source, R.id.tv_brushing_result, "field 'tvBrushingResult'", TextView.class);
    // Duration title, score title, advice and reference share this binding path. loadFragment
    // relabels them according to the record type.
    target.tvBrushDurationTitle = Utils.findRequiredViewAsType(source, R.id.itv_brush_duration_title, "field 'tvBrushDurationTitle'", TextView.class);
    target.tvBrushSocreTitle = Utils.findRequiredViewAsType(source, R.id.itv_brush_score_title, "field 'tvBrushSocreTitle'", TextView.class);
    target.tvBrushAdvice = Utils.findRequiredViewAsType(source, R.id.tv_brushadvice, "field 'tvBrushAdvice'", TextView.class);
    target.tvBrushingRefrence = Utils.findRequiredViewAsType(source, R.id.tv_brushing_refrence, "field 'tvBrushingRefrence'", TextView.class);
  }

  @Override
  public void unbind() {
    RecordDetailActivity target = this.target;
    // A second call fails fast instead of nulling fields on an activity it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference keeps the activity from holding the view tree after unbind.
    target.tvDate = null;
    target.itvBrushingProposal = null;
    target.ivBrushTopRight = null;
    target.ivBrushTopLeft = null;
    target.ivBrushBottomRight = null;
    target.ivBrushBottomLeft = null;
    target.itvBrushScore = null;
    target.itvBrushDuration = null;
    target.itvBrushScore2 = null;
    target.tvBrushingResult = null;
    target.tvBrushDurationTitle = null;
    target.tvBrushSocreTitle = null;
    target.tvBrushAdvice = null;
    target.tvBrushingRefrence = null;

    // The base binding is cleared last, after this class's fields.
    super.unbind();
  }
}
