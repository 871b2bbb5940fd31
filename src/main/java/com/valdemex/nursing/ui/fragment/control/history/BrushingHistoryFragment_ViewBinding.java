/*
 * Butter Knife binding for BrushingHistoryFragment. The constructor finds the tab layout and the
 * pager by id and writes them into the fragment; each required lookup fails if the view is missing
 * or has the wrong type. unbind clears both fields before the base class releases its own
 * bindings.
 */
package com.valdemex.nursing.ui.fragment.control.history;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.widget._ViewPager;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class BrushingHistoryFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BrushingHistoryFragment target;

  @UiThread
  public BrushingHistoryFragment_ViewBinding(BrushingHistoryFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.vpPage = Utils.findRequiredViewAsType(source, R.id.vp_page, "field 'vpPage'", _ViewPager.class);
  }

  @Override
  public void unbind() {
    BrushingHistoryFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.vpPage = null;

    super.unbind();
  }
}
