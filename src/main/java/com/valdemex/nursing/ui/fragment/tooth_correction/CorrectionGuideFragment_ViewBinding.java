/*
 * Binds the five views a CorrectionGuideFragment reads, the remaining-time circle and four text
 * views, by looking each one up by id in the given source view and storing it in the fragment's
 * field, and clears those fields again on unbind. Every lookup is required, so a layout that lacks
 * one of the ids fails in the constructor rather than leaving a null field behind.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.widget.RemainTimeCircle;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class CorrectionGuideFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Kept so unbind can reach the fragment; set to null by the first unbind, which is how a
   * repeated call is detected.
   */
  private CorrectionGuideFragment target;

  @UiThread
  public CorrectionGuideFragment_ViewBinding(CorrectionGuideFragment target, View source) {
    super(target, source);
    this.target = target;

    target.rtcRemainingTime = Utils.findRequiredViewAsType(source, R.id.rtc_remaining_time, "field 'rtcRemainingTime'", RemainTimeCircle.class);
    target.tvWorkPrompt = Utils.findRequiredViewAsType(source, R.id.tv_work_prompt, "field 'tvWorkPrompt'", TextView.class);
    target.tvRemainMin = Utils.findRequiredViewAsType(source, R.id.tv_remain_min, "field 'tvRemainMin'", TextView.class);
    target.tvRemainSec = Utils.findRequiredViewAsType(source, R.id.tv_remain_sec, "field 'tvRemainSec'", TextView.class);
    target.tvWorkMode = Utils.findRequiredViewAsType(source, R.id.tv_work_mode, "field 'tvWorkMode'", TextView.class);
  }

  @Override
  public void unbind() {
    CorrectionGuideFragment target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rtcRemainingTime = null;
    target.tvWorkPrompt = null;
    target.tvRemainMin = null;
    target.tvRemainSec = null;
    target.tvWorkMode = null;

    // The superclass unbind runs last, after this class has cleared its own fields.
    super.unbind();
  }
}
