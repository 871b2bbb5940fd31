/*
 * Connects the brushing-guide fragment to its layout using ButterKnife. The constructor looks up
 * each required view in the source hierarchy by resource id and type-checks it before storing it
 * in the fragment. For the back, sound-control and brushing-scale views it also installs a
 * debouncing listener that forwards to the fragment's onViewClicked. Those three views are also
 * kept in private fields so that unbind can detach their listeners after it has cleared the
 * fragment's fields. Each binding may be unbound only once.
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

public class SixBrushingGuideFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Fragment being bound. unbind sets this to null, which is how a second unbind call is detected.
   */
  private SixBrushingGuideFragment target;

  /**
   * Kept separately because unbind nulls target.tvBack before detaching listeners and still needs
   * a reference to the view.
   */
  private View viewTvBack;

  private View viewTvBrushingScale;

  private View viewTvSoundControl;

  /**
   * Every id below must exist in source. Otherwise the constructor throws partway through, and the
   * fields assigned before the failing lookup stay set on the target.
   */
  @UiThread
  public SixBrushingGuideFragment_ViewBinding(final SixBrushingGuideFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description when source has no
    // view with the id, so a layout without it fails at bind time.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    // castView throws if the found view is not a TextView. The same view object is then reused for
    // the listener.
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    viewTvBack = view;
    // All three clickable views share onViewClicked, so that handler has to tell them apart by the
    // view it receives. A click that arrives before the main thread has re-enabled ButterKnife's
    // debouncing listeners is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Lookup and type check in one call. These views become fields only and get no listener.
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
    target.ivBottomLeft = Utils.findRequiredViewAsType(source, R.id.iv_bottom_left, "field 'ivBottomLeft'", ImageView.class);
    target.ivBottomLeftFront = Utils.findRequiredViewAsType(source, R.id.iv_bottom_left_front, "field 'ivBottomLeftFront'", ImageView.class);
    target.ivBottomRight = Utils.findRequiredViewAsType(source, R.id.iv_bottom_right, "field 'ivBottomRight'", ImageView.class);
    target.ivBottomRightFront = Utils.findRequiredViewAsType(source, R.id.iv_bottom_right_front, "field 'ivBottomRightFront'", ImageView.class);
    target.tvCurrDuration = Utils.findRequiredViewAsType(source, R.id.tv_curr_duration, "field 'tvCurrDuration'", TextView.class);
    // The element with this id must be a BrushingTimeView or a subclass, or binding fails here.
    target.btvBrushingTime = Utils.findRequiredViewAsType(source, R.id.btv_brushing_time, "field 'btvBrushingTime'", BrushingTimeView.class);
    view = Utils.findRequiredView(source, R.id.tv_sound_control, "field 'tvSoundControl' and method 'onViewClicked'");
    target.tvSoundControl = Utils.castView(view, R.id.tv_sound_control, "field 'tvSoundControl'", TextView.class);
    viewTvSoundControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_brushing_scale, "field 'tvBrushingScale' and method 'onViewClicked'");
    target.tvBrushingScale = Utils.castView(view, R.id.tv_brushing_scale, "field 'tvBrushingScale'", TextView.class);
    viewTvBrushingScale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.outputTv = Utils.findRequiredViewAsType(source, R.id.tv_output, "field 'outputTv'", TextView.class);
    target.ivTopLeftFront = Utils.findRequiredViewAsType(source, R.id.iv_top_left_front, "field 'ivTopLeftFront'", ImageView.class);
    target.ivTopPre = Utils.findRequiredViewAsType(source, R.id.iv_top_pre, "field 'ivTopPre'", ImageView.class);
    target.ivTopFrontPre = Utils.findRequiredViewAsType(source, R.id.iv_top_front_pre, "field 'ivTopFrontPre'", ImageView.class);
    target.ivTopRightFront = Utils.findRequiredViewAsType(source, R.id.iv_top_right_front, "field 'ivTopRightFront'", ImageView.class);
    target.ivBottomPre = Utils.findRequiredViewAsType(source, R.id.iv_bottom_pre, "field 'ivBottomPre'", ImageView.class);
    target.ivBottomFrontPre = Utils.findRequiredViewAsType(source, R.id.iv_bottom_front_pre, "field 'ivBottomFrontPre'", ImageView.class);
    target.habitSp = Utils.findRequiredViewAsType(source, R.id.sp_habit, "field 'habitSp'", NiceSpinner.class);
  }

  @Override
  public void unbind() {
    SixBrushingGuideFragment target = this.target;
    // Nulling this.target right after this check makes any later unbind call throw here instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the fragment's view references lets the old view tree be collected while the
    // fragment object lives on.
    target.tvBack = null;
    target.ivTopRight = null;
    target.ivTopLeft = null;
    target.ivBottomLeft = null;
    target.ivBottomLeftFront = null;
    target.ivBottomRight = null;
    target.ivBottomRightFront = null;
    target.tvCurrDuration = null;
    target.btvBrushingTime = null;
    target.tvSoundControl = null;
    target.tvBrushingScale = null;
    target.outputTv = null;
    target.ivTopLeftFront = null;
    target.ivTopPre = null;
    target.ivTopFrontPre = null;
    target.ivTopRightFront = null;
    target.ivBottomPre = null;
    target.ivBottomFrontPre = null;
    target.habitSp = null;

    // Each anonymous listener captures target, so the views would keep the fragment reachable
    // until the listener is removed.
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewTvSoundControl.setOnClickListener(null);
    viewTvSoundControl = null;
    viewTvBrushingScale.setOnClickListener(null);
    viewTvBrushingScale = null;

    // The base unbind runs last, after this class has released its own views.
    super.unbind();
  }
}
