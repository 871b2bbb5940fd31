/*
 * Finds the fragment's image grid, two text fields and confirm button in the inflated layout and
 * assigns them to its fields. On unbind it clears them all, so no view outlives its layout.
 */
package com.valdemex.nursing.ui.fragment.other;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class FeedbackFragment_ViewBinding extends BaseFragment_ViewBinding {
  private FeedbackFragment target;

  @UiThread
  public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, so a layout change
    // fails here at bind time rather than later in initView.
    target.rv_img = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rv_img'", RecyclerView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    FeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_img = null;
    target.etContent = null;
    target.etContact = null;
    target.btConfirm = null;

    super.unbind();
  }
}
