/*
 * Shows an email-and-verification-code sign-in screen. A tap on the send-code label checks the
 * typed address and asks EmailLoginPresenter for a code, and the obtainCheckCodeCompleted callback
 * then starts a 60-second countdown that locks that label. A tap on the login button validates the
 * address and code before passing both to quickSignIn, and quickSignInCompleted stores the
 * returned user and opens MainActivity. The countdown timer is the state shared by the callbacks
 * and onDestroy, which cancels it.
 */
package com.valdemex.nursing.ui.fragment.user;

import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.model.db.bean.UserBean;
import com.valdemex.nursing.presenter.EmailLoginPresenter;
import com.valdemex.nursing.ui.activity.MainActivity;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.dornemex.utilcode.util.RegexUtils;

/**
 * 邮箱登录
 */

public class EmailLoginFragment extends ValdemexBaseFragment<EmailLoginPresenter> implements EmailLoginPresenter.EmailLoginView {

    @BindView(R.id.sms_login_et_phone)
    EditText etAccount;
    @BindView(R.id.sms_login_et_code)
    EditText etCode;
    @BindView(R.id.sms_login_tv_send_code)
    TextView mTvSendCode;
    @BindView(R.id.tv_account_type)
    TextView tvAccountType;

    @Override
    protected void initView() {
        // Relabels the sms_login layout for an email address: the label, the hint and a plain-text
        // keyboard replace the phone-number setup.
        tvAccountType.setText(R.string.email_number);
        etAccount.setHint(R.string.please_input_email_number);
        etAccount.setInputType(InputType.TYPE_CLASS_TEXT);
        // Must follow setInputType, which installs its own key listener and would replace this
        // one. Only digits, ASCII letters, '.', '-', '_', '+' and '@' can be typed.
        etAccount.setKeyListener(DigitsKeyListener.getInstance("0123456789.zxcvbnmasdfghjklqwertyuiopZXCVBNMASDFGHJKLQWERTYUIOP@-_+"));
    }

    @Override
    public String getTitleText() {
        return getString(R.string.email_login);
    }

    /**
     * 登录
     */
    @OnClick(R.id.sms_login_btn)
    public void smsLogin() {
        // Checks stop at the first failure, and each shows one toast: empty address, address
        // failing RegexUtils.isEmail, empty code, then a code shorter than six characters. Longer
        // codes pass, e.g. a trimmed "1234567" is sent as is.
        String account = etAccount.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            show(mActivity.getString(R.string.email_not_empty));
            return;
        }
        if (!RegexUtils.isEmail(account)) {
            show(getString(R.string.email_input_error));
            return;
        }
        if (code.length() == 0) {
            show(getString(R.string.please_input_verify_code));
            return;
        }
        if (code.length() < 6) {
            Toast.makeText(mActivity, getString(R.string.checkcode_input_error), Toast.LENGTH_SHORT).show();
            return;
        }

        mvpPresenter.quickSignIn(account, code);
    }

    /**
     * 快速登录成功回调
     */
    @Override
    public void quickSignInCompleted(UserBean userBean) {
        // The user is saved before MainActivity starts, and finishing this activity keeps back
        // navigation from returning to the login screen.
        SessionHelper.saveUser(userBean);
        MainActivity.start(mActivity);
        mActivity.finish();
    }

    @OnClick(R.id.sms_login_tv_send_code)
    public void sendCode() {
        // Unlike smsLogin, no separate empty check runs here; the trimmed text goes straight to
        // RegexUtils.isEmail.
        String phone = etAccount.getText().toString().trim();
        if (!RegexUtils.isEmail(phone)) {
            show(getString(R.string.email_input_error));
            return;
        }
        mvpPresenter.getCheckCode(phone);
    }

    private void codeCountDownTimer() {
        // Cancelling any running timer first keeps two countdowns from writing to the same label
        // when a code is requested again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,400 ms remaining shows as "59s"; the label
                // stays unclickable on every tick.
                long second = millisUntilFinished / 1000L;
                mTvSendCode.setText(second + "s");
                mTvSendCode.setClickable(false);
                mTvSendCode.setTextColor(getResources().getColor(R.color.colorText999));
            }

            @Override
            public void onFinish() {
                // After 60 seconds the label shows the send-code text again and accepts taps.
                mTvSendCode.setText(mActivity.getString(R.string.send_checkcode));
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
    public EmailLoginPresenter createPresenter() {
        return new EmailLoginPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms_login;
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

    /**
     * Null until the first code is sent; set by codeCountDownTimer and cleared in onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching this fragment's views and resources
        // after it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
