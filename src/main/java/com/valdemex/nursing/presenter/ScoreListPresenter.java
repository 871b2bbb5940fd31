/*
 * Fetches the user's score income or exchange records and passes the list to the view. type goes
 * unchanged into the Type parameter, so the server defines its values. The user id comes from
 * AppState, and the observer is built without the activity.
 */
package com.valdemex.nursing.presenter;

import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.bean.ScoreRecord;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreListPresenter extends CommonPresenter<ScoreListPresenter.ScoreListView> {

    public ScoreListPresenter(ScoreListView view) {
        attachView(view);
    }

    /**
     * 获取收入兑换记录
     */
    public void getIncomeExchangeList(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", AppState.getInstance().getUser().getUserId());
        params.put("Type", type);
        addSubscription(apiStores.getIncomeExchangeList(getRequestBodyStr("ZHWS_GetIncomeExchangeList", params)), new ApiObserver<List<ScoreRecord>>() {
            @Override
            public void onSuccess(ApiResult<List<ScoreRecord>> apiResult) {
                // The list goes to the view exactly as it came in the result.
                mvpView.showScoreList(apiResult.getData());
            }
        });
    }

    public interface ScoreListView {
        void showScoreList(List<ScoreRecord> list);
    }
}
