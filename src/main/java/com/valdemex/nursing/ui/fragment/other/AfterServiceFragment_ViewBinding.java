/*
 * Connects AfterServiceFragment's version text view to the inflated layout when constructed, and
 * clears it again on unbind so the fragment holds no view after its layout goes away.
 */
package com.valdemex.nursing.ui.fragment.other;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class AfterServiceFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AfterServiceFragment target;

  @UiThread
  public AfterServiceFragment_ViewBinding(AfterServiceFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.version_sale_tv_version, "field 'mTvVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    AfterServiceFragment target = this.target;
    // A second unbind throws instead of passing silently, because target was nulled the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVersion = null;

    super.unbind();
  }
}
