/*
 * Builds the password login screen and sends the login request. initView picks the third-party
 * button row from the default locale's language, prefills a saved account of the matching kind and
 * wires those buttons. ButterKnife-bound clicks reach onClick, which either navigates or calls
 * login. Login checks the agreement box and validates the fields, then requests runtime
 * permissions. In either permission outcome it hands an account key and an encrypted password to
 * the presenter. The presenter answers through loginSuccessful or loginFalier, while the eye
 * toggle keeps its shown or masked state in the password field's tag.
 */
package com.valdemex.nursing.ui.fragment.user;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.model.db.bean.UserBean;
import com.valdemex.nursing.presenter.LoginPresenter;
import com.valdemex.nursing.ui.activity.MainActivity;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.fragment.other.WebFragment;
import com.dornemex.base.common.core.ActivityStackManager;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.utilcode.util.ClickUtils;
import com.dornemex.utilcode.util.EncryptUtils;
import com.dornemex.utilcode.util.PermissionUtils;
import com.dornemex.utilcode.util.RegexUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 功能描述：登录界面
 */
public class LoginFragment extends ValdemexBaseFragment<LoginPresenter> implements LoginPresenter.LoginView {
    /**
     * The bound view fields are set by LoginFragment_ViewBinding's constructor and nulled by its
     * unbind, so they hold views only between those two calls.
     */
    @BindView(R.id.et_account)
    EditText etAccount;//输入账号、邮箱、手机号

    @BindView(R.id.login_et_pw)
    EditText mEtPw;//输入密码

    @BindView(R.id.login_iv_eye)
    ImageView mIvEye;//小眼睛

    @BindView(R.id.fl_third_party)
    FrameLayout flThirdParty;//三方登录

    @BindView(R.id.login_agree)
    CheckBox agreeCb;//协议勾选

    @BindView(R.id.login_user_agreement)
    TextView userAgreement;//用户协议

    @BindView(R.id.login_privacy_agreement)
    TextView privacyAgreement;//隐私

    /**
     * Read from SessionHelper in initView and used only to decide whether to prefill the account
     * field.
     */
    private String loginName;//登录账号

    /**
     * Language code of the default locale, read once in initView; it picks the third-party layout
     * and is passed to the register and forgot-password screens.
     */
    private String language;

