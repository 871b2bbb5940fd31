/*
 * Drives the home screen: it loads the user's device list and the activity adverts from the
 * server, and it handles deleting and renaming a device. Each method builds a parameter map, wraps
 * it with getRequestBodyStr under an action name, and passes the API call and an ApiObserver to
 * addSubscription. The observer's onSuccess updates local storage where needed and reports to the
 * HomeView attached in the constructor. The device calls change the local DAO session, and the
 * Bluetooth link on delete, only after the server has answered with success.
 */
package com.valdemex.nursing.presenter;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.widget.Toast;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.model.bean.AdvertBean;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.dornemex.bluetooth.BleManager;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePresenter extends CommonPresenter<HomePresenter.HomeView> {

    public HomePresenter(HomeView view) {
        attachView(view);
    }

    /**
     * 获取产品中心数据
     */
    public void getProductList() {
        // The current user in AppState must be set before this runs, since its id is read
        // directly.
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", AppState.getInstance().getUser().getUserId());
        addSubscription(apiStores.getDeviceList(getRequestBodyStr("ZHWS_GetDeviceList", params)), new ApiObserver<List<DeviceInfo>>() {
            @Override
            public void onSuccess(ApiResult<List<DeviceInfo>> apiResult) {
                //删除本地多余的数据
                StringBuffer stringBuffer = new StringBuffer();
                // Builds one WHERE clause that excludes every device id the server returned,
                // joining the terms with " and ". For ids 5 and 7 it yields DeviceId != '5' and
                // DeviceId != '7', so brushing records of devices no longer on the account are
                // deleted.
                for (int i = 0; i < apiResult.getData().size(); i++) {
                    DeviceInfo deviceInfo = apiResult.getData().get(i);
                    if (i != apiResult.getData().size() - 1) {
                        // sqlEscapeString wraps each id in single quotes and doubles any quote
                        // inside it, so the id stays a literal within the clause.
                        stringBuffer.append("DeviceId != " + DatabaseUtils.sqlEscapeString(String.valueOf(deviceInfo.getDeviceId())) + " and ");
                    } else {
                        stringBuffer.append("DeviceId != " + DatabaseUtils.sqlEscapeString(String.valueOf(deviceInfo.getDeviceId())));
                    }
                }
                String deviceId = stringBuffer.toString();
                // An empty server list gives an empty clause, and the delete is skipped rather
                // than run with no condition, so all local records are kept in that case.
                if (!TextUtils.isEmpty(deviceId)) {
                    SessionHelper.getDaoSession().deleteWhere(BrushingRecord.class, deviceId);
                }
                mvpView.showProductList(apiResult.getData());
            }
        });
    }

    /**
     * 获取活动中心数据
     */
    public void getActivityList() {
        Map<String, Object> params = new HashMap<>();
        params.put("Type", "1");
        addSubscription(apiStores.getActivityMallAdList(getRequestBodyStr("ZHWS_GetActivityMallAdList", params)), new ApiObserver<List<AdvertBean>>() {
            @Override
            public void onSuccess(ApiResult<List<AdvertBean>> apiResult) {
                mvpView.showActivity(apiResult.getData());
            }
        });
    }

    /**
     * 删除设备
     */
    public void deleteDevice(final DeviceInfo device) {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", AppState.getInstance().getUser().getUserId());
        params.put("DeviceId", device.getDeviceId());
        addSubscription(apiStores.deleteDevice(getRequestBodyStr("ZHWS_DeleteDevice", params)), new ApiObserver<String>(mActivity) {
            @Override
            public void onSuccess(ApiResult<String> apiResult) {
                Activity activity = HomePresenter.this.mActivity;
                Toast.makeText(activity, activity.getString(R.string.delete_success), Toast.LENGTH_LONG).show();
                // On success the steps run in this order: show the notice, drop the BLE link by
                // MAC, delete the local row with the same quoted-id clause, then pass the same
                // DeviceInfo back to the view.
                BleManager.getInstance().getConnectionManager().disconnect(device.getDeviceMac());
                SessionHelper.getDaoSession().deleteWhere(DeviceInfo.class, "DeviceId = " + DatabaseUtils.sqlEscapeString(String.valueOf(device.getDeviceId())));
                mvpView.deleteDeviceCompleted(device);
            }
        });
    }

    /**
     * 修改设备名称
     */
    public void renameDevice(final DeviceInfo device, final String newName) {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", AppState.getInstance().getUser().getUserId());
        params.put("DeviceId", device.getDeviceId());
        params.put("DeviceName", newName);
        addSubscription(apiStores.setDeviceName(getRequestBodyStr("ZHWS_SetDeviceName", params)), new ApiObserver<String>(mActivity) {
            @Override
            public void onSuccess(ApiResult<String> apiResult) {
                Activity activity = HomePresenter.this.mActivity;
                Toast.makeText(activity, activity.getString(R.string.update_success), Toast.LENGTH_LONG).show();
                // The in-memory device is renamed and saved only after the server accepts the new
                // name, and updateProductList then lets the view redraw.
                device.setDeviceName(newName);
                SessionHelper.getDaoSession().save(device);
                mvpView.updateProductList();
            }
        });
    }

    public interface HomeView {

        void showActivity(List<AdvertBean> advertBeans);

        void showProductList(List<DeviceInfo> productBeans);

        void updateProductList();

        void deleteDeviceCompleted(DeviceInfo device);
    }
}
