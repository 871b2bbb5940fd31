/*
 * Binds the history host's tab strip and ViewPager to its fields by id and clears both on unbind.
 * A second unbind throws IllegalStateException.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction.history;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class ToothHistoryFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ToothHistoryFragment target;

  @UiThread
  public ToothHistoryFragment_ViewBinding(ToothHistoryFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.vpPage = Utils.findRequiredViewAsType(source, R.id.vp_page, "field 'vpPage'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ToothHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling both fields lets the fragment drop its view references once its view is destroyed.
    target.tabLayout = null;
    target.vpPage = null;

    super.unbind();
  }
}
