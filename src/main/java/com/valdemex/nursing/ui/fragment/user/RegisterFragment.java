/*
 * Registration screen that collects an account (a mobile number or an email), a verification code
 * and, for plain sign-up, a password typed twice, then hands a parameter map to RegisterPresenter.
 * initParam reads the fragment arguments to pick the mode. A non-empty "language" chooses between
 * a phone account and an email account; otherwise "flag" 1–4 stores a QQ, WeChat, Facebook or
 * Twitter id and hides both password rows. The stored fields then steer sendCode, register and
 * registerUser. The presenter calls back obtainCheckCodeCompleted, which starts a 60-second resend
 * lockout, and registerUserCompleted, which closes the activity.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdemex.nursing.R;
import com.valdemex.nursing.presenter.RegisterPresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.dornemex.utilcode.util.ClickUtils;
import com.dornemex.utilcode.util.EncryptUtils;
import com.dornemex.utilcode.util.RegexUtils;
import com.dornemex.utilcode.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 */
public class RegisterFragment extends ValdemexBaseFragment<RegisterPresenter> implements RegisterPresenter.RegisterView {


    @BindView(R.id.register_et_phone)
    EditText etAccount;
    @BindView(R.id.register_et_password)
    EditText mEtPw;
    @BindView(R.id.register_et_confirm_password)
    EditText mEtConfirmPw;
    @BindView(R.id.register_et_code)
    EditText mEtCode;
    @BindView(R.id.register_iv_eye)
    ImageView mIvEye;
    @BindView(R.id.register_iv_confirm_eye)
    ImageView mIvConfirmEye;
    @BindView(R.id.register_tv_send_code)
    TextView mTvSendCode;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.ll_2_password)
    LinearLayout ll2Password;
    @BindView(R.id.tv_account_type)
    TextView tvAccountType;
    /**
     * Resend lockout timer. It is replaced on each successful code request and cancelled in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * initParam sets the social ids only when "language" is null or empty, and only one per flag
     * value, so at most one of these four is non-null.
     */
    private String mQqUid;
    private String mWeiXinId;
    private String mFacebookId;
    private String mTwitterId;
    /**
     * Account mode from the arguments. "zh" selects a mobile-number account, any other non-empty
     * value selects an email account, and null or empty falls back to the flag mode.
     */
    private String language;

    /**
     * Configures the account field from the fragment arguments. With no arguments, the layout's
     * own hints, input types and password rows stay as they are.
     */
    @Override
    protected void initParam() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            language = bundle.getString("language");
            if (!TextUtils.isEmpty(language)) {
                if ("zh".equals(language)) {
                    etAccount.setHint(R.string.please_input_phone_number);
                    etAccount.setInputType(InputType.TYPE_CLASS_PHONE);
                    // Caps typed input at 11 characters.
                    InputFilter[] filters = {new InputFilter.LengthFilter(11)};
                    etAccount.setFilters(filters);
                } else {
                    tvAccountType.setText(R.string.email_number);
                    etAccount.setHint(R.string.please_input_email_number);
                    etAccount.setInputType(InputType.TYPE_CLASS_TEXT);
                    // Only ASCII letters, digits, '.', '-', '_', '+' and '@' can be typed into the
                    // account field.
                    etAccount.setKeyListener(DigitsKeyListener.getInstance("0123456789.zxcvbnmasdfghjklqwertyuiopZXCVBNMASDFGHJKLQWERTYUIOP@-_+"));
                }
            } else {
                // A missing "flag" reads as 0, which matches neither branch. That leaves the
                // default layout, with the password rows shown and no social id stored.
                int flag = bundle.getInt("flag", 0);
                if (flag == 1 || flag == 2 || "zh".equals(language)) { // 绑定手机号
                    if (flag == 1) {
                        mQqUid = bundle.getString("qq");
                    } else if (flag == 2) {
                        mWeiXinId = bundle.getString("weixin");
                    }
                    tvTitle.setText(R.string.bind_phone);
                    etAccount.setHint(R.string.please_input_phone_number);
                    // No password is collected when binding. register() skips the password checks
                    // for these ids, and registerUser() sends no password for them.
                    llPassword.setVisibility(View.GONE);
                    ll2Password.setVisibility(View.GONE);
                } else if (flag == 3 || flag == 4) { // 绑定邮箱
                    if (flag == 3) {
                        mFacebookId = bundle.getString("facebook");
                    } else {
                        mTwitterId = bundle.getString("twitter");
                    }
                    tvTitle.setText(R.string.bind_email);
                    tvAccountType.setText(R.string.email_number);
                    etAccount.setHint(R.string.please_input_email_number);
                    // Same typing restriction as the email branch of language mode.
                    etAccount.setInputType(InputType.TYPE_CLASS_TEXT);
                    etAccount.setKeyListener(DigitsKeyListener.getInstance("0123456789.zxcvbnmasdfghjklqwertyuiopZXCVBNMASDFGHJKLQWERTYUIOP@-_+"));
                    llPassword.setVisibility(View.GONE);
                    ll2Password.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Starts a 60 s countdown in 1 s steps. Any earlier timer is cancelled first, so two timers
     * never write the label at once.
     */
    private void codeCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 45300 ms left shows "45s".
                mTvSendCode.setText(millisUntilFinished / 1000 + "s");
                // This is re-applied on every tick; only onFinish restores clickability and the
                // accent colour.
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
        return getString(R.string.register);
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
        // The back arrow closes the whole host activity, not just this fragment.
        mActivity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * Single handler for the four views wired in RegisterFragment_ViewBinding. Any other id falls
     * through to the base class handler.
     */
    @Override
    @OnClick({R.id.register_iv_confirm_eye, R.id.register_iv_eye, R.id.register_tv_send_code, R.id.register_btn})
    public void onClick(View v) {
        // When ClickUtils.isValidClick returns false, the click is dropped before any dispatch.
        if (!ClickUtils.isValidClick(v)) return;
        switch (v.getId()) {
            case R.id.register_btn:
                register();
                break;
            case R.id.register_iv_eye:
                updatePwdState(mEtPw, mIvEye);
                break;
            case R.id.register_iv_confirm_eye:
                updatePwdState(mEtConfirmPw, mIvConfirmEye);
                break;
            case R.id.register_tv_send_code:
                sendCode();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 发送验证码
     */
    public void sendCode() {
        // Check order: a QQ/WeChat id requires a mobile number, a Facebook/Twitter id requires an
        // email, then the language mode decides. With none of these set, an email is
        // required.
        String account = etAccount.getText().toString().trim();  // 手机号或邮箱
        if (StringUtils.isAnyNotEmpty(mQqUid, mWeiXinId) && !RegexUtils.isMobile(account)) {
            show(getString(R.string.phone_input_error));
            return;
        }
        if (StringUtils.isAnyNotEmpty(mFacebookId, mTwitterId) && !RegexUtils.isEmail(account)) {
            show(getString(R.string.email_input_error));
            return;
        }
        // In language mode the request is sent from this block, so the final email-only check is
        // never reached.
        if (!TextUtils.isEmpty(language)) {
            if ("zh".equals(language) && !RegexUtils.isMobile(account)) {
                show(getString(R.string.phone_input_error));
                return;
            } else if (!"zh".equals(language) && !RegexUtils.isEmail(account)) {
                show(getString(R.string.email_input_error));
                return;
            }
            mvpPresenter.getCheckCode(account);
            return;
        }
        // Here a stored social id lets the account through, because the earlier checks already
        // validated it for that id.
        if (!StringUtils.isAnyNotEmpty(mQqUid, mWeiXinId, mFacebookId, mTwitterId) && !RegexUtils.isEmail(account)) {
            show(getString(R.string.email_input_error));
            return;
        }
        mvpPresenter.getCheckCode(account);
    }

    @Override
    public void obtainCheckCodeCompleted() {
        show(getString(R.string.checkcode_send_success));
        codeCountDownTimer();
    }

    @Override
    public void onFailer(int error) {
        // Shows the same fixed text whatever error value arrives; the argument is not read.
        Toast.makeText(mActivity, "Verification code error", Toast.LENGTH_SHORT).show();
    }

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    /**
     * Validates in priority order: Facebook/Twitter id, then QQ/WeChat id, then "zh" language,
     * then email. Each branch stops at its first failing check with one toast. Only the last two
     * branches check passwords. For example, "abc12" typed twice stops at the length check because
     * 5 < 6, while "abc123" against "abc124" passes length but fails the match check.
     */
    private void register() {
        String account = etAccount.getText().toString().trim();  // 手机号或邮箱
        String code = mEtCode.getText().toString().trim();
        // Both password fields are trimmed, so leading or trailing spaces never count toward the
        // 6-character minimum.
        String password = mEtPw.getText().toString().trim();
        String confirmPassword = mEtConfirmPw.getText().toString().trim();
        if (StringUtils.isAnyNotEmpty(mFacebookId, mTwitterId)) {
            if (TextUtils.isEmpty(account)) {
                show(mActivity.getString(R.string.email_not_empty));
            } else if (!RegexUtils.isEmail(account)) {
                Toast.makeText(mActivity, getString(R.string.email_input_error), Toast.LENGTH_SHORT).show();
            } else if (code.length() == 0) {
                Toast.makeText(mActivity, getString(R.string.please_input_verify_code), Toast.LENGTH_SHORT).show();
            } else {
                // The password may be empty here; registerUser leaves it out when a social id is
                // set.
                registerUser(account, password, code);

            }
        } else if (StringUtils.isAnyNotEmpty(mQqUid, mWeiXinId)) {
            if (TextUtils.isEmpty(account)) {
                show(mActivity.getString(R.string.phone_not_empty));
            } else if (!RegexUtils.isMobile(account)) {
                Toast.makeText(mActivity, getString(R.string.phone_input_error), Toast.LENGTH_SHORT).show();
            } else if (code.length() == 0) {
                Toast.makeText(mActivity, getString(R.string.please_input_verify_code), Toast.LENGTH_SHORT).show();
            } else {
                registerUser(account, password, code);

            }
        } else if ("zh".equals(language)) {
            if (TextUtils.isEmpty(account)) {
                show(mActivity.getString(R.string.phone_not_empty));
            } else if (!RegexUtils.isMobile(account)) {
                Toast.makeText(mActivity, getString(R.string.phone_input_error), Toast.LENGTH_SHORT).show();
            } else if (code.length() == 0) {
                Toast.makeText(mActivity, getString(R.string.please_input_verify_code), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(password)) {
                Toast.makeText(mActivity, getString(R.string.passwd_not_empty), Toast.LENGTH_SHORT).show();
            } else if (password.length() < 6) {
                Toast.makeText(mActivity, getString(R.string.passwd_length_error), Toast.LENGTH_SHORT).show();
            } else if (!password.equals(confirmPassword)) {
                Toast.makeText(mActivity, getString(R.string.password_not_matching), Toast.LENGTH_SHORT).show();
            } else {
                registerUser(account, password, code);
            }
        } else {
            if (TextUtils.isEmpty(account)) {
                show(mActivity.getString(R.string.email_not_empty));
            } else if (!RegexUtils.isEmail(account)) {
                Toast.makeText(mActivity, getString(R.string.email_input_error), Toast.LENGTH_SHORT).show();
            } else if (code.length() == 0) {
                Toast.makeText(mActivity, getString(R.string.please_input_verify_code), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(password)) {
                Toast.makeText(mActivity, getString(R.string.passwd_not_empty), Toast.LENGTH_SHORT).show();
            } else if (password.length() < 6) {
                Toast.makeText(mActivity, getString(R.string.passwd_length_error), Toast.LENGTH_SHORT).show();
            } else if (!password.equals(confirmPassword)) {
                Toast.makeText(mActivity, getString(R.string.password_not_matching), Toast.LENGTH_SHORT).show();
            } else {
                registerUser(account, password, code);
            }
        }
    }

    /**
     * Builds the request map. The code always goes under "str_yzm". Then the first non-null id,
     * checked in the order QQ, WeChat, Facebook, Twitter, decides which id key is used and whether
     * the account goes out as "str_phone" or "EmailAddress". Only the plain path adds a password,
     * passed through EncryptUtils.encrypt. An exception while building or sending is printed, and
     * the user sees no message.
     */
    private void registerUser(String account, String password, String code) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("str_yzm", code);
            if (mQqUid != null) {
                params.put("qq_id", mQqUid);
                params.put("str_phone", account);
            } else if (mWeiXinId != null) {
                params.put("wx_id", mWeiXinId);
                params.put("str_phone", account);
            } else if (mFacebookId != null) {
                params.put("fb_id", mFacebookId);
                params.put("EmailAddress", account);
            } else if (mTwitterId != null) {
                params.put("tw_id", mTwitterId);
                params.put("EmailAddress", account);
            } else {
                if ("zh".equals(language)) {
                    params.put("str_phone", account);
                    params.put("str_password", EncryptUtils.encrypt(password));
                } else {
                    params.put("EmailAddress", account);
                    params.put("str_password", EncryptUtils.encrypt(password));
                }
            }
            mvpPresenter.registerUser(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A successful registration ends the screen by finishing the host activity.
     */
    @Override
    public void registerUserCompleted() {
        show(mActivity.getString(R.string.register_success));
        mActivity.finish();
    }

    /**
     * Long-duration toast helper. The validation branches mix it with short toasts.
     */
    private void show(String string) {
        Toast.makeText(mActivity, string, Toast.LENGTH_LONG).show();
    }

    /**
     * Toggles a field between hidden and shown by comparing its input type with the bare
     * visible-password variation. For example, a field typed TYPE_CLASS_TEXT |
     * TYPE_TEXT_VARIATION_PASSWORD is not equal to it, so a tap reveals the text and turns the eye
     * blue; the next tap restores the masked type and the grey eye.
     */
    private void updatePwdState(EditText etPassword, ImageView ivEye) {
        if (etPassword.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            ivEye.setImageResource(R.mipmap.ic_eye_blue);
            Editable etable = etPassword.getText();
            // Puts the cursor after the last character, so typing continues at the end after the
            // switch.
            Selection.setSelection(etable, etable.length());
        } else {
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivEye.setImageResource(R.mipmap.ic_eye_gray);
            Editable etable = etPassword.getText();
            Selection.setSelection(etable, etable.length());
        }
    }


    /**
     * Cancels the countdown so onTick and onFinish, which call getResources and getString, do not
     * run after the fragment is destroyed.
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
