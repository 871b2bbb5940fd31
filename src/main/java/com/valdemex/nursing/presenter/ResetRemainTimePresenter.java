/*
 * Asks the server to reset a device's record count and tells the view when it is done. The request
 * carries the device id and the SingleLoginNum of the user in AppState, so a user must be logged
 * in first. The observer is built without the activity, and the view interface has no failure
 * callback.
 */
package com.valdemex.nursing.presenter;

import com.valdemex.nursing.data.AppState;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;

import java.util.HashMap;
import java.util.Map;

public class ResetRemainTimePresenter extends CommonPresenter<ResetRemainTimePresenter.ResetRemainTimeView> {

    public ResetRemainTimePresenter(ResetRemainTimeView view) {
        attachView(view);
    }

    public void resetRemainTime(String deviceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("DeviceId", deviceId);
        params.put("SingleLoginNum", AppState.getInstance().getUser().getSingleLoginNum());
        addSubscription(apiStores.resetRecordTotalCount(getRequestBodyStr("ZHWS_ResetRecordTotalCount", params)), new ApiObserver<String>() {
            @Override
            public void onSuccess(ApiResult<String> apiResult) {
                mvpView.resetCompleted();
            }
        });
    }

    public interface ResetRemainTimeView {
        void resetCompleted();
    }
}
