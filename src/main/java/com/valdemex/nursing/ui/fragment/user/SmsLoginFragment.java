/*
 * SMS sign-in screen. The user types a mobile number, requests a code through SmsLoginPresenter,
 * types the code and signs in with quickSignIn. Both actions validate the number first. A
 * successful code request starts a 60-second lockout of the send label. A successful sign-in saves
 * the returned user, opens MainActivity and closes this activity. The countdown timer is the only
 * state kept between calls, and onDestroy cancels it.
 */
package com.valdemex.nursing.ui.fragment.user;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.model.db.bean.UserBean;
import com.valdemex.nursing.presenter.SmsLoginPresenter;
import com.valdemex.nursing.ui.activity.MainActivity;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.dornemex.utilcode.util.RegexUtils;

/**
 * 短信登录界面
 */
public class SmsLoginFragment extends ValdemexBaseFragment<SmsLoginPresenter> implements SmsLoginPresenter.SmsLoginView {

    @BindView(R.id.sms_login_et_phone)
    EditText mEtPhone;
    @BindView(R.id.sms_login_et_code)
    EditText mEtCode;
    @BindView(R.id.sms_login_tv_send_code)
    TextView mTvSendCode;
    /**
     * Replaced on each successful code request and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    /**
     * Same 60 s lockout in 1 s steps as the registration screen. Any older timer is cancelled
     * before the new one starts. Ticks show whole seconds left (30900 ms shows "30s") and keep the
     * label unclickable until onFinish.
     */
    private void codeCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                mTvSendCode.setText(millisUntilFinished / 1000 + "s");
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
    public String getTitleText() {
        return getString(R.string.sms_login);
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
    public int getLeftImg() {
        return R.drawable.return_bg_press;
    }

    @Override
    public void onTitleLeftClick(View v) {
        // The back arrow finishes the host activity.
        mActivity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms_login;
    }

    /**
     * 发送验证码
     */
    @OnClick(R.id.sms_login_tv_send_code)
    public void sendCode() {
        // Only a number that RegexUtils.isMobile accepts reaches the presenter; anything else gets
        // a toast and no request.
        String phone = mEtPhone.getText().toString().trim();  // 手机号
        if (!RegexUtils.isMobile(phone)) {
            Toast.makeText(mActivity, getString(R.string.phone_input_error), Toast.LENGTH_SHORT).show();
            return;
        }
        mvpPresenter.getCheckCode(phone);
    }

    @Override
    public void obtainCheckCodeCompleted() {
        // The lockout starts only once the presenter reports that the code was sent.
        codeCountDownTimer();
        Toast.makeText(mActivity, getString(R.string.checkcode_send_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public SmsLoginPresenter createPresenter() {
        return new SmsLoginPresenter(this);
    }

    /**
     * 短信登录
     */
    @OnClick(R.id.sms_login_btn)
    public void smsLogin() {
        // Checks stop at the first failure: empty number, invalid number, empty code, then a code
        // shorter than 6 characters. For example, "12345" fails the last check, while codes of 6
        // or more characters go to quickSignIn unchanged.
        String phone = mEtPhone.getText().toString().trim();  // 手机号
        String code = mEtCode.getText().toString().trim();  // 验证码
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mActivity, getString(R.string.phone_not_empty), Toast.LENGTH_SHORT).show();
        } else if (!RegexUtils.isMobile(phone)) {
            Toast.makeText(mActivity, getString(R.string.phone_input_error), Toast.LENGTH_LONG).show();
        } else if (code.length() == 0) {
            Toast.makeText(mActivity, getString(R.string.please_input_verify_code), Toast.LENGTH_LONG).show();
        } else if (code.length() < 6) {
            Toast.makeText(mActivity, getString(R.string.checkcode_input_error), Toast.LENGTH_SHORT).show();
        } else {
            mvpPresenter.quickSignIn(phone, code);
        }
    }

    @Override
    public void smsLoginCompleted(UserBean user) {
        // The returned user is stored before MainActivity starts. This activity then finishes, so
        // back does not return to the sign-in screen.
        SessionHelper.saveUser(user);
        MainActivity.start(mActivity);
        mActivity.finish();
    }

    /**
     * Cancels the countdown so its callbacks, which read resources and strings, do not run after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
