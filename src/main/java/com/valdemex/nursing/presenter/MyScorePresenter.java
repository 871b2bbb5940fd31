/*
 * Loads the user's score details for the score page. Both methods send the current user's id and
 * pass a MyScoreInfo to showUserScoreInfo. getUserScoreInfo fetches the overall details and
 * getScoreForType asks for one reward type. Only the second passes the activity to its observer.
 */
package com.valdemex.nursing.presenter;

import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.bean.MyScoreInfo;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;
import com.dornemex.utilcode.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class MyScorePresenter extends CommonPresenter<MyScorePresenter.MyScoreView> {

    public MyScorePresenter(MyScoreView view) {
        attachView(view);
    }

    /**
     * 获取积分详情
     */
    public void getUserScoreInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", AppState.getInstance().getUser().getUserId());
        addSubscription(apiStores.getUserScoreInfo(getRequestBodyStr("ZHWS_GetUserScoreInfo", params)), new ApiObserver<MyScoreInfo>() {
            @Override
            public void onSuccess(ApiResult<MyScoreInfo> apiResult) {
                mvpView.showUserScoreInfo(apiResult.getData());
            }
        });
    }

    /**
     * 获取积分详情
     */
    public void getScoreForType(MyScoreInfo.RewardItemsBean bean) {
        // Any exception while the request is built, such as from a null bean or no user in
        // AppState, is logged, no request is sent, and the view gets no callback.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("UserId", AppState.getInstance().getUser().getUserId());
            // The type is taken unchanged from the reward item.
            params.put("Type", bean.getType());
            addSubscription(apiStores.getScoreForType(getRequestBodyStr("ZHWS_GetScoreForType", params)), new ApiObserver<MyScoreInfo>(mActivity) {
                @Override
                public void onSuccess(ApiResult<MyScoreInfo> apiResult) {
                    mvpView.showUserScoreInfo(apiResult.getData());
                }
            });
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public interface MyScoreView {
        void showUserScoreInfo(MyScoreInfo scoreInfo);
    }
}
