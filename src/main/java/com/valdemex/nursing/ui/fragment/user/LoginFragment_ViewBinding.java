/*
 * ButterKnife binding for LoginFragment. The constructor looks up each view by id in the source
 * view, assigns it to the fragment's field, and gives click targets a DebouncingOnClickListener
 * that forwards to LoginFragment.onClick. Every view that got a listener is also kept in a field
 * of this class. unbind uses those fields to remove the listeners, then clears the fragment's
 * fields and the target. unbind can run only once per binding; a second call throws.
 */
package com.valdemex.nursing.ui.fragment.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class LoginFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Held until unbind; a null target marks the bindings as already cleared.
     */
    private LoginFragment target;

    /**
     * Each of these fields holds one view that received a click listener, so that unbind can
     * detach it later.
     */
    private View view2131296761;

    private View view2131296760;

    private View view2131296750;

    private View view2131296753;

    private View view2131296762;

    private View view2131296759;

    @UiThread
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Utils.findRequiredView* fail with an IllegalStateException naming the field when the id
        // is missing, and the cast helpers fail when the view has the wrong type.
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        target.mEtPw = Utils.findRequiredViewAsType(source, R.id.login_et_pw, "field 'mEtPw'", EditText.class);
        // login_iv_eye is both a field and a click target, so it is found once as a View and then
        // cast for the field.
        view = Utils.findRequiredView(source, R.id.login_iv_eye, "field 'mIvEye' and method 'onClick'");
        target.mIvEye = Utils.castView(view, R.id.login_iv_eye, "field 'mIvEye'", ImageView.class);
        view2131296761 = view;
        // DebouncingOnClickListener drops further clicks until the main thread runs its next posted
        // task. This limit is shared across all these views, so only one click gets through in
        // that window.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // flThirdParty and agreeCb are fields only; they get no click listener here.
        target.flThirdParty = Utils.findRequiredViewAsType(source, R.id.fl_third_party, "field 'flThirdParty'", FrameLayout.class);
        target.agreeCb = Utils.findRequiredViewAsType(source, R.id.login_agree, "field 'agreeCb'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.login_user_agreement, "field 'userAgreement' and method 'onClick'");
        target.userAgreement = Utils.castView(view, R.id.login_user_agreement, "field 'userAgreement'", TextView.class);
        view2131296760 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_privacy_agreement, "field 'privacyAgreement' and method 'onClick'");
        target.privacyAgreement = Utils.castView(view, R.id.login_privacy_agreement, "field 'privacyAgreement'", TextView.class);
        view2131296750 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The new-account, forgot-password and login views have no field in the fragment; they are
        // looked up only to attach click listeners.
        view = Utils.findRequiredView(source, R.id.login_tv_new_account, "method 'onClick'");
        view2131296753 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_tv_forget_pw, "method 'onClick'");
        view2131296762 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_btn, "method 'onClick'");
        view2131296759 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field nulled before clearing, so any later
        // unbind call finds null and throws.
        LoginFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etAccount = null;
        target.mEtPw = null;
        target.mIvEye = null;
        target.flThirdParty = null;
        target.agreeCb = null;
        target.userAgreement = null;
        target.privacyAgreement = null;

        // Removing the listeners stops these views from calling onClick on a fragment whose fields
        // are now null.
        view2131296761.setOnClickListener(null);
        view2131296761 = null;
        view2131296760.setOnClickListener(null);
        view2131296760 = null;
        view2131296750.setOnClickListener(null);
        view2131296750 = null;
        view2131296753.setOnClickListener(null);
        view2131296753 = null;
        view2131296762.setOnClickListener(null);
        view2131296762 = null;
        view2131296759.setOnClickListener(null);
        view2131296759 = null;

        // The base class unbinds last, after this class has cleared its own fields and listeners.
        super.unbind();
    }
}
