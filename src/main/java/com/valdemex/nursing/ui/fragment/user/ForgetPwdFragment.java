/*
 * Runs the forget-password or reset-password screen, where the user enters an account, a
 * verification code and a new password. initParam reads the fragment arguments: language chooses
 * between phone mode and email mode for the account field, and type picks the title. The send-code
 * tap validates the account and calls ForgetPwdPresenter.getCheckCode, and
 * obtainCheckCodeCompleted then starts a 60-second countdown on the send label. The submit tap
 * validates all three fields before modifyPwd, and modifyPwdCompleted logs out, opens
 * LoginFragment and finishes the activity. A view tag on the password field records whether it is
 * masked, and the eye icon toggles it.
 */
package com.valdemex.nursing.ui.fragment.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.presenter.ForgetPwdPresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.utilcode.util.RegexUtils;

public class ForgetPwdFragment extends ValdemexBaseFragment<ForgetPwdPresenter> implements ForgetPwdPresenter.ForgetPwdView {
    @BindView(R.id.forget_pw_iv_eye)
    ImageView mIvEye;
    @BindView(R.id.forget_pw_tv_send_code)
    TextView mTvSendCode;
    @BindView(R.id.forget_pw_et_phone)
    EditText etAccount;
    @BindView(R.id.forget_pw_et_code)
    EditText mEtCode;
    @BindView(R.id.forget_pw_et_password)
    EditText mEtPw;
    @BindView(R.id.tv_account_type)
    TextView tvAccountType;

    /**
     * Null when there are no arguments; sendCode compares it with "zh" directly.
     */
    private String language;
    /**
     * Stays true unless a non-empty language other than "zh" is passed; forgetPw uses it to pick
     * phone or email checks.
     */
    private boolean isPhone = true;

