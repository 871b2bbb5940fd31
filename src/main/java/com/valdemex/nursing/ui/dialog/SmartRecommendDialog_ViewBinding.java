/*
 * Wires SmartRecommendDialog's views into its fields through butterknife's Unbinder, and clears
 * them again. The one-argument constructor searches the dialog window's decor view, and the
 * two-argument one searches any given root. There are fourteen lookups: eight CheckBoxes, five
 * RadioButtons and one Button, and each must find its id with the stated type. unbind() releases
 * every field once, and the binding cannot be used again after that.
 */
package com.valdemex.nursing.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;

public class SmartRecommendDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. unbind() sets it to null, and that null is how a second unbind() is
   * detected.
   */
  private SmartRecommendDialog target;

  @UiThread
  public SmartRecommendDialog_ViewBinding(SmartRecommendDialog target) {
    // The dialog's window must already exist here, because its decor view is the root searched for
    // every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartRecommendDialog_ViewBinding(SmartRecommendDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is not under source or the view is not of the stated class. The
    // quoted text names the field in that error message.
    target.recommendModeCbSmoking = Utils.findRequiredViewAsType(source, R.id.recommend_mode_cb_smoking, "field 'recommendModeCbSmoking'", CheckBox.class);
    target.recommendModeCbCoffee = Utils.findRequiredViewAsType(source, R.id.recommend_mode_cb_coffee, "field 'recommendModeCbCoffee'", CheckBox.class);
    target.recommendModeCbSweet = Utils.findRequiredViewAsType(source, R.id.recommend_mode_cb_sweet, "field 'recommendModeCbSweet'", CheckBox.class);
    target.recommendModeCbDrank = Utils.findRequiredViewAsType(source, R.id.recommend_mode_cb_drank, "field 'recommendModeCbDrank'", CheckBox.class);
    target.recommendModeCbFacing = Utils.findRequiredViewAsType(source, R.id.recommend_mode_cb_facing, "field 'recommendModeCbFacing'", CheckBox.class);
    target.recommendModeCbImplantTeeth = Utils.findRequiredViewAsType(source, R.id.recommend_mode_cb_implant_teeth, "field 'recommendModeCbImplantTeeth'", CheckBox.class);
    target.recommendModeCbSoakedTeeth = Utils.findRequiredViewAsType(source, R.id.recommend_mode_cb_Soaked_teeth, "field 'recommendModeCbSoakedTeeth'", CheckBox.class);
    target.recommendModeCbDentalCalculus = Utils.findRequiredViewAsType(source, R.id.recommend_mode_cb_dental_calculus, "field 'recommendModeCbDentalCalculus'", CheckBox.class);
    target.recommendModeRbWhite01 = Utils.findRequiredViewAsType(source, R.id.recommend_mode_rb_white_01, "field 'recommendModeRbWhite01'", RadioButton.class);
    target.recommendModeRbWhite02 = Utils.findRequiredViewAsType(source, R.id.recommend_mode_rb_white_02, "field 'recommendModeRbWhite02'", RadioButton.class);
    target.recommendModeRbWhite03 = Utils.findRequiredViewAsType(source, R.id.recommend_mode_rb_white_03, "field 'recommendModeRbWhite03'", RadioButton.class);
    target.recommendModeRbWhite04 = Utils.findRequiredViewAsType(source, R.id.recommend_mode_rb_white_04, "field 'recommendModeRbWhite04'", RadioButton.class);
    target.recommendModeRbWhite05 = Utils.findRequiredViewAsType(source, R.id.recommend_mode_rb_white_05, "field 'recommendModeRbWhite05'", RadioButton.class);
    target.recommendModeBtn = Utils.findRequiredViewAsType(source, R.id.recommend_mode_btn, "field 'recommendModeBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartRecommendDialog target = this.target;
    // A second call finds target already null and fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own hold on the dialog first. The local variable still reaches the
    // dialog so its fields can be cleared below.
    this.target = null;

    // Nulling every view field keeps the views from staying reachable through the dialog after its
    // view tree is gone. Any use of these fields after unbind() sees null.
    target.recommendModeCbSmoking = null;
    target.recommendModeCbCoffee = null;
    target.recommendModeCbSweet = null;
    target.recommendModeCbDrank = null;
    target.recommendModeCbFacing = null;
    target.recommendModeCbImplantTeeth = null;
    target.recommendModeCbSoakedTeeth = null;
    target.recommendModeCbDentalCalculus = null;
    target.recommendModeRbWhite01 = null;
    target.recommendModeRbWhite02 = null;
    target.recommendModeRbWhite03 = null;
    target.recommendModeRbWhite04 = null;
    target.recommendModeRbWhite05 = null;
    target.recommendModeBtn = null;
  }
}
