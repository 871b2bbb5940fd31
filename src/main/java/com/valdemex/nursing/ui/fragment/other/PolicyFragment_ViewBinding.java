/*
 * Attaches click handlers for the agreement and privacy links that forward to
 * PolicyFragment.onViewClicked. It keeps both views so that unbind can detach the handlers and
 * drop the views.
 */
package com.valdemex.nursing.ui.fragment.other;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class PolicyFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PolicyFragment target;

  private View userAgreementView;

  private View privacyPolicyView;

  @UiThread
  public PolicyFragment_ViewBinding(final PolicyFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks this view; the message names the method that needed it.
    userAgreementView = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores a second click that comes before the first is handled, so
    // one tap opens one page.
    userAgreementView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    privacyPolicyView = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'onViewClicked'");
    privacyPolicyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail at the check above.
    this.target = null;

    // Removing the listeners stops the views from holding the anonymous handlers, which reference
    // the fragment.
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;

    super.unbind();
  }
}