    @Override
    protected void initParam() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            language = bundle.getString("language");
            // With no language argument, the account field keeps whatever the layout defines and
            // isPhone stays true.
            if (!TextUtils.isEmpty(language)) {
                if ("zh".equals(language)) {
                    isPhone = true;
                    etAccount.setHint(R.string.please_input_phone_number);
                    etAccount.setInputType(InputType.TYPE_CLASS_PHONE);
                    // Caps typed input at 11 characters; setFilters replaces any filters the field
                    // already had.
                    InputFilter[] filters = {new InputFilter.LengthFilter(11)};
                    etAccount.setFilters(filters);
                } else {
                    isPhone = false;
                    tvAccountType.setText(R.string.email_number);
                    etAccount.setHint(R.string.please_input_email_number);
                    etAccount.setInputType(InputType.TYPE_CLASS_TEXT);
                    // Must follow setInputType, which installs its own key listener. Only digits,
                    // ASCII letters, '.', '-', '_', '+' and '@' can be typed.
                    etAccount.setKeyListener(DigitsKeyListener.getInstance("0123456789.zxcvbnmasdfghjklqwertyuiopZXCVBNMASDFGHJKLQWERTYUIOP@-_+"));
                }
            }
            // A missing type defaults to 0, which selects the forget-password title.
            if (bundle.getInt("type", 0) == 1) { // 重置密码
                tvTitle.setText(R.string.reset_password);
            } else { // 忘记密码
                tvTitle.setText(R.string.forget_password);
            }
        }
    }

    @Override
    protected void initView() {
        // Applies the toggle once at start so the tag, transformation and eye icon agree: any tag
        // other than "2" ends up masked with tag "2".
        updatePwdState();
    }

    /**
     * 修改密码
     */
    @OnClick(R.id.forget_pw_btn)
    public void forgetPw() {
        // All three inputs are trimmed, so a password of "  abc123 " is checked and sent as
        // "abc123", which at six characters is accepted.
        String account = etAccount.getText().toString().trim();
        String checkCode = mEtCode.getText().toString().trim();
        String pw = mEtPw.getText().toString().trim();
        // The account checks depend on isPhone. In phone mode an empty or non-mobile value is
        // rejected, and in email mode an empty or malformed address is rejected; the first failure
        // shows a toast and returns.
        if (isPhone && TextUtils.isEmpty(account)) {
            show(mActivity.getString(R.string.phone_not_empty));
            return;
        }
        if (isPhone && !RegexUtils.isMobile(account)) {
            show(getString(R.string.phone_input_error));
            return;
        }
        if (!isPhone && TextUtils.isEmpty(account)) {
            show(mActivity.getString(R.string.email_not_empty));
            return;
        }
        if (!isPhone && !RegexUtils.isEmail(account)) {
            show(getString(R.string.email_input_error));
            return;
        }
        if (TextUtils.isEmpty(checkCode)) {
            Toast.makeText(mActivity, getString(R.string.please_input_verify_code), Toast.LENGTH_SHORT).show();
            return;
        }
        // Both the code and the password need at least six characters after trimming, with no
        // upper bound.
        if (checkCode.length() < 6) {
            Toast.makeText(mActivity, getString(R.string.checkcode_input_error), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(pw)) {
            Toast.makeText(mActivity, getString(R.string.passwd_not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (pw.length() < 6) {
            Toast.makeText(mActivity, getString(R.string.passwd_length_error), Toast.LENGTH_SHORT).show();
            return;
        }

        mvpPresenter.modifyPwd(account, checkCode, pw);
    }

    @Override
    public void modifyPwdCompleted() {
        show(getString(R.string.passwd_reset_success));
        // Clears the session before opening LoginFragment with a fade animation; finishing this
        // activity removes this screen from the back stack.
        SessionHelper.logout();
        ActivityJumper.from(mActivity).setTargetClassWithExtra(LoginFragment.class).setOptions(ActivityOptionsCompat.makeCustomAnimation(mActivity, android.R.anim.fade_in, android.R.anim.fade_out)).start();
        mActivity.finish();
    }

    @OnClick(R.id.forget_pw_iv_eye)
    public void updatePwdState() {
        // Tag "2" means masked. A masked field becomes plain text with tag "1" and the blue eye,
        // and any other tag becomes masked with tag "2" and the gray eye.
        if ("2".equals(mEtPw.getTag())) {
            mEtPw.setTag("1");
            mEtPw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvEye.setImageResource(R.mipmap.ic_eye_blue);
        } else {
            mEtPw.setTag("2");
            mEtPw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvEye.setImageResource(R.mipmap.ic_eye_gray);
        }
        // Moves the caret to the end of the text after the transformation method is swapped.
        Editable etable = mEtPw.getText();
        Selection.setSelection(etable, etable.length());
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.forget_pw_tv_send_code)
    public void sendCode() {
        String phone = etAccount.getText().toString().trim();
        // Branches on language rather than isPhone. "zh" requires a mobile number, and any other
        // value, including null, requires an email address.
        if ("zh".equals(language) && !RegexUtils.isMobile(phone)) {
            show(getString(R.string.phone_input_error));
            return;
        }
        if (!"zh".equals(language) && !RegexUtils.isEmail(phone)) {
            show(getString(R.string.email_input_error));
            return;
        }
        mvpPresenter.getCheckCode(phone);
    }

    private CountDownTimer countDownTimer;

    private void codeCountDownTimer() {
        // Cancels a running countdown so that a repeated request does not leave two timers
        // updating the same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Truncating division, so 59,400 ms remaining displays as "59s".
                long second = millisUntilFinished / 1000L;
                mTvSendCode.setText(second + "s");
                mTvSendCode.setClickable(false);
                mTvSendCode.setTextColor(getResources().getColor(R.color.colorText999));
            }

            @Override
            public void onFinish() {
                mTvSendCode.setText(getString(R.string.send_checkcode));
                mTvSendCode.setClickable(true);
                mTvSendCode.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        };
        countDownTimer.start();
    }

    @Override
    public void obtainCheckCodeCompleted() {
        codeCountDownTimer();
        show(getString(R.string.checkcode_send_success));
    }

    @Override
    public void onfaliler(int flag) {
        // Shows the same fixed English message whatever flag is passed.
        Toast.makeText(mActivity, "Verification code error", Toast.LENGTH_SHORT).show();
    }

    /**
     * 提示
     */
    private void show(String content) {
        Toast.makeText(mActivity, content, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onTitleLeftClick(View view) {
        mActivity.finish();
    }

    @Override
    public ForgetPwdPresenter createPresenter() {
        return new ForgetPwdPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pw;
    }

    @Override
    public int getLeftImg() {
        return R.drawable.return_bg_press;
    }

    @Override
    public int getTitleType() {
        return 1;
    }

    @Override
    public int getTitleTypeFace() {
        return 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Stops the timer so its callbacks do not reach this fragment's views after
            // destruction.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
