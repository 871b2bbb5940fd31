/*
 * Sends one device's tooth-care settings to the server with the ZHWS_UploadTeethInfo command. On
 * success it posts TOOTH_INFO_SETTING_COMPLETED with the device MAC on the default EventBus, shows
 * a toast and closes the activity. The view interface declares no methods, so results reach other
 * screens only through that event.
 */
package com.valdemex.nursing.presenter;

import android.widget.Toast;

import com.valdemex.nursing.R;
import com.valdemex.nursing.model.bean.ToothSettingInfo;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：刷牙设置
 */
public class BrushingSettingPresenter extends CommonPresenter<BrushingSettingPresenter.BrushingSettingView> {

    public BrushingSettingPresenter(BrushingSettingView view) {
        attachView(view);
    }

    public void uploadToothInfo(ToothSettingInfo info) {
        Map<String, Object> params = new HashMap<>();
        // No UserId key is added, so the request carries no SingleLoginNum; the device MAC is the
        // only identifier sent.
        params.put("DeviceMac", info.getDeviceMac());
        params.put("TeethConditionNum", info.getTeethConditionNum());
        params.put("PersonalLikeNum", info.getPersonalLikeNum());
        params.put("TeethWhiteningNum", info.getTeethWhiteningNum());
        // The ApiObserver is given mActivity, the same activity that onSuccess later finishes.
        addSubscription(apiStores.uploadTeethInfo(getRequestBodyStr("ZHWS_UploadTeethInfo", params)), new ApiObserver<String>(mActivity) {
            @Override
            public void onSuccess(ApiResult<String> result) {
                //功能描述：口腔数据设置完成
                EventBus.getDefault().post(new BusEvent<>(EventType.TOOTH_INFO_SETTING_COMPLETED, info.getDeviceMac()));
                // The event is posted before the toast and finish, so subscribers get the MAC
                // while this activity is still open.
                Toast.makeText(mActivity, mActivity.getString(R.string.setting_success), Toast.LENGTH_LONG).show();
                mActivity.finish();
            }
        });
    }


    /**
     * 功能描述：刷牙设置
     */
    public interface BrushingSettingView {


    }

}
