/*
 * Binds the ll_container LinearLayout of a BrushingModelFragment through ButterKnife, throwing if
 * the layout lacks that id or holds another widget type there. unbind clears that field, throws on
 * a second call and releases the base binding last.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class BrushingModelFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BrushingModelFragment target;

  @UiThread
  public BrushingModelFragment_ViewBinding(BrushingModelFragment target, View source) {
    super(target, source);

    this.target = target;

    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BrushingModelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;

    super.unbind();
  }
}
