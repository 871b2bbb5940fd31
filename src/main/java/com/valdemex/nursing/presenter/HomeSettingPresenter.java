/*
 * Sends an edited user profile map to the server and tells the settings view when it succeeds. The
 * caller supplies the whole parameter map. On success the returned user gets the SingleLoginNum of
 * the user already held in AppState, and then updateUserInfoCompleted is called.
 */
package com.valdemex.nursing.presenter;

import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.db.bean.UserBean;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;

import java.util.Map;

public class HomeSettingPresenter extends CommonPresenter<HomeSettingPresenter.HomeSettingView> {

    public HomeSettingPresenter(HomeSettingView view) {
        attachView(view);
    }

    public void updateUserInfo(Map<String, Object> params) {
        addSubscription(apiStores.updateUserInfo(getRequestBodyStr("ZHWS_UpdateUserInfo", params)), new ApiObserver<UserBean>(mActivity) {
            @Override
            public void onSuccess(ApiResult<UserBean> apiResult) {
                UserBean userBean = AppState.getInstance().getUser();
                // The response's SingleLoginNum is overwritten with the current session's value,
                // so that field keeps the local value rather than the server's.
                apiResult.getData().setSingleLoginNum(userBean.getSingleLoginNum());
                mvpView.updateUserInfoCompleted();
            }
        });
    }

    public interface HomeSettingView {
        void updateUserInfoCompleted();
    }
}
