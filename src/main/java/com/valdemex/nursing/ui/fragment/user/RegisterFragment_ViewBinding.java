/*
 * ButterKnife-style binding for RegisterFragment. The constructor looks up each required view in
 * the inflated layout and stores it in the fragment's package-visible fields. It routes clicks on
 * the two eye icons, the send-code label and the register button to RegisterFragment.onClick,
 * which switches on the view id. The clickable views are also kept here so that unbind can detach
 * their listeners. unbind clears all of this and may run only once per binding.
 */
package com.valdemex.nursing.ui.fragment.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class RegisterFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind; a second unbind call sees null and throws.
   */
  private RegisterFragment target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View eyeView;
  private View confirmEyeView;
  private View sendCodeView;
  private View registerBtnView;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.register_et_phone, "field 'etAccount'", EditText.class);
    target.mEtPw = Utils.findRequiredViewAsType(source, R.id.register_et_password, "field 'mEtPw'", EditText.class);
    target.mEtConfirmPw = Utils.findRequiredViewAsType(source, R.id.register_et_confirm_password, "field 'mEtConfirmPw'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.register_et_code, "field 'mEtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_iv_eye, "field 'mIvEye' and method 'onClick'");
    target.mIvEye = Utils.castView(view, R.id.register_iv_eye, "field 'mIvEye'", ImageView.class);
    eyeView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, then passes the
    // clicked view on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_iv_confirm_eye, "field 'mIvConfirmEye' and method 'onClick'");
    target.mIvConfirmEye = Utils.castView(view, R.id.register_iv_confirm_eye, "field 'mIvConfirmEye'", ImageView.class);
    confirmEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_tv_send_code, "field 'mTvSendCode' and method 'onClick'");
    target.mTvSendCode = Utils.castView(view, R.id.register_tv_send_code, "field 'mTvSendCode'", TextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'llPassword'", LinearLayout.class);
    target.ll2Password = Utils.findRequiredViewAsType(source, R.id.ll_2_password, "field 'll2Password'", LinearLayout.class);
    target.tvAccountType = Utils.findRequiredViewAsType(source, R.id.tv_account_type, "field 'tvAccountType'", TextView.class);
    // The register button has no field in the fragment; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.register_btn, "method 'onClick'");
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every fragment field, removes all four listeners, then lets the base class unbind its
   * part. After this, no field points at a view of the old layout and no listener still reaches
   * the fragment.
   */
  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.mEtPw = null;
    target.mEtConfirmPw = null;
    target.mEtCode = null;
    target.mIvEye = null;
    target.mIvConfirmEye = null;
    target.mTvSendCode = null;
    target.llPassword = null;
    target.ll2Password = null;
    target.tvAccountType = null;

    eyeView.setOnClickListener(null);
    eyeView = null;
    confirmEyeView.setOnClickListener(null);
    confirmEyeView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;

    super.unbind();
  }
}
