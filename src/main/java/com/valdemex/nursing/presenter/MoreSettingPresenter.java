/*
 * Pushes a device's brushing settings to the server and, on success, shows a notice and saves the
 * device locally. Strength and duration are not read from single fields on the device. They are
 * looked up in its list of modes by the current mode number before the request is built. The view
 * interface has no callbacks, so the toast is the only feedback.
 */
package com.valdemex.nursing.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.DeviceModel;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;

import java.util.HashMap;
import java.util.Map;

public class MoreSettingPresenter extends CommonPresenter<MoreSettingPresenter.MoreSettingView> {

    public MoreSettingPresenter(MoreSettingView view) {
        attachView(view);
    }

    /**
     * Expects the device settings to be already edited in memory; the local database row is
     * written only if the server accepts them.
     */
    public void updateBrushingSetting(final DeviceInfo device) {
        int relateStrength = 0;
        int relateDuration = 0;
        // The first mode whose number equals the current mode supplies strength and duration. With
        // modes (1, strength 3, 120) and (2, strength 5, 150) and current mode 2, it sends 5 and
        // 150. If no mode matches, both stay 0.
        for (DeviceModel mode : device.getDeviceModes()) {
            if (mode.getMode() == device.getNowDeviceMode()) {
                relateStrength = mode.getStrength();
                relateDuration = mode.getDuration();
                break;
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", AppState.getInstance().getUser().getUserId());
        params.put("DeviceId", device.getDeviceId());
        params.put("isBrushingGuide", device.getIsBrushingGuide());
        params.put("isPartitionReminder", device.getIsPartitionReminder());
        params.put("isAutomaticShutdown", device.getIsAutomaticShutdown());
        params.put("isPreventSplashing", device.getIsPreventSplashing());
        params.put("isVoiceGuidance", device.getIsVoiceGuidance());
        params.put("BrushingArea", device.getBrushingArea());
        params.put("DeviceNowBrushingMode", device.getNowDeviceMode());
        params.put("RelatedStrength", relateStrength);
        params.put("BrushingDuration", relateDuration);
        addSubscription(apiStores.updateBrushingSetting(getRequestBodyStr("ZHWS_UpdateBrushingSetting", params)), new ApiObserver<String>() {

            @Override
            public void onSuccess(ApiResult<String> apiResult) {
                Activity activity = MoreSettingPresenter.this.mActivity;
                Toast.makeText(activity, activity.getString(R.string.setting_success), Toast.LENGTH_SHORT).show();
                // The device is saved locally only in this success path.
                SessionHelper.getDaoSession().save(device);
            }
        });
    }

    public interface MoreSettingView {

    }
}
