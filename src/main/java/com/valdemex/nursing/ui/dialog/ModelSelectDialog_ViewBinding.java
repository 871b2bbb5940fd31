/*
 * Looks up the dialog's title, list and cancel views by id under a source view and stores them in
 * its fields; unbind clears them again.
 */
package com.valdemex.nursing.ui.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;

public class ModelSelectDialog_ViewBinding implements Unbinder {
  private ModelSelectDialog target;

  @UiThread
  public ModelSelectDialog_ViewBinding(ModelSelectDialog target) {
    // Searches from the dialog window's decor view, so the window must already exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModelSelectDialog_ViewBinding(ModelSelectDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvModel = Utils.findRequiredViewAsType(source, R.id.lv_model, "field 'lvModel'", ListView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModelSelectDialog target = this.target;
    // A second unbind fails because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.lvModel = null;
    target.tvCancel = null;
  }
}
