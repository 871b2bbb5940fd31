/*
 * Connects UnconnectedDialog's continue and retry views to its onViewClicked method, and detaches
 * them again. Both listeners forward the clicked view, so onViewClicked tells the two apart by id.
 * The views are kept in fields only so that unbind() can remove those listeners.
 */
package com.valdemex.nursing.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;

public class UnconnectedDialog_ViewBinding implements Unbinder {
  private UnconnectedDialog target;

  private View continueView;

  private View retryView;

  @UiThread
  public UnconnectedDialog_ViewBinding(UnconnectedDialog target) {
    // Searches the dialog window's decor view, so the window must already exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnconnectedDialog_ViewBinding(final UnconnectedDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing under source. The text names the bound method for that error
    // message.
    view = Utils.findRequiredView(source, R.id.tv_continue, "method 'onViewClicked'");
    continueView = view;
    // butterknife's debouncing listener ignores further clicks, on this or any other debounced
    // view, until it re-enables itself on the next main-thread pass. A double tap therefore does
    // not call onRetry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'onViewClicked'");
    retryView = view;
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
    // target is cleared first, so a second unbind() fails here before it touches the already
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    continueView.setOnClickListener(null);
    continueView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
