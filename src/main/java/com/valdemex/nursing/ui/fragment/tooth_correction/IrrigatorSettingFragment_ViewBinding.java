/*
 * Connects IrrigatorSettingFragment's annotated fields to views inside the given root view and
 * routes four row clicks to its onclick method. The constructor looks each view up by id, failing
 * if one is missing or of the wrong type, and keeps the clickable rows so their listeners can be
 * removed later. unbind reverses this: it nulls the fragment's view fields, detaches and drops the
 * click listeners, then runs the base cleanup. A second unbind throws because the target reference
 * is cleared on the first.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.widget._CheckBox;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class IrrigatorSettingFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Bound fragment; becoming null after unbind is how a repeated unbind is detected.
   */
  private IrrigatorSettingFragment target31;

  /**
   * Row references are kept only so unbind can remove the click listener set on each.
   */
  private View toothInfoView;

  private View encyclopediaView;

  private View useMethodView;

  private View useHelpView;

  @UiThread
  public IrrigatorSettingFragment_ViewBinding(final IrrigatorSettingFragment target, View source) {
    // Superclass binding runs before the fields declared in IrrigatorSettingFragment are looked
    // up.
    super(target, source);

    this.target31 = target;

    target.brushGuide = Utils.findRequiredViewAsType(source, R.id.fl_brushing_guide, "field 'brushGuide'", FlexLayout.class);
    target.cbBrushGuide = Utils.findRequiredViewAsType(source, R.id.cb_brushing_guide, "field 'cbBrushGuide'", _CheckBox.class);
    target.voiceguide = Utils.findRequiredViewAsType(source, R.id.fl_voice_guide, "field 'voiceguide'", FlexLayout.class);
    target.cbVoiceGuide = Utils.findRequiredViewAsType(source, R.id.cb_voice_guide, "field 'cbVoiceGuide'", _CheckBox.class);
    View view;
    // Each clickable row is found first as a plain View so one reference can be cast into the
    // field, stored for unbind and given a listener. The description string names both field and
    // method in the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.fl_tooth_info, "field 'flToothInfo' and method 'onclick'");
    target.flToothInfo = Utils.castView(view, R.id.fl_tooth_info, "field 'flToothInfo'", FlexLayout.class);
    toothInfoView = view;
    // Debouncing drops rapid repeat taps, so one gesture does not fire onclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_encyclopedia_of_teeth, "field 'flEncyTeeth' and method 'onclick'");
    target.flEncyTeeth = Utils.castView(view, R.id.fl_encyclopedia_of_teeth, "field 'flEncyTeeth'", FlexLayout.class);
    encyclopediaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_use_method, "field 'flUseMethod' and method 'onclick'");
    target.flUseMethod = Utils.castView(view, R.id.fl_use_method, "field 'flUseMethod'", FlexLayout.class);
    useMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_use_help, "field 'flUseHelp' and method 'onclick'");
    target.flUseHelp = Utils.castView(view, R.id.fl_use_help, "field 'flUseHelp'", FlexLayout.class);
    useHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IrrigatorSettingFragment target = this.target31;
    // Fails fast on a second unbind instead of touching already cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target31 = null;

    target.brushGuide = null;
    target.cbBrushGuide = null;
    target.voiceguide = null;
    target.cbVoiceGuide = null;
    target.flToothInfo = null;
    target.flEncyTeeth = null;
    target.flUseMethod = null;
    target.flUseHelp = null;

    // Listeners are removed before the references are dropped, so the row views stop calling back
    // into the fragment.
    this.toothInfoView.setOnClickListener(null);
    this.toothInfoView = null;
    this.encyclopediaView.setOnClickListener(null);
    this.encyclopediaView = null;
    this.useMethodView.setOnClickListener(null);
    this.useMethodView = null;
    this.useHelpView.setOnClickListener(null);
    this.useHelpView = null;

    // Base cleanup runs last, after this class's own fields are released.
    super.unbind();
  }
}
