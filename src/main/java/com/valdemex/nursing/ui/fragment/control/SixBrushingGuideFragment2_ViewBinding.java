/*
 * Binds the views of SixBrushingGuideFragment2 by id and checks each for presence and class. These
 * are a set of image views named by position, duration texts, a BrushingTimeView, an output text
 * and a NiceSpinner. Three text views (back, sound control and brushing scale) forward taps to the
 * fragment's shared onViewClicked(View). unbind() nulls every field, removes the three listeners
 * and then calls the base unbind, and it throws if called twice.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.widget.BrushingTimeView;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

import org.angmarch.views.NiceSpinner;

public class SixBrushingGuideFragment2_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Fragment being bound; unbind() sets it to null so that a repeat call can be detected.
   */
  private SixBrushingGuideFragment2 target;

  /**
   * These three references exist only so unbind() can clear their listeners.
   */
  private View backView;

  private View soundControlView;

  private View brushingScaleView;

  @UiThread
  public SixBrushingGuideFragment2_ViewBinding(SixBrushingGuideFragment2 target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fetched as a plain View first because the same reference is cast into the field, gets the
    // listener and is kept for unbind().
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    backView = view;
    // DebouncingOnClickListener ignores a quick repeat tap, so back or a toggle is not applied
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three buttons share one handler that receives the tapped view.
        target.onViewClicked(v);
      }
    });
    // Image views get no listener; a missing id or a view that is not an ImageView throws here, so
    // the layout must contain every one of these ids.
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.ivBottomLeft = Utils.findRequiredViewAsType(source, R.id.iv_bottom_left, "field 'ivBottomLeft'", ImageView.class);
    target.ivBottomLeftOut = Utils.findRequiredViewAsType(source, R.id.iv_bottom_left_out, "field 'ivBottomLeftOut'", ImageView.class);
    target.ivBottomLeftFront = Utils.findRequiredViewAsType(source, R.id.iv_bottom_left_front, "field 'ivBottomLeftFront'", ImageView.class);
    target.ivBottomLeftIn = Utils.findRequiredViewAsType(source, R.id.iv_bottom_left_in, "field 'ivBottomLeftIn'", ImageView.class);
    target.ivBottomRight = Utils.findRequiredViewAsType(source, R.id.iv_bottom_right, "field 'ivBottomRight'", ImageView.class);
    target.ivBottomRightOut = Utils.findRequiredViewAsType(source, R.id.iv_bottom_right_out, "field 'ivBottomRightOut'", ImageView.class);
    target.ivBottomRightIn = Utils.findRequiredViewAsType(source, R.id.iv_bottom_right_in, "field 'ivBottomRightIn'", ImageView.class);
    target.ivBottomRightFront = Utils.findRequiredViewAsType(source, R.id.iv_bottom_right_front, "field 'ivBottomRightFront'", ImageView.class);
    target.tvCurrDuration = Utils.findRequiredViewAsType(source, R.id.tv_curr_duration, "field 'tvCurrDuration'", TextView.class);
    // Cast to the custom BrushingTimeView, so the layout must declare that class for this id.
    target.btvBrushingTime = Utils.findRequiredViewAsType(source, R.id.btv_brushing_time, "field 'btvBrushingTime'", BrushingTimeView.class);
    view = Utils.findRequiredView(source, R.id.tv_sound_control, "field 'tvSoundControl' and method 'onViewClicked'");
    target.tvSoundControl = Utils.castView(view, R.id.tv_sound_control, "field 'tvSoundControl'", TextView.class);
    soundControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_brushing_scale, "field 'tvBrushingScale' and method 'onViewClicked'");
    target.tvBrushingScale = Utils.castView(view, R.id.tv_brushing_scale, "field 'tvBrushingScale'", TextView.class);
    brushingScaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The lookup goes by id, not by field name, so outputTv stays paired with tv_output if either
    // is renamed.
    target.outputTv = Utils.findRequiredViewAsType(source, R.id.tv_output, "field 'outputTv'", TextView.class);
    target.ivTopLeftOut = Utils.findRequiredViewAsType(source, R.id.iv_top_left_out, "field 'ivTopLeftOut'", ImageView.class);
    target.ivTopLeftFront = Utils.findRequiredViewAsType(source, R.id.iv_top_left_front, "field 'ivTopLeftFront'", ImageView.class);
    target.ivTopLeftIn = Utils.findRequiredViewAsType(source, R.id.iv_top_left_in, "field 'ivTopLeftIn'", ImageView.class);
    target.ivTopPre = Utils.findRequiredViewAsType(source, R.id.iv_top_pre, "field 'ivTopPre'", ImageView.class);
    target.ivTopFrontPre = Utils.findRequiredViewAsType(source, R.id.iv_top_front_pre, "field 'ivTopFrontPre'", ImageView.class);
    // Field ivTopPreOut binds id iv_top_out rather than an id built from its own name; keep this
    // pairing if either changes.
    target.ivTopPreOut = Utils.findRequiredViewAsType(source, R.id.iv_top_out, "field 'ivTopPreOut'", ImageView.class);
    target.ivTopPreIn = Utils.findRequiredViewAsType(source, R.id.iv_top_pre_in, "field 'ivTopPreIn'", ImageView.class);
    target.ivTopRightOut = Utils.findRequiredViewAsType(source, R.id.iv_top_right_out, "field 'ivTopRightOut'", ImageView.class);
    target.ivTopRightFront = Utils.findRequiredViewAsType(source, R.id.iv_top_right_front, "field 'ivTopRightFront'", ImageView.class);
    target.ivTopRightIn = Utils.findRequiredViewAsType(source, R.id.iv_top_right_in, "field 'ivTopRightIn'", ImageView.class);
    target.ivBottomPre = Utils.findRequiredViewAsType(source, R.id.iv_bottom_pre, "field 'ivBottomPre'", ImageView.class);
    target.ivBottomFrontPre = Utils.findRequiredViewAsType(source, R.id.iv_bottom_front_pre, "field 'ivBottomFrontPre'", ImageView.class);
    target.ivBottomPreIn = Utils.findRequiredViewAsType(source, R.id.iv_bottom_pre_in, "field 'ivBottomPreIn'", ImageView.class);
    target.ivBottomPreOut = Utils.findRequiredViewAsType(source, R.id.iv_bottom_pre_out, "field 'ivBottomPreOut'", ImageView.class);
    // Cast to NiceSpinner from the org.angmarch.views library, so the layout must use that class
    // for sp_habit.
    target.habitSp = Utils.findRequiredViewAsType(source, R.id.sp_habit, "field 'habitSp'", NiceSpinner.class);
  }

  @Override
  public void unbind() {
    SixBrushingGuideFragment2 target = this.target;
    // A second unbind() fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor must also be cleared here, or the fragment keeps views
    // reachable after unbinding.
    target.tvBack = null;
    target.ivTopRight = null;
    target.ivTopLeft = null;
    target.ivBottomLeft = null;
    target.ivBottomLeftOut = null;
    target.ivBottomLeftFront = null;
    target.ivBottomLeftIn = null;
    target.ivBottomRight = null;
    target.ivBottomRightOut = null;
    target.ivBottomRightIn = null;
    target.ivBottomRightFront = null;
    target.tvCurrDuration = null;
    target.btvBrushingTime = null;
    target.tvSoundControl = null;
    target.tvBrushingScale = null;
    target.outputTv = null;
    target.ivTopLeftOut = null;
    target.ivTopLeftFront = null;
    target.ivTopLeftIn = null;
    target.ivTopPre = null;
    target.ivTopFrontPre = null;
    target.ivTopPreOut = null;
    target.ivTopPreIn = null;
    target.ivTopRightOut = null;
    target.ivTopRightFront = null;
    target.ivTopRightIn = null;
    target.ivBottomPre = null;
    target.ivBottomFrontPre = null;
    target.ivBottomPreIn = null;
    target.ivBottomPreOut = null;
    target.habitSp = null;

    // Each listener captures target, so it is detached before the stored view reference is
    // dropped.
    backView.setOnClickListener(null);
    backView = null;
    soundControlView.setOnClickListener(null);
    soundControlView = null;
    brushingScaleView.setOnClickListener(null);
    brushingScaleView = null;

    // The base unbind runs last, after this class has released its own fields.
    super.unbind();
  }
}
