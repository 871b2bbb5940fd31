/*
 * Connects each @BindView field of BrushingSettingStep3 to the view with the matching id under a
 * source view, and clears those fields again on unbind. ButterKnife.bind(this, rootView) in the
 * page's constructor reaches it through the two-argument constructor.
 */
package com.valdemex.nursing.ui.fragment.control.tooth_setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;

public class BrushingSettingStep3_ViewBinding implements Unbinder {
  private BrushingSettingStep3 target;

  @UiThread
  public BrushingSettingStep3_ViewBinding(BrushingSettingStep3 target) {
    // Uses the target itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public BrushingSettingStep3_ViewBinding(BrushingSettingStep3 target, View source) {
    this.target = target;

    // If an id is not found, findRequiredView throws IllegalStateException naming the quoted
    // field. The AsType variant also casts to the given class, so a layout that lacks an id or
    // uses another widget type fails here.
    target.vStatusBar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'vStatusBar'");
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.vBottomLine = Utils.findRequiredView(source, R.id.v_bottom_line, "field 'vBottomLine'");
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.vChouyan = Utils.findRequiredViewAsType(source, R.id.v_chouyan, "field 'vChouyan'", FrameLayout.class);
    target.vHecha = Utils.findRequiredViewAsType(source, R.id.v_hecha, "field 'vHecha'", FrameLayout.class);
    target.vHongjiu = Utils.findRequiredViewAsType(source, R.id.v_hongjiu, "field 'vHongjiu'", FrameLayout.class);
    target.vKafei = Utils.findRequiredViewAsType(source, R.id.v_kafei, "field 'vKafei'", FrameLayout.class);
    target.vWuXihao = Utils.findRequiredViewAsType(source, R.id.v_wu_xihao, "field 'vWuXihao'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrushingSettingStep3 target = this.target;
    // The first call nulls target, so a second call throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the target's references to all eleven bound views.
    target.vStatusBar = null;
    target.tvLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.vBottomLine = null;
    target.rlTitle = null;
    target.vChouyan = null;
    target.vHecha = null;
    target.vHongjiu = null;
    target.vKafei = null;
    target.vWuXihao = null;
  }
}
