/*
 * Binds TestFragment's buttons and text views and forwards its clicks, on top of
 * BaseFragment_ViewBinding. Connect and disconnect buttons go to onViewClicked, and stop and
 * settings buttons go to onClick. Only connect A, connect B and disconnect are also stored in
 * fragment fields. Each view that gets a listener is kept here so unbind() can detach it, and
 * unbind() clears this class's state before calling the base unbind().
 */
package com.valdemex.nursing.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class TestFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the fragment until unbind(); a null value marks the binding as already cleared.
   */
  private TestFragment target4;

  /**
   * These views are kept only so their click listeners can be removed in unbind().
   */
  private View connectAView;

  private View connectBView;

  private View disconnectView;

  private View connectCView;

  private View connectDView;

  private View stopAView;

  private View stopBView;

  private View stopCView;

  private View stopDView;

  private View settingView;

  @UiThread
  public TestFragment_ViewBinding(final TestFragment s, View source) {
    // The base binding is built first, with the same fragment and root, before any of this class's
    // lookups.
    super(s, source);

    this.target4 = s;

    View view;
    // findRequiredView throws if the id is absent, and castView then throws if the view is not a
    // Button. One lookup thus serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.btn_connect_A, "field 'btnConnectA' and method 'onViewClicked'");
    s.btnConnectA = Utils.castView(view, R.id.btn_connect_A, "field 'btnConnectA'", Button.class);
    connectAView = view;
    // Debounced, so repeat clicks are ignored until the listener re-enables itself on the next
    // main-thread pass. One tap triggers one connect.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        s.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_connect_B, "field 'btnConnectB' and method 'onViewClicked'");
    s.btnConnectB = Utils.castView(view, R.id.btn_connect_B, "field 'btnConnectB'", Button.class);
    connectBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        s.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disconnect, "field 'btnDisconnect' and method 'onViewClicked'");
    s.btnDisconnect = Utils.castView(view, R.id.btn_disconnect, "field 'btnDisconnect'", Button.class);
    disconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        s.onViewClicked(v);
      }
    });
    // These are count displays with no listener; the thread's UI updates write into them.
    s.btn_test_A = Utils.findRequiredViewAsType(source, R.id.btn_test_A, "field 'btn_test_A'", TextView.class);
    s.btn_test_B = Utils.findRequiredViewAsType(source, R.id.btn_test_B, "field 'btn_test_B'", TextView.class);
    s.btn_test_C = Utils.findRequiredViewAsType(source, R.id.btn_test_C, "field 'btn_test_C'", TextView.class);
    s.btn_test_D = Utils.findRequiredViewAsType(source, R.id.btn_test_D, "field 'btn_test_D'", TextView.class);
    // Connect C and D have no fragment field, so only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.btn_connect_C, "method 'onViewClicked'");
    connectCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        s.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_connect_D, "method 'onViewClicked'");
    connectDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        s.onViewClicked(v);
      }
    });
    // Stop buttons route to onClick, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.btn_stop_A, "method 'onClick'");
    stopAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        s.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stop_B, "method 'onClick'");
    stopBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        s.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stop_C, "method 'onClick'");
    stopCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        s.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stop_D, "method 'onClick'");
    stopDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        s.onClick(v);
      }
    });
    // Settings also routes to onClick, which opens the interval dialog.
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        s.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TestFragment s = target4;
    // A second unbind() fails here instead of clearing the fields again.
    if (s == null) throw new IllegalStateException("Bindings already cleared.");
    target4 = null;

    // Nulls only the fragment fields this binding assigned.
    s.btnConnectA = null;
    s.btnConnectB = null;
    s.btnDisconnect = null;
    s.btn_test_A = null;
    s.btn_test_B = null;
    s.btn_test_C = null;
    s.btn_test_D = null;

    // Removing each listener means the views no longer reach the fragment through the forwarding
    // callbacks.
    connectAView.setOnClickListener(null);
    connectAView = null;
    connectBView.setOnClickListener(null);
    connectBView = null;
    disconnectView.setOnClickListener(null);
    disconnectView = null;
    connectCView.setOnClickListener(null);
    connectCView = null;
    connectDView.setOnClickListener(null);
    connectDView = null;
    stopAView.setOnClickListener(null);
    stopAView = null;
    stopBView.setOnClickListener(null);
    stopBView = null;
    stopCView.setOnClickListener(null);
    stopCView = null;
    stopDView.setOnClickListener(null);
    stopDView = null;
    settingView.setOnClickListener(null);
    settingView = null;

    // The base unbind() runs last, after this class's own fields and listeners are released.
    super.unbind();
  }
}
