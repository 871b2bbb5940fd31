/*
 * Handles the server and device steps of adding a toothbrush through an AddDeviceView. addDevice,
 * bindDevice and queryMacIsBeLong each build a SOAP request with getRequestBodyStr, and their
 * results go back through the view. syncDeviceMode sends each DeviceModel to the device with
 * BrushUtils inside a Flowable, then shows a toast, dismisses the caller's loading dialog, opens
 * MainActivity and finishes the current activity.
 */
package com.valdemex.nursing.presenter;

import android.util.Log;
import android.widget.Toast;

import com.valdemex.nursing.R;
import com.valdemex.nursing.device.brush.BrushUtils;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.DeviceModel;
import com.valdemex.nursing.ui.activity.MainActivity;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;
import com.dornemex.retrofit.DialogSubscriber;
import com.dornemex.retrofit.LoadingDialog;
import com.dornemex.utilcode.util.LogUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：添加设备
 */
public class AddDevicePresenter extends CommonPresenter<AddDevicePresenter.AddDeviceView> {

    public AddDevicePresenter(AddDeviceView view) {
        attachView(view);
    }

    public void addDevice(Map<String, Object> params) {
        // Whether the request carries SingleLoginNum depends on the caller: it is added only if
        // params has a UserId key.
        addSubscription(apiStores.addDevice(getRequestBodyStr("ZHWS_AddDevice", params)), new ApiObserver<String>(mActivity) {
            @Override
            public void onSuccess(ApiResult<String> result) {
                mvpView.addDeviceCompleted(true);
            }
        });
    }

    public void bindDevice(Map<String, Object> params) {
        addSubscription(apiStores.bindDevice(getRequestBodyStr("ZHWS_BindDevice", params)), new ApiObserver<List<DeviceModel>>() {
            @Override
            public void handleResult(ApiResult<List<DeviceModel>> result) {
                // Logs the server's message under the tag LGS before the base class handles the
                // result.
                Log.e("LGS","绑定错误信息="+result.getMsg());
                super.handleResult(result);
            }

            @Override
            public void onSuccess(ApiResult<List<DeviceModel>> result) {
                // Passes the list returned by the bind call straight to the view, which may then
                // call syncDeviceMode with it.
                mvpView.bindingDeviceCompleted(result.getData());
            }
        });
    }

    /**
     * @param mac    MAC地址
     * @param userId 用户ID
     *               查询mac地址是否被绑定
     */
    public void queryMacIsBeLong(String mac, String userId) {
        Map<String, Object> params = new HashMap<>();
        // Including UserId makes getRequestBodyStr append the current user's SingleLoginNum after
        // the Mac and UserId elements.
        params.put("UserId", userId);
        params.put("Mac", mac);
        addSubscription(apiStores.searchDeviceBindStats(getRequestBodyStr("ZHWS_SearchDeviceBindStats", params)), new ApiObserver<DeviceInfo>() {
            @Override
            public void onSuccess(ApiResult<DeviceInfo> result) {
                mvpView.updateDeviceStatus(result.getData());

            }
        });
    }

    /**
     * 功能描述：同步配置
     */
    public void syncDeviceMode(DeviceInfo currDevice, List<DeviceModel> modelList, LoadingDialog loadingDialog) {
        addSubscription(Flowable.create(emitter -> {
            try {
                DeviceModel model;
                // Walks the list from last to first, so with three models commands go out for
                // indices 2, 1, then 0.
                for (int i = modelList.size() - 1; i >= 0; i--) {
                    model = modelList.get(i);
                    // Only InterruptedException is caught here; any other exception thrown while
                    // sending leaves the lambda, and Flowable.create routes it to onError instead
                    // of onSuccess.
                    BrushUtils.sendModeCommand(currDevice, model);
                    // Waits 200 ms after each command, so syncing three models blocks for about
                    // 600 ms before the result is emitted.
                    Thread.sleep(200);
                }
                emitter.onNext(true);
            } catch (InterruptedException e) {
                LogUtils.e(e);
                // An interruption still emits a value and completes, rather than signalling an
                // error.
                emitter.onNext(false);
            }
            emitter.onComplete();
        }, BackpressureStrategy.DROP), new DialogSubscriber<Boolean>() {

            @Override
            public void onSuccess(Boolean isBindMode) {
                Toast.makeText(mActivity, mActivity.getString(R.string.binding_successfully), Toast.LENGTH_LONG).show();
                // The dialog is owned by the caller and may be null or already closed, so it is
                // dismissed only when present and showing.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Starting MainActivity before finishing means the add-device screen is removed
                // from the back stack once it is left.
                MainActivity.start(mActivity);
                mActivity.finish();
            }
        });
    }

    public interface AddDeviceView {
        void bindingDeviceCompleted(List<DeviceModel> result);

        void addDeviceCompleted(boolean b);

        void updateDeviceStatus(DeviceInfo data);
    }
}
