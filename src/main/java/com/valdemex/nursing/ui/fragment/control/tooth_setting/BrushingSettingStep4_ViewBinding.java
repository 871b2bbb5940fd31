/*
 * Connects each @BindView field of BrushingSettingStep4 to the view with the matching id under a
 * source view, including the seven image views for the preview and the swatches, and clears them
 * on unbind. ButterKnife.bind(this, rootView) in the page's constructor reaches it through the
 * two-argument constructor.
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

public class BrushingSettingStep4_ViewBinding implements Unbinder {
  private BrushingSettingStep4 target;

  @UiThread
  public BrushingSettingStep4_ViewBinding(BrushingSettingStep4 target) {
    // Searches the target's own view tree.
    this(target, target);
  }

  @UiThread
  public BrushingSettingStep4_ViewBinding(BrushingSettingStep4 target, View source) {
    this.target = target;

    // If an id is missing, or its view is not the requested class, findRequiredView or
    // findRequiredViewAsType throws IllegalStateException naming the quoted field. The bound
    // layout must therefore provide all thirteen ids.
    target.vStatusBar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'vStatusBar'");
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.vBottomLine = Utils.findRequiredView(source, R.id.v_bottom_line, "field 'vBottomLine'");
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    // ivToothColor is the single preview image, and ivToothColor0 to ivToothColor5 are the
    // swatches that showColorSelection addresses as indexes 0 to 5.
    target.ivToothColor = Utils.findRequiredViewAsType(source, R.id.iv_tooth_color, "field 'ivToothColor'", ImageView.class);
    target.ivToothColor0 = Utils.findRequiredViewAsType(source, R.id.iv_tooth_color0, "field 'ivToothColor0'", ImageView.class);
    target.ivToothColor1 = Utils.findRequiredViewAsType(source, R.id.iv_tooth_color1, "field 'ivToothColor1'", ImageView.class);
    target.ivToothColor2 = Utils.findRequiredViewAsType(source, R.id.iv_tooth_color2, "field 'ivToothColor2'", ImageView.class);
    target.ivToothColor3 = Utils.findRequiredViewAsType(source, R.id.iv_tooth_color3, "field 'ivToothColor3'", ImageView.class);
    target.ivToothColor4 = Utils.findRequiredViewAsType(source, R.id.iv_tooth_color4, "field 'ivToothColor4'", ImageView.class);
    target.ivToothColor5 = Utils.findRequiredViewAsType(source, R.id.iv_tooth_color5, "field 'ivToothColor5'", ImageView.class);
    target.tvCompleted = Utils.findRequiredViewAsType(source, R.id.tv_completed, "field 'tvCompleted'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrushingSettingStep4 target = this.target;
    // Unbinding twice throws, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all thirteen bound references so that the target no longer points at its views.
    target.vStatusBar = null;
    target.tvLeft = null;
    target.tvTitle = null;
    target.vBottomLine = null;
    target.rlTitle = null;
    target.ivToothColor = null;
    target.ivToothColor0 = null;
    target.ivToothColor1 = null;
    target.ivToothColor2 = null;
    target.ivToothColor3 = null;
    target.ivToothColor4 = null;
    target.ivToothColor5 = null;
    target.tvCompleted = null;
  }
}
