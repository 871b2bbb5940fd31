/*
 * Submits a feedback form built by the caller. On success it shows a toast and finishes the
 * activity.
 */
package com.valdemex.nursing.presenter;

import android.widget.Toast;

import com.valdemex.nursing.R;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;

import java.util.Map;

public class FeedbackPresenter extends CommonPresenter<FeedbackPresenter.FeedbackView> {

	public FeedbackPresenter(FeedbackView mvpView) {
		attachView(mvpView);
	}

	public void uploadFeedback(Map<String, Object> params) {
		// The activity is passed to ApiObserver only when isShowingDialog() is false; otherwise
		// null is passed.
		addSubscription(apiStores.submitFeedback(getRequestBodyStr("ZHWS_OpinionSuggestFeedback", params)), new ApiObserver<String>(isShowingDialog() ? null : mActivity) {
			@Override
			public void onSuccess(ApiResult<String> response) {
				Toast.makeText(FeedbackPresenter.this.mActivity, FeedbackPresenter.this.mActivity.getString(R.string.submit_success), Toast.LENGTH_LONG).show();
				FeedbackPresenter.this.mActivity.finish();
			}
		});
	}

	public interface FeedbackView {

	}
}