    /**
     * Requested as one group before every password login; the login request is sent whether they
     * are granted or denied.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * updatePwdState runs first so the tag, the mask and the eye icon start as a matching pair:
     * any tag other than "2" leads to the masked state with tag "2".
     */
    @Override
    protected void initView() {
        //密码小眼睛
        updatePwdState();
        loginName = SessionHelper.getLoginName();
        language = Locale.getDefault().getLanguage();
        //由于登录页的布局不同，用FrameLayout加入相应布局
        if ("zh".equals(language)) {
            //登录布局
            final View view = View.inflate(mActivity, R.layout.layout_china_third, null);
            // The third-party row differs by language, so it is inflated separately and added into
            // the flThirdParty placeholder.
            flThirdParty.addView(view);
            //分别给各个按钮设置事件
            view.findViewById(R.id.login_iv_weixin).setOnClickListener(view1 -> {
                // Each zh third-party button repeats the agreement check that login() makes; an
                // unchecked box shows a toast and stops the handler.
                if (!agreeCb.isChecked()) {
                    Toast.makeText(mActivity, "请先勾选同意《隐私权协议》和《用户协议》", Toast.LENGTH_LONG).show();
                    return;
                }
            });
            //手机登录按钮
            view.findViewById(R.id.login_iv_phone).setOnClickListener(view12 -> {
                if (!agreeCb.isChecked()) {
                    Toast.makeText(mActivity, "请先勾选同意《隐私权协议》和《用户协议》", Toast.LENGTH_LONG).show();
                    return;
                }
                // Of the three zh buttons, only the phone button goes further, opening
                // SmsLoginFragment through ActivityJumper.
                ActivityJumper.from(mActivity).setTargetClassWithExtra(SmsLoginFragment.class).start();
            });
            //QQ登录按钮
            view.findViewById(R.id.login_iv_qq).setOnClickListener(view13 -> {
                if (!agreeCb.isChecked()) {
                    Toast.makeText(mActivity, "请先勾选同意《隐私权协议》和《用户协议》", Toast.LENGTH_LONG).show();
                    return;
                }
            });
            // Prefilled only when the saved name passes RegexUtils.isMobile, the same check that sends an account
            // as str_phone in loginAccount.
            if (RegexUtils.isMobile(loginName)) etAccount.setText(loginName);
        } else {
            // Outside the "zh" layout the account field accepts only ASCII letters, digits, '.',
            // '-', '_', '+' and '@'; other characters cannot be typed.
            etAccount.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            etAccount.setSingleLine(false);
            etAccount.setKeyListener(DigitsKeyListener.getInstance("0123456789.zxcvbnmasdfghjklqwertyuiop" + "ZXCVBNMASDFGHJKLQWERTYUIOP@-_+"));
            // In this branch the email button opens EmailLoginFragment directly, with no agreement
            // check before it.
            final View overseasView = View.inflate(mActivity, R.layout.layout_overseas_third, null);
            flThirdParty.addView(overseasView);
            //facebook登录
            overseasView.findViewById(R.id.login_iv_facebook).setOnClickListener(view14 -> {

            });
            //邮箱登录入口
            overseasView.findViewById(R.id.login_iv_email).setOnClickListener(view15 -> ActivityJumper.from(mActivity).setTargetClassWithExtra(EmailLoginFragment.class).start());
            //twitter登录
            overseasView.findViewById(R.id.login_iv_twitter).setOnClickListener(view16 -> {

            });
            // Prefilled only when the saved name passes RegexUtils.isEmail, the same check that sends an account
            // as EmailAddress in loginAccount.
            if (RegexUtils.isEmail(loginName)) etAccount.setText(loginName);
        }
    }

    /**
     * Left empty; all setup of this screen happens in initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    @OnClick({R.id.login_iv_eye, R.id.login_user_agreement, R.id.login_privacy_agreement, R.id.login_tv_new_account,
            R.id.login_tv_forget_pw, R.id.login_btn})
    public void onClick(View view) {
        // Clicks rejected by ClickUtils.isValidClick are dropped before any navigation or login.
        if (!ClickUtils.isValidClick(view)) {
            return;
        }
        // Only the six ids listed in @OnClick reach this switch, and each one has its own case.
        switch (view.getId()) {
            case R.id.login_iv_eye:
                //密码小眼睛
                updatePwdState();
                break;
            case R.id.login_user_agreement://用户协议
                // WebFragment gets an int extra "type": 4 for the user agreement and 5 for the
                // privacy agreement.
                ActivityJumper.from(mActivity).setTargetClassWithExtra(WebFragment.class).withInt("type", 4).start();
                break;
            case R.id.login_privacy_agreement://隐私协议
                ActivityJumper.from(mActivity).setTargetClassWithExtra(WebFragment.class).withInt("type", 5).start();
                break;
            case R.id.login_tv_new_account://注册账号
                // The register and forgot-password screens receive the language string captured in
                // initView under the key "language".
                ActivityJumper.from(mActivity).withString("language", language)
                        .setTargetClassWithExtra(RegisterFragment.class).start();
                break;
            case R.id.login_tv_forget_pw://忘记密码
                ActivityJumper.from(mActivity).withString("language", language)
                        .setTargetClassWithExtra(ForgetPwdFragment.class).start();
                break;
            case R.id.login_btn://登录
                login();
                break;
        }
    }

    /**
     * The agreement check comes before any field validation, so while the box is unchecked the
     * account and password errors are never shown.
     */
    public void login() {
        if (!agreeCb.isChecked()) {
            Toast.makeText(mActivity, "请先勾选同意《隐私权协议》和《用户协议》", Toast.LENGTH_LONG).show();
            return;
        }
        loginAccount(etAccount.getText().toString(), mEtPw.getText().toString());
    }

