/*
 * Binds ForgetPwdFragment's eye icon, send-code label, three input fields, account-type label and
 * submit button to the inflated layout using Butterknife. The eye, send-code and submit views each
 * get a debounced listener that calls updatePwdState, sendCode or forgetPw. unbind nulls the six
 * view fields and detaches the three listeners before the base binding unbinds.
 */
package com.valdemex.nursing.ui.fragment.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class ForgetPwdFragment_ViewBinding extends BaseFragment_ViewBinding {
    private ForgetPwdFragment target;

    /**
     * These three hold the clickable views so that unbind can remove their listeners.
     */
    private View eyeView;
    private View sendCodeView;
    private View forgetButton;

    @UiThread
    public ForgetPwdFragment_ViewBinding(ForgetPwdFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws, quoting the description string, if the id is missing; castView
        // then checks that the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.forget_pw_iv_eye, "field 'mIvEye' and method 'updatePwdState'");
        target.mIvEye = Utils.castView(view, R.id.forget_pw_iv_eye, "field 'mIvEye'", ImageView.class);
        eyeView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap toggles the eye once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.updatePwdState();
            }
        });

        view = Utils.findRequiredView(source, R.id.forget_pw_tv_send_code, "field 'mTvSendCode' and method 'sendCode'");
        target.mTvSendCode = Utils.castView(view, R.id.forget_pw_tv_send_code, "field 'mTvSendCode'", TextView.class);
        sendCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sendCode();
            }
        });

        // Fields without click handlers are looked up and cast in a single step.
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.forget_pw_et_phone, "field 'etAccount'", EditText.class);
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.forget_pw_et_code, "field 'mEtCode'", EditText.class);
        target.mEtPw = Utils.findRequiredViewAsType(source, R.id.forget_pw_et_password, "field 'mEtPw'", EditText.class);
        target.tvAccountType = Utils.findRequiredViewAsType(source, R.id.tv_account_type, "field 'tvAccountType'", TextView.class);

        view = Utils.findRequiredView(source, R.id.forget_pw_btn, "method 'forgetPw'");
        forgetButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.forgetPw();
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPwdFragment target = this.target;
        // Calling unbind twice throws rather than failing later on the already-cleared fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvEye = null;
        target.mTvSendCode = null;
        target.etAccount = null;
        target.mEtCode = null;
        target.mEtPw = null;
        target.tvAccountType = null;

        // Removing the listeners drops each view's reference to this binding and, through it, to
        // the fragment.
        eyeView.setOnClickListener(null);
        eyeView = null;
        sendCodeView.setOnClickListener(null);
        sendCodeView = null;
        forgetButton.setOnClickListener(null);
        forgetButton = null;

        super.unbind();
    }
}
