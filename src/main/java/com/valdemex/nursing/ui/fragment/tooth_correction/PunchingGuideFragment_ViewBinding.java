/*
 * Connects the view fields and click handler of PunchingGuideFragment to views in an inflated
 * layout, and later releases them. The constructor looks up each view by resource id under source,
 * casts it to the field's declared type and stores it on the target. Five of those views also get
 * a debouncing click listener that forwards to the target's onViewClicked. Those five are kept in
 * this object's own fields as well, so unbind can still detach their listeners after it has nulled
 * the target's fields. The constructor must run first, on the UI thread, and unbind can succeed
 * only once per instance.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction;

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

public class PunchingGuideFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The fragment whose fields are filled in. It is null after unbind, which is how a second unbind
   * is detected.
   */
  private PunchingGuideFragment target;

  /**
   * Private copies of the views that carry click listeners. unbind nulls the target's matching
   * fields first and then uses these copies to remove the listeners.
   */
  private View tvBackView;

  private View soundControlView;

  private View brushingScaleView;

  private View brushAreaView;

  private View brushSoundView;

  /**
   * Calls super first, then binds each view in turn. If an id listed here is absent from source,
   * ButterKnife's Utils throws IllegalStateException with the quoted description, and a view of
   * another class fails the cast, so the fragment's layout must contain every one of these ids.
   */
  @UiThread
  public PunchingGuideFragment_ViewBinding(final PunchingGuideFragment target, View source) {
    super(target, source);

    this.target = target;

    // view is reused as a scratch reference for each view that needs both a field and a listener.
    View view;
    // Uses findRequiredView followed by castView, rather than findRequiredViewAsType, because the
    // untyped reference is also needed for the listener and the private field.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself.
    // doClick passes the clicked view along, so the one onViewClicked method can tell the five
    // sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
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
    // vLine is bound as a plain View, so no cast or type check is made.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.tvCurrDuration = Utils.findRequiredViewAsType(source, R.id.tv_curr_duration, "field 'tvCurrDuration'", TextView.class);
    target.btvBrushingTime = Utils.findRequiredViewAsType(source, R.id.btv_brushing_time, "field 'btvBrushingTime'", BrushingTimeView.class);
    target.tvMinuteTxt = Utils.findRequiredViewAsType(source, R.id.tv_minute_txt, "field 'tvMinuteTxt'", TextView.class);
    target.tvDurationTxt = Utils.findRequiredViewAsType(source, R.id.tv_duration_txt, "field 'tvDurationTxt'", TextView.class);
    target.tvUpdateAlert = Utils.findRequiredViewAsType(source, R.id.tv_update_alert, "field 'tvUpdateAlert'", TextView.class);
    target.sSpace = Utils.findRequiredViewAsType(source, R.id.s_space, "field 'sSpace'", Space.class);
    // The second listener-bearing view. It follows the same pattern as tvBack and is routed to the
    // same onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_sound_control, "field 'tvSoundControl' and method 'onViewClicked'");
    target.tvSoundControl = Utils.castView(view, R.id.tv_sound_control, "field 'tvSoundControl'", TextView.class);
    soundControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_brushing_scale, "field 'tvBrushingScale' and method 'onViewClicked'");
    target.tvBrushingScale = Utils.castView(view, R.id.tv_brushing_scale, "field 'tvBrushingScale'", TextView.class);
    brushingScaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvCurrAreaTop = Utils.findRequiredViewAsType(source, R.id.tv_curr_area_top, "field 'tvCurrAreaTop'", TextView.class);
    target.ivCurrAreaTop = Utils.findRequiredViewAsType(source, R.id.iv_curr_area_top, "field 'ivCurrAreaTop'", ImageView.class);
    target.tvCurrAreaBottom = Utils.findRequiredViewAsType(source, R.id.tv_curr_area_bottom, "field 'tvCurrAreaBottom'", TextView.class);
    target.ivCurrAreaBottom = Utils.findRequiredViewAsType(source, R.id.iv_curr_area_bottom, "field 'ivCurrAreaBottom'", ImageView.class);
    target.flBrushDuration = Utils.findRequiredViewAsType(source, R.id.fl_brush_duration, "field 'flBrushDuration'", FlexLayout.class);
    // The area and sound FlexLayout containers are clickable themselves, not only their child
    // icons and labels.
    view = Utils.findRequiredView(source, R.id.fl_brush_area, "field 'flBrushArea' and method 'onViewClicked'");
    target.flBrushArea = Utils.castView(view, R.id.fl_brush_area, "field 'flBrushArea'", FlexLayout.class);
    brushAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_brush_sound, "field 'flBrushSound' and method 'onViewClicked'");
    target.flBrushSound = Utils.castView(view, R.id.fl_brush_sound, "field 'flBrushSound'", FlexLayout.class);
    brushSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivBrushSound = Utils.findRequiredViewAsType(source, R.id.iv_brush_sound, "field 'ivBrushSound'", ImageView.class);
    target.ivTopRight2 = Utils.findRequiredViewAsType(source, R.id.iv_top_right2, "field 'ivTopRight2'", ImageView.class);
    target.ivTopLeft2 = Utils.findRequiredViewAsType(source, R.id.iv_top_left2, "field 'ivTopLeft2'", ImageView.class);
    target.ivBottomLeft2 = Utils.findRequiredViewAsType(source, R.id.iv_bottom_left2, "field 'ivBottomLeft2'", ImageView.class);
    target.ivBottomRight2 = Utils.findRequiredViewAsType(source, R.id.iv_bottom_right2, "field 'ivBottomRight2'", ImageView.class);
    target.tvBrushingTime = Utils.findRequiredViewAsType(source, R.id.tv_brushing_time, "field 'tvBrushingTime'", TextView.class);
    // The field and id names differ here: the field is tvChooseArea and the id is tv_area_choose.
    target.tvChooseArea = Utils.findRequiredViewAsType(source, R.id.tv_area_choose, "field 'tvChooseArea'", TextView.class);
  }

  /**
   * Reads target into a local before clearing the field, so the rest of the method can still reach
   * the fragment. A second call finds null and throws.
   */
  @Override
  public void unbind() {
    PunchingGuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the fragment holds no view references once the
    // layout is gone.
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
    target.tvBrushingTime = null;
    target.tvChooseArea = null;

    // Listeners are removed through the private view fields, because target.tvBack and the others
    // were already nulled above. Without this step the views would keep a listener that still
    // references the fragment.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    soundControlView.setOnClickListener(null);
    soundControlView = null;
    brushingScaleView.setOnClickListener(null);
    brushingScaleView = null;
    brushAreaView.setOnClickListener(null);
    brushAreaView = null;
    brushSoundView.setOnClickListener(null);
    brushSoundView = null;

    // The superclass release runs last, after this class has released its own bindings.
    super.unbind();
  }
}
