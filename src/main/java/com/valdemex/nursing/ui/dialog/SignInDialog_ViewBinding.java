/*
 * Connects the dialog's nine views (title, info text, six day circles and the sign-in button) to
 * its fields by id, and nulls them all on unbind.
 */
package com.valdemex.nursing.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;

public class SignInDialog_ViewBinding implements Unbinder {
  private SignInDialog target;

  @UiThread
  public SignInDialog_ViewBinding(SignInDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInDialog_ViewBinding(SignInDialog target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails the bind, naming the
    // field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSignInfo = Utils.findRequiredViewAsType(source, R.id.tv_sign_info, "field 'tvSignInfo'", TextView.class);
    target.tvDay1 = Utils.findRequiredViewAsType(source, R.id.tv_day_1, "field 'tvDay1'", TextView.class);
    target.tvDay2 = Utils.findRequiredViewAsType(source, R.id.tv_day_2, "field 'tvDay2'", TextView.class);
    target.tvDay3 = Utils.findRequiredViewAsType(source, R.id.tv_day_3, "field 'tvDay3'", TextView.class);
    target.tvDay4 = Utils.findRequiredViewAsType(source, R.id.tv_day_4, "field 'tvDay4'", TextView.class);
    target.tvDay5 = Utils.findRequiredViewAsType(source, R.id.tv_day_5, "field 'tvDay5'", TextView.class);
    target.tvDay6 = Utils.findRequiredViewAsType(source, R.id.tv_day_6, "field 'tvDay6'", TextView.class);
    target.tvSignIn = Utils.findRequiredViewAsType(source, R.id.tv_sign_in, "field 'tvSignIn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInDialog target = this.target;
    // Fails on a second call because the first one nulled target, so each binding can unbind only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSignInfo = null;
    target.tvDay1 = null;
    target.tvDay2 = null;
    target.tvDay3 = null;
    target.tvDay4 = null;
    target.tvDay5 = null;
    target.tvDay6 = null;
    target.tvSignIn = null;
  }
}
