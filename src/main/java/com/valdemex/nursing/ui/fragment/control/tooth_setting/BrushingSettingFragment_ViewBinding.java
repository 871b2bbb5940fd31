/*
 * Binds the wizard fragment's pager and dot container by view id, on top of the base fragment
 * binding, and clears them again on unbind.
 */
package com.valdemex.nursing.ui.fragment.control.tooth_setting;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class BrushingSettingFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BrushingSettingFragment target;

  @UiThread
  public BrushingSettingFragment_ViewBinding(BrushingSettingFragment target, View source) {
    super(target, source);
    this.target = target;
    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.guide_fragment, "field 'viewPager'", ViewPager.class);
    target.llIndex = Utils.findRequiredViewAsType(source, R.id.guide_index_ll, "field 'llIndex'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BrushingSettingFragment target = this.target;
    // A second unbind throws, because target is nulled before the fields are cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.viewPager = null;
    target.llIndex = null;
    super.unbind();
  }
}
