/*
 * Loads and saves a device's tooth profile through the server. The loaded profile carries its
 * habit and tooth-condition choices packed as digit strings. These are unpacked into lists before
 * the view sees the profile. Saving sends the packed strings back, posts a completion event
 * carrying the device MAC on the EventBus, shows a toast and finishes the activity.
 */
package com.valdemex.nursing.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.valdemex.nursing.R;
import com.valdemex.nursing.model.bean.ToothSettingInfo;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ToothInfoPresenter extends CommonPresenter<ToothInfoPresenter.ToothInfoView> {


    public interface ToothInfoView {
        void showToothInfo(ToothSettingInfo settingInfo);

    }

    public ToothInfoPresenter(ToothInfoView infoView) {
        attachView(infoView);
    }

    public void getToothInfo(String deviceMac) {
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("DeviceMac", deviceMac);
        addSubscription(apiStores.getTeethInfo(getRequestBodyStr("ZHWS_GetTeethInfo", postMap)), new ApiObserver<ToothSettingInfo>(mActivity) {
            @Override
            public void onSuccess(ApiResult<ToothSettingInfo> result) {
                ToothSettingInfo info = result.getData();
                // Each character is one digit code, so every character must be a decimal digit.
                // For example, "132" adds habits 1, 3 and 2, in that order.
                char[] pLikes = info.getPersonalLikeNum().toCharArray();
                for (char pl : pLikes) {
                    info.addUserHabit(Integer.parseInt(String.valueOf(pl)));
                }
                char[] tConditions = info.getTeethConditionNum().toCharArray();
                for (char tc : tConditions) {
                    info.addToothType(Integer.parseInt(String.valueOf(tc)));
                }
                // Both resets come only after both strings have been read, since the loops above
                // need the packed values.
                info.resetTeethConditionNum();
                info.resetPersonalLikeNum();
                // result.getData() is the same object as info, so the view receives the unpacked
                // lists.
                mvpView.showToothInfo(result.getData());
            }
        });
    }

    public void uploadToothInfo(final ToothSettingInfo info) {
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("DeviceMac", info.getDeviceMac());
        postMap.put("TeethConditionNum", info.getTeethConditionNum());
        postMap.put("PersonalLikeNum", info.getPersonalLikeNum());
        postMap.put("TeethWhiteningNum", info.getTeethWhiteningNum());
        addSubscription(apiStores.uploadTeethInfo(getRequestBodyStr("ZHWS_UploadTeethInfo", postMap)), new ApiObserver<String>(mActivity) {
            @Override
            public void onSuccess(ApiResult<String> result) {
                EventBus.getDefault().post(new BusEvent<String>(EventType.TOOTH_INFO_SETTING_COMPLETED, info.getDeviceMac()));
                Activity activity = ToothInfoPresenter.this.mActivity;
                Toast.makeText(activity, activity.getString(R.string.setting_success), Toast.LENGTH_LONG).show();
                // The presenter's activity supplies the toast text and is then finished, so the
                // screen closes only from onSuccess.
                ToothInfoPresenter.this.mActivity.finish();
            }
        });
    }

}
