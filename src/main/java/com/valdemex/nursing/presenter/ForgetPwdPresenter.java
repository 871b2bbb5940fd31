/*
 * Resets a password by phone or email. getCheckCode requests a code for the account, and modifyPwd
 * sends the account, that code and the new password. RegexUtils decides whether the account is a
 * phone number or an email address, and each kind has its own code-request endpoint.
 */
package com.valdemex.nursing.presenter;

import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;
import com.dornemex.utilcode.util.EncryptUtils;
import com.dornemex.utilcode.util.LogUtils;
import com.dornemex.utilcode.util.RegexUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ForgetPwdPresenter extends CommonPresenter<ForgetPwdPresenter.ForgetPwdView> {

	public ForgetPwdPresenter(ForgetPwdView mvpView) {
		attachView(mvpView);
	}

	/**
	 * Any account that isMobile rejects, including a malformed one, is sent as an email address.
	 */
	public void getCheckCode(String account) {
		if (RegexUtils.isMobile(account)) {
			Map<String, Object> params = new HashMap<>();
			params.put("str_phone", account);
			addSubscription(apiStores.sendVerificationCode(getRequestBodyStr("ZHWS_SendYzm", params)), new ApiObserver<String>(mActivity) {
				@Override
				public void onSuccess(ApiResult<String> response) {
					mvpView.obtainCheckCodeCompleted();
				}
			});
		} else {
			Map<String, Object> params = new HashMap<>();
			params.put("EmailAddress", account);
			addSubscription(apiStores.sendEmailVerificationCode(getRequestBodyStr("ZHWS_SendEmailYzm", params)), new ApiObserver<String>(mActivity) {
				@Override
				public void onSuccess(ApiResult<String> response) {
					mvpView.obtainCheckCodeCompleted();
				}
			});
		}
	}

	/**
	 * Here the test is the other way round: anything isEmail rejects is sent as str_phone, so a
	 * string that is neither goes as a phone number. Exceptions, including any from
	 * EncryptUtils.encrypt, are logged and no request is sent.
	 */
	public void modifyPwd(String account, String checkCode, String password) {
		try {
			Map<String, Object> params = new HashMap<>();
			if (RegexUtils.isEmail(account)) {
				params.put("EmailAddress", account);
			} else {
				params.put("str_phone", account);
			}
			params.put("str_password", EncryptUtils.encrypt(password));
			params.put("str_yzm", checkCode);
			addSubscription(apiStores.resetPassword(getRequestBodyStr("ZHWS_WjPassword", params)), new ApiObserver<String>(mActivity) {
				@Override
				public void handleResult(ApiResult<String> result) {
					// only Chinese locales show the default error message
					if (Locale.getDefault().getLanguage().equals("zh")) {
						super.handleResult(result);
					} else {
						// In other locales the raw result code goes to onfaliler, and the view
						// decides what to show.
						mvpView.onfaliler(result.getCode());
					}
				}

				@Override
				public void onSuccess(ApiResult<String> response) {
					mvpView.modifyPwdCompleted();
				}
			});
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}

	public interface ForgetPwdView {

		void obtainCheckCodeCompleted();

		void modifyPwdCompleted();

		void onfaliler(int code);
	}
}
