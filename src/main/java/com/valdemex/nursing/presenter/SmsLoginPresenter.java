/*
 * Supports login by phone number and SMS code. getCheckCode sends the phone to the same SMS
 * endpoint used at registration and then calls obtainCheckCodeCompleted. quickSignIn sends the
 * phone and the code and passes the returned user to smsLoginCompleted. Nothing here requires a
 * code to have been requested before signing in.
 */
package com.valdemex.nursing.presenter;

import com.valdemex.nursing.model.db.bean.UserBean;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;

import java.util.HashMap;
import java.util.Map;

public class SmsLoginPresenter extends CommonPresenter<SmsLoginPresenter.SmsLoginView> {

    public SmsLoginPresenter(SmsLoginView view) {
        attachView(view);
    }

    /**
     * 获取验证码
     */
    public void getCheckCode(String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("str_phone", phone);
        // Both observers here are built with the activity, unlike the observers in the score and
        // reset presenters.
        addSubscription(apiStores.sendVerificationCode(getRequestBodyStr("ZHWS_SendYzm", params)), new ApiObserver<String>(mActivity) {
            @Override
            public void onSuccess(ApiResult<String> apiResult) {
                mvpView.obtainCheckCodeCompleted();
            }
        });
    }

    /**
     * 验证码登录
     *
     * @param phone      手机号
     * @param verifyCode 验证码
     */
    public void quickSignIn(String phone, String verifyCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("str_phone", phone);
        // The phone and code are sent unchecked; any validation happens before this call or in the
        // request's result.
        params.put("str_yzm", verifyCode);
        addSubscription(apiStores.userLoginWithCode(getRequestBodyStr("ZHWS_UserLoginYzm", params)), new ApiObserver<UserBean>(mActivity) {
            @Override
            public void onSuccess(ApiResult<UserBean> apiResult) {
                mvpView.smsLoginCompleted(apiResult.getData());
            }
        });
    }

    public interface SmsLoginView {
        void smsLoginCompleted(UserBean userBean);

        void obtainCheckCodeCompleted();
    }
}
