/*
 * Connects SplashActivity's skip text, background view and root layout by id, and sends skip taps
 * through a debouncing listener to onViewClicked. unbind nulls those fields and detaches the
 * listener.
 */
package com.valdemex.nursing.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.activity.BaseActivity_ViewBinding;

public class SplashActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SplashActivity target;

  /**
   * Kept so unbind can detach the click listener after the target's own field is nulled.
   */
  private View viewTvSkip;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the quoted text names both.
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onViewClicked'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    viewTvSkip = view;
    // DebouncingOnClickListener ignores repeat taps that arrive before the next frame, so
    // onViewClicked does not start the login screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.ivBg = Utils.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.splashRlRoot = Utils.findRequiredViewAsType(source, R.id.splash_rl_root, "field 'splashRlRoot'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws instead of acting on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSkip = null;
    target.ivBg = null;
    target.splashRlRoot = null;

    // Removing the listener drops its reference to the activity.
    viewTvSkip.setOnClickListener(null);
    viewTvSkip = null;

    super.unbind();
  }
}
