/*
 * Handles sign-up: sending a verification code and registering the account. getCheckCode picks SMS
 * or email by whether the account looks like a mobile number, and both routes end in
 * obtainCheckCodeCompleted. registerUser posts the caller's map and reports either
 * registerUserCompleted or, outside Chinese locales, the raw error code.
 */
package com.valdemex.nursing.presenter;

import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;
import com.dornemex.utilcode.util.RegexUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RegisterPresenter extends CommonPresenter<RegisterPresenter.RegisterView> {

    public RegisterPresenter(RegisterView view) {
        attachView(view);
    }

    /**
     * 获取验证码
     */
    public void getCheckCode(String account) {
        // An account that fails RegexUtils.isMobile is treated as an email address with no further
        // check here, so any text that is not a phone number goes to the email endpoint.
        if (RegexUtils.isMobile(account)) {
            Map<String, Object> params = new HashMap<>();
            params.put("str_phone", account);
            addSubscription(apiStores.sendVerificationCode(getRequestBodyStr("ZHWS_SendYzm", params)), new ApiObserver<String>(mActivity) {
                @Override
                public void onSuccess(ApiResult<String> apiResult) {
                    mvpView.obtainCheckCodeCompleted();
                }
            });
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("EmailAddress", account);
            addSubscription(apiStores.sendEmailVerificationCode(getRequestBodyStr("ZHWS_SendEmailYzm", params)), new ApiObserver<String>(mActivity) {
                @Override
                public void onSuccess(ApiResult<String> apiResult) {
                    mvpView.obtainCheckCodeCompleted();
                }
            });
        }
    }

    /**
     * 注册账户
     *
     * @param params 注册账户
     */
    public void registerUser(Map<String, Object> params) {
        addSubscription(apiStores.registerUser(getRequestBodyStr("ZHWS_UserReg", params)), new ApiObserver<String>(mActivity) {
            @Override
            public void onSuccess(ApiResult<String> apiResult) {
                mvpView.registerUserCompleted();
            }

            @Override
            public void handleResult(ApiResult<String> apiResult) {
                // Same locale split as login: zh uses the base handling, and any other language
                // passes the code to onFailer so the view can choose the message.
                Locale locale = Locale.getDefault();
                if (locale.getLanguage().equals("zh")) {
                    super.handleResult(apiResult);
                } else {
                    int faileCode = apiResult.getCode();
                    mvpView.onFailer(faileCode);
                }
            }
        });
    }

    public interface RegisterView {

        void obtainCheckCodeCompleted();

        void registerUserCompleted();

        void onFailer(int errorCode);
    }
}
