/*
 * Binds each annotated view of the tooth-type page, including the four images and their labels, to
 * its field by id, and releases them on unbind. The page inflates its layout into itself, so the
 * one-argument constructor uses the page as its own search root.
 */
package com.valdemex.nursing.ui.fragment.control.tooth_setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;

public class BrushingSettingStep2_ViewBinding implements Unbinder {
  private BrushingSettingStep2 target;

  @UiThread
  public BrushingSettingStep2_ViewBinding(BrushingSettingStep2 target) {
    // inflate with a root returns that root, so the page's rootView is the page itself, and both
    // constructors search the same view tree.
    this(target, target);
  }

  @UiThread
  public BrushingSettingStep2_ViewBinding(BrushingSettingStep2 target, View source) {
    this.target = target;
    target.vStatusBar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'vStatusBar'");
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.vBottomLine = Utils.findRequiredView(source, R.id.v_bottom_line, "field 'vBottomLine'");
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    // The four images carry the click toggles. findRequiredViewAsType throws if an id is absent
    // from the layout or the view is not an ImageView.
    target.ivTooth1 = Utils.findRequiredViewAsType(source, R.id.iv_tooth_1, "field 'ivTooth1'", ImageView.class);
    target.ivTooth2 = Utils.findRequiredViewAsType(source, R.id.iv_tooth_2, "field 'ivTooth2'", ImageView.class);
    target.ivTooth3 = Utils.findRequiredViewAsType(source, R.id.iv_tooth_3, "field 'ivTooth3'", ImageView.class);
    target.ivTooth4 = Utils.findRequiredViewAsType(source, R.id.iv_tooth_4, "field 'ivTooth4'", ImageView.class);
    target.tvTooth1 = Utils.findRequiredViewAsType(source, R.id.tv_tooth_1, "field 'tvTooth1'", TextView.class);
    target.tvTooth2 = Utils.findRequiredViewAsType(source, R.id.tv_tooth_2, "field 'tvTooth2'", TextView.class);
    target.tvTooth3 = Utils.findRequiredViewAsType(source, R.id.tv_tooth_3, "field 'tvTooth3'", TextView.class);
    target.tvTooth4 = Utils.findRequiredViewAsType(source, R.id.tv_tooth_4, "field 'tvTooth4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrushingSettingStep2 target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Every field set in the constructor is nulled here, so any field added there needs a matching
    // line here.
    target.vStatusBar = null;
    target.tvLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.vBottomLine = null;
    target.rlTitle = null;
    target.ivTooth1 = null;
    target.ivTooth2 = null;
    target.ivTooth3 = null;
    target.ivTooth4 = null;
    target.tvTooth1 = null;
    target.tvTooth2 = null;
    target.tvTooth3 = null;
    target.tvTooth4 = null;
  }
}
