/*
 * Wires EmailLoginFragment's views and click handlers to the inflated layout with Butterknife. The
 * constructor looks up each required view, assigns it to the fragment's field, and attaches
 * debounced listeners that call sendCode and smsLogin. unbind reverses this by nulling those
 * fields and listeners before the base binding's own unbind runs.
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

public class EmailLoginFragment_ViewBinding extends BaseFragment_ViewBinding {
    private EmailLoginFragment target;

    /**
     * Kept only so unbind can detach the click listeners.
     */
    private View sendCodeView;
    private View smsLoginView;

    @UiThread
    public EmailLoginFragment_ViewBinding(EmailLoginFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the quoted field if the id is absent
        // or the view has another type, so a layout mismatch shows up at bind time.
        target.tvAccountType = Utils.findRequiredViewAsType(source, R.id.tv_account_type, "field 'tvAccountType'", TextView.class);
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.sms_login_et_phone, "field 'etAccount'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.sms_login_et_code, "field 'etCode'", EditText.class);

        view = Utils.findRequiredView(source, R.id.sms_login_tv_send_code, "field 'mTvSendCode' and method 'sendCode'");
        target.mTvSendCode = Utils.castView(view, R.id.sms_login_tv_send_code, "field 'mTvSendCode'", TextView.class);
        sendCodeView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sendCode();
            }
        });

        view = Utils.findRequiredView(source, R.id.sms_login_btn, "method 'smsLogin'");
        smsLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.smsLogin();
            }
        });
    }

    @Override
    public void unbind() {
        EmailLoginFragment target = this.target;
        // A second unbind call throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvAccountType = null;
        target.etAccount = null;
        target.etCode = null;
        target.mTvSendCode = null;

        sendCodeView.setOnClickListener(null);
        sendCodeView = null;
        smsLoginView.setOnClickListener(null);
        smsLoginView = null;

        super.unbind();
    }
}
