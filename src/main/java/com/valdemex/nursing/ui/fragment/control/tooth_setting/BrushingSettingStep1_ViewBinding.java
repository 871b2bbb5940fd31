/*
 * Binds each annotated view of the name, sex and birth-date page to its field by id, and releases
 * those references on unbind. The page inflates its layout into itself, so the one-argument
 * constructor searches the page as its own source.
 */
package com.valdemex.nursing.ui.fragment.control.tooth_setting;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;

public class BrushingSettingStep1_ViewBinding implements Unbinder {
  private BrushingSettingStep1 target;

  @UiThread
  public BrushingSettingStep1_ViewBinding(BrushingSettingStep1 target) {
    // The page is a FrameLayout holding its own inflated children, so it serves as both target and
    // source.
    this(target, target);
  }

  @UiThread
  public BrushingSettingStep1_ViewBinding(BrushingSettingStep1 target, View source) {
    this.target = target;
    // findRequiredView is used for fields declared as plain View. The AsType variant used below
    // also checks the class and throws on a mismatch, just as both throw on a missing id.
    target.vStatusBar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'vStatusBar'");
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.vBottomLine = Utils.findRequiredView(source, R.id.v_bottom_line, "field 'vBottomLine'");
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.etToothbrush = Utils.findRequiredViewAsType(source, R.id.et_toothbrush, "field 'etToothbrush'", EditText.class);
    target.rbMan = Utils.findRequiredViewAsType(source, R.id.rb_man, "field 'rbMan'", RadioButton.class);
    target.rbWoman = Utils.findRequiredViewAsType(source, R.id.rb_woman, "field 'rbWoman'", RadioButton.class);
    target.rgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'rgSex'", RadioGroup.class);
    target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrushingSettingStep1 target = this.target;
    // Unbinding twice throws, because the target reference is dropped before the fields are
    // cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Each field bound in the constructor is nulled here, so any field added there needs a
    // matching line here.
    target.vStatusBar = null;
    target.tvLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.vBottomLine = null;
    target.rlTitle = null;
    target.etToothbrush = null;
    target.rbMan = null;
    target.rbWoman = null;
    target.rgSex = null;
    target.llDate = null;
  }
}
