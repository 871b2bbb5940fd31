/*
 * Binds SmsLoginFragment's phone field, code field and send-code label from the inflated layout.
 * Clicks go straight to named methods: the label calls sendCode and the sign-in button calls
 * smsLogin, each through a debouncing listener that drops rapid repeat clicks. unbind nulls the
 * fields and removes both listeners, and it may run only once.
 */
package com.valdemex.nursing.ui.fragment.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class SmsLoginFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SmsLoginFragment target;

  /**
   * Kept only so unbind can detach the listeners; the sign-in button has no field in the fragment.
   */
  private View sendCodeView;
  private View smsLoginBtnView;

  @UiThread
  public SmsLoginFragment_ViewBinding(final SmsLoginFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.sms_login_et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.sms_login_et_code, "field 'mEtCode'", EditText.class);
    // Throws during binding if the id is missing or the view is not a TextView, so mTvSendCode is
    // never left null.
    view = Utils.findRequiredView(source, R.id.sms_login_tv_send_code, "field 'mTvSendCode' and method 'sendCode'");
    target.mTvSendCode = Utils.castView(view, R.id.sms_login_tv_send_code, "field 'mTvSendCode'", TextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode();
      }
    });
    // Only the click is bound here; if the id is missing, binding throws.
    view = Utils.findRequiredView(source, R.id.sms_login_btn, "method 'smsLogin'");
    smsLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.smsLogin();
      }
    });
  }

  @Override
  public void unbind() {
    SmsLoginFragment target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtCode = null;
    target.mTvSendCode = null;

    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    smsLoginBtnView.setOnClickListener(null);
    smsLoginBtnView = null;

    super.unbind();
  }
}
