/*
 * Signs a user in by email. getCheckCode asks the server to mail a code, and quickSignIn sends the
 * address with that code and hands the returned UserBean to the view.
 */
package com.valdemex.nursing.presenter;

import android.widget.Toast;

import com.valdemex.nursing.model.db.bean.UserBean;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;

import java.util.HashMap;
import java.util.Map;

public class EmailLoginPresenter extends CommonPresenter<EmailLoginPresenter.EmailLoginView> {

	public EmailLoginPresenter(EmailLoginView mvpView) {
		attachView(mvpView);
	}

	/**
	 * Only the address is sent, and the view is told once the server accepts the request.
	 */
	public void getCheckCode(String email) {
		Map<String, Object> params = new HashMap<>();
		params.put("EmailAddress", email);
		addSubscription(apiStores.sendEmailVerificationCode(getRequestBodyStr("ZHWS_SendEmailYzm", params)), new ApiObserver<String>(mActivity) {
			@Override
			public void onSuccess(ApiResult<String> response) {
				mvpView.obtainCheckCodeCompleted();
			}
		});
	}

	public void quickSignIn(String email, String checkCode) {
		Map<String, Object> params = new HashMap<>();
		params.put("EmailAddress", email);
		params.put("str_yzm", checkCode);
		addSubscription(apiStores.userLogin(getRequestBodyStr("ZHWS_UserLogin", params)), new ApiObserver<UserBean>(mActivity) {
			// Every result routed here shows the same fixed toast and skips the base handling, so
			// server-supplied messages are not shown.
			@Override
			public void handleResult(ApiResult<UserBean> result) {
				Toast.makeText(mActivity, "Verification code error", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ApiResult<UserBean> response) {
				mvpView.quickSignInCompleted(response.getData());
			}
		});
	}

	public interface EmailLoginView {

		void quickSignInCompleted(UserBean data);

		void obtainCheckCodeCompleted();
	}
}