    /**
     * Example: account "abc" fails both isEmail and isMobile and gives account_input_error; a
     * valid email with password "12345" passes the account check but fails the length test (5 <
     * 6); a six-character password passes.
     */
    private void loginAccount(final String account, final String password) {
        // Checks run in this order and stop at the first failure.
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(mActivity, getString(R.string.please_input_phone_email_number), Toast.LENGTH_LONG).show();
            return;
        }
        if (!RegexUtils.isEmail(account) && !RegexUtils.isMobile(account)) {
            Toast.makeText(mActivity, getString(R.string.account_input_error), Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(mActivity, getString(R.string.passwd_not_empty), Toast.LENGTH_LONG).show();
            return;
        }
        if (password.length() < 6) {
            Toast.makeText(mActivity, getString(R.string.passwd_length_error), Toast.LENGTH_LONG).show();
            return;
        }
        // The permission request answers through a callback, so the parameter map is built and
        // sent only after the permission result arrives, not when loginAccount returns.
        PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
            //权限已授予
            @Override
            public void onGranted() {
                Map<String, Object> params = new HashMap<>();
                // The validation above ensures isEmail or isMobile holds, so exactly one account key is
                // set. If both hold, EmailAddress wins.
                if (RegexUtils.isEmail(account)) {
                    params.put("EmailAddress", account);
                } else if (RegexUtils.isMobile(account)) {
                    params.put("str_phone", account);
                }
                // The password goes through EncryptUtils.encrypt before it is put in the request map.
                params.put("str_password", EncryptUtils.encrypt(password));
                mvpPresenter.loginAccount(params);
            }

            //权限被拒绝，仍然继续登录
            @Override
            public void onDenied() {
                // A denial adds only this toast; the map is then built and sent exactly as in
                // onGranted, so login still goes ahead.
                Toast.makeText(mActivity, getString(R.string.permission_obtain_error), Toast.LENGTH_LONG).show();
                Map<String, Object> params = new HashMap<>();
                if (RegexUtils.isEmail(account)) {
                    params.put("EmailAddress", account);
                } else if (RegexUtils.isMobile(account)) {
                    params.put("str_phone", account);
                }
                params.put("str_password", EncryptUtils.encrypt(password));
                mvpPresenter.loginAccount(params);
            }
        }).request();
    }

    @Override
    public void loginFalier(int errorCode) {
        // Only 503 and 400 produce a message, and both are fixed English strings rather than
        // string resources; any other code shows nothing.
        if (errorCode == 503) {
            Toast.makeText(mActivity, "Email account or password error", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 400) {
            Toast.makeText(mActivity, "Email account does not exist", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loginSuccessful(UserBean userBean) {
        // The user is saved before MainActivity starts, and the hosting activity is then finished
        // so this screen is left.
        SessionHelper.saveUser(userBean);
        MainActivity.start(mActivity);
        mActivity.finish();
    }

    /**
     * 修改密码小眼睛
     */
    public void updatePwdState() {
        // The tag records the current state: "2" means masked, so this branch reveals the text and
        // sets "1"; the else branch masks it again and sets "2". In both branches the cursor is
        // moved to the end of the text after the transformation changes.
        if ("2".equals(mEtPw.getTag())) {
            mEtPw.setTag("1");
            mEtPw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvEye.setImageResource(R.mipmap.ic_eye_blue);
            Editable etable = mEtPw.getText();
            Selection.setSelection(etable, etable.length());
        } else {
            mEtPw.setTag("2");
            mEtPw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvEye.setImageResource(R.mipmap.ic_eye_gray);
            Editable etable = mEtPw.getText();
            Selection.setSelection(etable, etable.length());
        }
    }

    @Override
    public boolean onBackPressed() {
        //登录界面
        ActivityStackManager.getInstance().finishActivity(mActivity);
        return true;
    }

    @Override
    public LoginPresenter createPresenter() {
        // The presenter gets this fragment as its LoginView, which is how loginSuccessful and
        // loginFalier are called back.
        return new LoginPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class; this screen handles no activity results itself.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Only forwards to the base class; the view bindings are released by the binding's unbind,
        // not here.
        super.onDestroy();
    }
}
