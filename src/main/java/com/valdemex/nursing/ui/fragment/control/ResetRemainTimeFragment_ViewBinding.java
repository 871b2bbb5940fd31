/*
 * Binds the four views of ResetRemainTimeFragment by id and fails if one is missing or of the
 * wrong class. Taps on the reset text go to the fragment's no-argument onViewClicked(), which
 * leads to the reset confirmation when the brush is connected. unbind() runs once: it nulls the
 * fields, removes that single listener and then calls the base unbind.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.widget.RemainTimeOval;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class ResetRemainTimeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ResetRemainTimeFragment target;

  /**
   * Kept so unbind() can detach the reset listener.
   */
  private View resetTimeView;

  @UiThread
  public ResetRemainTimeFragment_ViewBinding(ResetRemainTimeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvRemainDay = Utils.findRequiredViewAsType(source, R.id.tv_remain_day, "field 'tvRemainDay'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reset_time, "field 'tvResetTime' and method 'onViewClicked'");
    target.tvResetTime = Utils.castView(view, R.id.tv_reset_time, "field 'tvResetTime'", TextView.class);
    resetTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes no argument, so the tapped view is not passed on.
        target.onViewClicked();
      }
    });
    target.rtoRemainingTime = Utils.findRequiredViewAsType(source, R.id.rto_remaining_time, "field 'rtoRemainingTime'", RemainTimeOval.class);
  }

  @Override
  public void unbind() {
    ResetRemainTimeFragment target = this.target;
    // A second unbind() fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRemainDay = null;
    target.tvDay = null;
    target.tvResetTime = null;
    target.rtoRemainingTime = null;

    resetTimeView.setOnClickListener(null);
    resetTimeView = null;

    super.unbind();
  }
}
