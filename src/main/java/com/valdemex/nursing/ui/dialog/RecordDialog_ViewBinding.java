/*
 * Binds the dialog's title and alert views by id and sends clicks on the OK view to onViewClicked;
 * unbind drops the field references and detaches that click listener.
 */
package com.valdemex.nursing.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;

public class RecordDialog_ViewBinding implements Unbinder {
  private RecordDialog target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View okButton;

  @UiThread
  public RecordDialog_ViewBinding(RecordDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordDialog_ViewBinding(final RecordDialog target, View source) {
    this.target = target;

    View view;
    target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'tvAlert'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    okButton = view;
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordDialog target = this.target;
    // Unbinding twice throws because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlert = null;
    target.tvTitle = null;

    okButton.setOnClickListener(null);
    okButton = null;
  }
}
