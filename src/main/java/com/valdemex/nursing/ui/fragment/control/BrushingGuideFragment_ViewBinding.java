/*
 * Connects a BrushingGuideFragment to the views of its inflated layout through ButterKnife. The
 * constructor looks up each required view by id and stores it in the matching fragment field. It
 * attaches debounced click listeners that all forward to the fragment's single onViewClicked
 * handler. Clickable views are also kept in this binding's own private fields so unbind can detach
 * their listeners later. unbind reverses the work: it nulls every fragment field, removes each
 * listener and then hands over to the base binding, and it may be called only once.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.widget.BrushingTimeView;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class BrushingGuideFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Fragment whose fields are filled in. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private BrushingGuideFragment target;

  /**
   * The back view is held apart from the fragment's field so unbind can still remove its click
   * listener after the fragment fields are cleared. The other View fields below do the same for
   * their own ids.
   */
  private View tvBackView;

  private View tvSoundControlView;

  private View tvBrushingScaleView;

  private View flBrushDurationView;

  private View flBrushAreaView;

  private View flBrushSoundView;

  @UiThread
  public BrushingGuideFragment_ViewBinding(final BrushingGuideFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException carrying the quoted description when the
    // layout has no view with this id. A missing id therefore fails here instead of leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    // castView checks the found view against TextView and throws, naming the field, if it is some
    // other widget type.
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // The anonymous listener captures the fragment, so the view keeps a path back to it until
    // unbind sets the listener to null. DebouncingOnClickListener drops clicks that arrive before
    // the previous one has been processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views route to the same onViewClicked. The fragment has to tell them
        // apart from the View it receives.
        target.onViewClicked(p0);
      }
    });
    // Display-only views are fetched and cast in one call. They get no listener and no extra field
    // in this binding.
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivBottomLeft = Utils.findRequiredViewAsType(source, R.id.iv_bottom_left, "field 'ivBottomLeft'", ImageView.class);
    target.ivBottomRight = Utils.findRequiredViewAsType(source, R.id.iv_bottom_right, "field 'ivBottomRight'", ImageView.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    target.ivBrushDuration = Utils.findRequiredViewAsType(source, R.id.iv_brush_duration, "field 'ivBrushDuration'", ImageView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.ivBrushArea = Utils.findRequiredViewAsType(source, R.id.iv_brush_area, "field 'ivBrushArea'", ImageView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvSound = Utils.findRequiredViewAsType(source, R.id.tv_sound, "field 'tvSound'", TextView.class);
    target.tvBrushingAlert = Utils.findRequiredViewAsType(source, R.id.tv_brushing_alert, "field 'tvBrushingAlert'", TextView.class);
    // vLine is bound as a plain View, so no type check is made for it.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.tvCurrDuration = Utils.findRequiredViewAsType(source, R.id.tv_curr_duration, "field 'tvCurrDuration'", TextView.class);
    target.btvBrushingTime = Utils.findRequiredViewAsType(source, R.id.btv_brushing_time, "field 'btvBrushingTime'", BrushingTimeView.class);
    target.tvMinuteTxt = Utils.findRequiredViewAsType(source, R.id.tv_minute_txt, "field 'tvMinuteTxt'", TextView.class);
    target.tvDurationTxt = Utils.findRequiredViewAsType(source, R.id.tv_duration_txt, "field 'tvDurationTxt'", TextView.class);
    target.tvUpdateAlert = Utils.findRequiredViewAsType(source, R.id.tv_update_alert, "field 'tvUpdateAlert'", TextView.class);
    target.sSpace = Utils.findRequiredViewAsType(source, R.id.s_space, "field 'sSpace'", Space.class);
    // Same lookup, cast and listener steps as the back view: the id must exist and be a TextView,
    // and its clicks also reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_sound_control, "field 'tvSoundControl' and method 'onViewClicked'");
    target.tvSoundControl = Utils.castView(view, R.id.tv_sound_control, "field 'tvSoundControl'", TextView.class);
    tvSoundControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_brushing_scale, "field 'tvBrushingScale' and method 'onViewClicked'");
    target.tvBrushingScale = Utils.castView(view, R.id.tv_brushing_scale, "field 'tvBrushingScale'", TextView.class);
    tvBrushingScaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCurrAreaTop = Utils.findRequiredViewAsType(source, R.id.tv_curr_area_top, "field 'tvCurrAreaTop'", TextView.class);
    target.ivCurrAreaTop = Utils.findRequiredViewAsType(source, R.id.iv_curr_area_top, "field 'ivCurrAreaTop'", ImageView.class);
    target.tvCurrAreaBottom = Utils.findRequiredViewAsType(source, R.id.tv_curr_area_bottom, "field 'tvCurrAreaBottom'", TextView.class);
    target.ivCurrAreaBottom = Utils.findRequiredViewAsType(source, R.id.iv_curr_area_bottom, "field 'ivCurrAreaBottom'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_brush_duration, "field 'flBrushDuration' and method 'onViewClicked'");
    // The three brush option rows are cast to FlexLayout, not TextView. The layout must use that
    // widget for these ids or the cast throws.
    target.flBrushDuration = Utils.castView(view, R.id.fl_brush_duration, "field 'flBrushDuration'", FlexLayout.class);
    flBrushDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_brush_area, "field 'flBrushArea' and method 'onViewClicked'");
    target.flBrushArea = Utils.castView(view, R.id.fl_brush_area, "field 'flBrushArea'", FlexLayout.class);
    flBrushAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_brush_sound, "field 'flBrushSound' and method 'onViewClicked'");
    target.flBrushSound = Utils.castView(view, R.id.fl_brush_sound, "field 'flBrushSound'", FlexLayout.class);
    flBrushSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivBrushSound = Utils.findRequiredViewAsType(source, R.id.iv_brush_sound, "field 'ivBrushSound'", ImageView.class);
    // The second set of corner images is bound the same way as the first, and each of its ids is
    // required.
    target.ivTopRight2 = Utils.findRequiredViewAsType(source, R.id.iv_top_right2, "field 'ivTopRight2'", ImageView.class);
    target.ivTopLeft2 = Utils.findRequiredViewAsType(source, R.id.iv_top_left2, "field 'ivTopLeft2'", ImageView.class);
    target.ivBottomLeft2 = Utils.findRequiredViewAsType(source, R.id.iv_bottom_left2, "field 'ivBottomLeft2'", ImageView.class);
    target.ivBottomRight2 = Utils.findRequiredViewAsType(source, R.id.iv_bottom_right2, "field 'ivBottomRight2'", ImageView.class);
  }

  @Override
  public void unbind() {
    BrushingGuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so any later call throws even if this one stops
    // partway.
    this.target = null;

    // Every field set by the constructor is nulled, so the fragment keeps no reference to views
    // from a released layout.
    target.tvBack = null;
    target.ivTopRight = null;
    target.ivTopLeft = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.ivBottomLeft = null;
    target.ivBottomRight = null;
    target.tvBottom = null;
    target.ivBrushDuration = null;
    target.tvDuration = null;
    target.ivBrushArea = null;
    target.tvArea = null;
    target.tvSound = null;
    target.tvBrushingAlert = null;
    target.vLine = null;
    target.tvCurrDuration = null;
    target.btvBrushingTime = null;
    target.tvMinuteTxt = null;
    target.tvDurationTxt = null;
    target.tvUpdateAlert = null;
    target.sSpace = null;
    target.tvSoundControl = null;
    target.tvBrushingScale = null;
    target.tvCurrAreaTop = null;
    target.ivCurrAreaTop = null;
    target.tvCurrAreaBottom = null;
    target.ivCurrAreaBottom = null;
    target.flBrushDuration = null;
    target.flBrushArea = null;
    target.flBrushSound = null;
    target.ivBrushSound = null;
    target.ivTopRight2 = null;
    target.ivTopLeft2 = null;
    target.ivBottomLeft2 = null;
    target.ivBottomRight2 = null;

    // Removing each listener breaks the view-to-fragment reference held by the anonymous listener.
    // Each private View field is then dropped too.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvSoundControlView.setOnClickListener(null);
    tvSoundControlView = null;
    tvBrushingScaleView.setOnClickListener(null);
    tvBrushingScaleView = null;
    flBrushDurationView.setOnClickListener(null);
    flBrushDurationView = null;
    flBrushAreaView.setOnClickListener(null);
    flBrushAreaView = null;
    flBrushSoundView.setOnClickListener(null);
    flBrushSoundView = null;

    // The base binding is released last, after this class's own views and listeners.
    super.unbind();
  }
}
