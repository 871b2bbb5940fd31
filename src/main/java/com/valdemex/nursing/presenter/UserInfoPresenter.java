/*
 * Sends a caller-built map of user fields to the server and hands the returned user to the view.
 * Before that, the single-login count is copied from the current local user onto the returned
 * user, so that value carries across the update.
 */
package com.valdemex.nursing.presenter;

import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.db.bean.UserBean;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;

import java.util.Map;

public class UserInfoPresenter extends CommonPresenter<UserInfoPresenter.UserInfoView> {

    public interface UserInfoView {
        void updateUserCompleted(UserBean userBean);
    }

    public UserInfoPresenter(UserInfoView view) {
        attachView(view);
    }

    public void updateUserInfo(Map<String, Object> postMap) {
        addSubscription(apiStores.updateUserInfo(getRequestBodyStr("ZHWS_UpdateUserInfo", postMap)), new ApiObserver<UserBean>(mActivity) {
            @Override
            public void onSuccess(ApiResult<UserBean> result) {
                UserBean localUser = AppState.getInstance().getUser();
                // The server's value is overwritten with the locally held one before the view sees
                // the user.
                result.getData().setSingleLoginNum(localUser.getSingleLoginNum());
                mvpView.updateUserCompleted(result.getData());
            }
        });
    }

}
