/*
 * Backs the account page: app update checks and logout. The UpgradeHelper is created on first use,
 * kept for later checks, and released by detachView after the base detach. logout posts the phone
 * number and calls logoutSuccess on success.
 */
package com.valdemex.nursing.presenter;

import com.valdemex.nursing.common.upgrade.UpgradeHelper;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;

import java.util.HashMap;
import java.util.Map;

public class MePresenter extends CommonPresenter<MePresenter.MeView> {

    private UpgradeHelper upgradeApp;

    public MePresenter(MeView view) {
        attachView(view);
    }

    /**
     * 检测更新
     */
    public void checkUpdate() {
        // Created once and reused on repeated checks, so one helper is all detachView has to
        // release.
        if (upgradeApp == null) {
            upgradeApp = new UpgradeHelper();
        }
        upgradeApp.checkVersion(mActivity, true);
    }

    @Override
    public void detachView() {
        super.detachView();
        // The helper is null if checkUpdate never ran, and then release is skipped.
        if (upgradeApp != null) {
            upgradeApp.release();
        }
    }

    /**
     * 退出登录
     *
     * @param userPhone 用户账号
     */
    public void logout(String userPhone) {
        Map<String, Object> params = new HashMap<>();
        params.put("str_phone", userPhone);
        addSubscription(apiStores.userLogout(getRequestBodyStr("ZHWS_UserLogout", params)), new ApiObserver<String>(mActivity, "请求中,请稍候") {
            @Override
            public void handleResult(ApiResult<String> apiResult) {
                // Passes the result unchanged to the base handling.
                super.handleResult(apiResult);
            }

            @Override
            public void onSuccess(ApiResult<String> apiResult) {
                mvpView.logoutSuccess();
            }
        });
    }

    public interface MeView {
        void logoutSuccess();
    }
}
