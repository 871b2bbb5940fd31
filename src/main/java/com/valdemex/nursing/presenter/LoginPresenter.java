/*
 * Handles password login and third-party account login. loginAccount posts the caller's map and
 * reports either the user or an error code. checkOpenIdIsBound asks the server whether a
 * third-party id is bound and opens registration when the server answers 400. Both flows report
 * success through loginSuccessful, and error handling depends on the device language.
 */
package com.valdemex.nursing.presenter;

import com.valdemex.nursing.model.db.bean.UserBean;
import com.valdemex.nursing.ui.fragment.user.RegisterFragment;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LoginPresenter extends CommonPresenter<LoginPresenter.LoginView> {

    public LoginPresenter(LoginView view) {
        attachView(view);
    }

    /**
     * 账号登录
     */
    public void loginAccount(Map<String, Object> params) {
        // When a dialog is already showing, the observer gets null instead of mActivity.
        addSubscription(apiStores.userLogin(getRequestBodyStr("ZHWS_UserLogin", params)), new ApiObserver<UserBean>(isShowingDialog() ? null : mActivity) {

            @Override
            public void onSuccess(ApiResult<UserBean> apiResult) {
                mvpView.loginSuccessful(apiResult.getData());
            }

            @Override
            public void handleResult(ApiResult<UserBean> apiResult) {
                // Only a Chinese default locale uses the base result handling. Any other language
                // skips it and passes the raw code to loginFalier, which leaves the message to the
                // view.
                Locale locale = Locale.getDefault();
                if (locale.getLanguage().equals("zh")) {
                    super.handleResult(apiResult);
                } else {
                    int faileCode = apiResult.getCode();
                    mvpView.loginFalier(faileCode);
                }
            }
        });
    }

    /**
     * flag selects the provider name (1 qq, 2 weixin, 3 facebook, 4 twitter), and key and value
     * form the single request parameter.
     */
    public void checkOpenIdIsBound(int flag, String key, final String value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        addSubscription(apiStores.getUserBindState(getRequestBodyStr("ZHWS_GetUserBindState", params)), new ApiObserver<UserBean>(mActivity) {
            @Override
            public void handleResult(ApiResult<UserBean> apiResult) {
                LoginPresenter.this.hiddenLoading();
                if (apiResult.getCode() == 400) {
                    // 未绑定时跳转到注册页
                    String key = null;
                    switch (flag) {
                        case 1: {
                            key = "qq";
                            break;
                        }
                        case 2: {
                            key = "weixin";
                            break;
                        }
                        case 3: {
                            key = "facebook";
                            break;
                        }
                        case 4: {
                            key = "twitter";
                            break;
                        }
                    }
                    // Opens registration with the flag and the third-party id; for example, flag 2
                    // passes value under the name "weixin".
                    ActivityJumper.from(LoginPresenter.this.mActivity).setTargetClassWithExtra(RegisterFragment.class).withInt("flag", flag).withString(key, value).start();
                    LoginPresenter.this.hiddenLoading();
                } else {
                    // Any code other than 400 goes through the base handling.
                    super.handleResult(apiResult);
                }
            }

            @Override
            public void onSuccess(ApiResult<UserBean> apiResult) {
                mvpView.loginSuccessful(apiResult.getData());
            }
        });
    }

    public interface LoginView {
        /**
         * 登录成功
         */
        void loginSuccessful(UserBean user);

        /**
         * 登录出错
         */
        void loginFalier(int errorCode);
    }

}
