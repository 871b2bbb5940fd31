/*
 * Asks the server for the advert list of a given type with the ZHWS_GetActivityMallAdList SOAP
 * command and hands the outcome to an AdvertView. The data goes to showActivity from onSuccess,
 * and showFalier is called from the handleResult override.
 */
package com.valdemex.nursing.presenter;

import com.valdemex.nursing.model.bean.AdvertBean;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ADPresenter extends CommonPresenter<ADPresenter.AdvertView> {

    public ADPresenter(AdvertView view) {
        attachView(view);
    }

    public void getAdvertList(String type) {
        Map<String, Object> params = new HashMap<>();
        // No UserId key is present, so getRequestBodyStr adds no SingleLoginNum element to this
        // request.
        params.put("Type",type);
        addSubscription(apiStores.getActivityMallAdList(
                getRequestBodyStr("ZHWS_GetActivityMallAdList", params)), new ApiObserver<List<AdvertBean>>() {
            @Override
            public void handleResult(ApiResult<List<AdvertBean>> result) {
                // Runs the base class handling first, then calls showFalier on the view.
                super.handleResult(result);
                mvpView.showFalier();
            }

            @Override
            public void onSuccess(final ApiResult<List<AdvertBean>> result) {
                mvpView.showActivity(result.getData());
            }
        });
    }

    public interface AdvertView {
        void showActivity(List<AdvertBean> beans);

        void showFalier();
    }

}
