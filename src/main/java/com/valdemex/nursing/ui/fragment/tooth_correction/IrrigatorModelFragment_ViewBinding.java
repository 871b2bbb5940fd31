/*
 * Binds the container that receives the mode rows and the reset button of an
 * IrrigatorModelFragment by id, and nulls both fields again on unbind. Both ids are required in
 * the layout, and a second unbind throws because the target has already been cleared.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class IrrigatorModelFragment_ViewBinding extends BaseFragment_ViewBinding {
  private IrrigatorModelFragment target;

  @UiThread
  public IrrigatorModelFragment_ViewBinding(IrrigatorModelFragment target, View source) {
    super(target, source);
    this.target = target;

    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btnReset'", Button.class);
  }

  @Override
  public void unbind() {
    IrrigatorModelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.btnReset = null;

    // The superclass unbind runs last, after both fields are cleared.
    super.unbind();
  }
}
