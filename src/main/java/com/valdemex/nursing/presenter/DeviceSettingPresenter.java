/*
 * Deletes or renames a device on the server and mirrors the change locally once the server
 * succeeds. A delete removes the local DeviceInfo row, drops the BLE link and returns to
 * MainActivity. A rename saves the new name and passes it to DeviceSettingView.
 */
package com.valdemex.nursing.presenter;

import android.widget.Toast;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.ui.activity.MainActivity;
import com.dornemex.bluetooth.BleManager;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;

import java.util.HashMap;
import java.util.Map;

public class DeviceSettingPresenter extends CommonPresenter<DeviceSettingPresenter.DeviceSettingView> {

	public DeviceSettingPresenter(DeviceSettingView mvpView) {
		attachView(mvpView);
	}

	/**
	 * After success the steps run in this order: toast, local delete, disconnect by MAC, then
	 * MainActivity.
	 */
	public void deleteDevice(final DeviceInfo deviceInfo) {
		Map<String, Object> params = new HashMap<>();
		params.put("UserId", AppState.getInstance().getUser().getUserId());
		params.put("DeviceId", deviceInfo.getDeviceId());
		addSubscription(apiStores.deleteDevice(getRequestBodyStr("ZHWS_DeleteDevice", params)), new ApiObserver<String>(mActivity) {
			@Override
			public void onSuccess(ApiResult<String> response) {
				Toast.makeText(mActivity, mActivity.getString(R.string.delete_success), Toast.LENGTH_LONG).show();
				// quotes are doubled so the id stays inside the SQL string literal
				SessionHelper.getDaoSession().deleteWhere(
						DeviceInfo.class, "DeviceId = '" + String.valueOf(deviceInfo.getDeviceId()).replace("'", "''") + "'");
				BleManager.getInstance().getConnectionManager().disconnect(deviceInfo.getDeviceMac());
				MainActivity.start(mActivity);
			}
		});
	}

	/**
	 * The local name changes only inside onSuccess, so deviceInfo keeps its old name until the
	 * server accepts the new one.
	 */
	public void renameDevice(final DeviceInfo deviceInfo, final String deviceName) {
		Map<String, Object> params = new HashMap<>();
		params.put("UserId", AppState.getInstance().getUser().getUserId());
		params.put("DeviceId", deviceInfo.getDeviceId());
		params.put("DeviceName", deviceName);
		addSubscription(apiStores.setDeviceName(getRequestBodyStr("ZHWS_SetDeviceName", params)), new ApiObserver<String>(mActivity) {
			@Override
			public void onSuccess(ApiResult<String> response) {
				Toast.makeText(mActivity, mActivity.getString(R.string.update_success), Toast.LENGTH_LONG).show();
				deviceInfo.setDeviceName(deviceName);
				SessionHelper.getDaoSession().save(deviceInfo);
				mvpView.updateDeviceName(deviceName);
			}
		});
	}

	public interface DeviceSettingView {

		void updateDeviceName(String name);
	}
}
